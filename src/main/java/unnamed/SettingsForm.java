/*
 * Form that edits the three Settings values. The constructor reloads them from ChordStore and sets
 * up two popup choice groups and a volume gauge from 0 to 100. commandAction either returns to the
 * fretboard, or writes the chosen values back to Settings and to the store. Each new form replaces
 * the static item fields, and Save reads them.
 */
package unnamed;

import it.evdano.GuitarChords;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.rms.RecordStoreException;

public final class SettingsForm extends Form implements CommandListener {

	private GuitarChords app;

	private Command saveCommand, backCommand;

	public static ChoiceGroup guitarType;
	public static ChoiceGroup notationStyle;
	public static Gauge volume;

	public SettingsForm(GuitarChords app) {
		super("Chords");
		this.app = app;

		append("Settings");

		try {
			// Load failures are ignored, so the form then shows whatever values Settings already
			// holds in memory.
			ChordStore.loadSettings();
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}

		guitarType = new ChoiceGroup("Guitar Type:", ChoiceGroup.POPUP);
		guitarType.append("Acoustic Nylon", null);
		guitarType.append("Acoustic Steel", null);
		guitarType.append("Electric Jazz", null);
		guitarType.append("Electric Clean", null);

		notationStyle = new ChoiceGroup("Notation Style:", ChoiceGroup.POPUP);
		notationStyle.append("Natural (English)", null);
		notationStyle.append("Natural (Northern European)", null);
		notationStyle.append("Southern European", null);

		volume = new Gauge("Volume:", true, 100, Settings.volume);

		// setSelectedIndex throws if the stored index is out of range. guitarType must be 0 to 3
		// and notationStyle 0 to 2.
		guitarType.setSelectedIndex(Settings.guitarType, true);
		notationStyle.setSelectedIndex(Settings.notationStyle, true);

		append(guitarType);
		append(notationStyle);
		append(volume);

		saveCommand = new Command("Save", Command.OK, 1);
		backCommand = new Command("Back", Command.BACK, 2);
		setCommandListener(this);
		addCommand(saveCommand);
		addCommand(backCommand);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			app.showMainScreen();
		} else if (c == saveCommand) {
			try {
				// Settings is updated before the save. If saveSettings fails, the new values still
				// apply in memory while the form stays open under an error alert.
				Settings.guitarType = guitarType.getSelectedIndex();
				Settings.notationStyle = notationStyle.getSelectedIndex();
				Settings.volume = volume.getValue();
				ChordStore.saveSettings();
			} catch (Exception e) {
				app.showError(e.getMessage(), this);
				return;
			}

			Alert alert = new Alert("Warning!", "Data Saved.", null,
					AlertType.INFO);
			alert.setTimeout(3000);
			// The info alert closes after 3 seconds, and the display then moves to the fretboard,
			// which draws with the new notation and plays with the new guitar type.
			app.getDisplay().setCurrent(alert, app.getMainScreen());
		}
	}
}
