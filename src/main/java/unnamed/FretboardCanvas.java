/*
 * Full-screen touch canvas that shows a chord chart and plays the chord as MIDI. paint draws
 * twelve root buttons, a 7 by 4 grid of 28 chord types and, for the chosen pair, the finger and
 * muted markers plus the note name of each sounding string. pointerPressed updates selectedRoot or
 * selectedChordType, or else plays the chord, exits or opens settings. playChord builds a
 * one-track Song from the same ChordTable shape and plays it through a Player, which is closed at
 * end of media or by stopPlayer.
 */
package unnamed;

import it.evdano.GuitarChords;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class FretboardCanvas extends Canvas implements PlayerListener {
	
	/**
	 * MIDI note numbers of the six open strings, from low to high. A fretted string sounds at
	 * openStrings[i] plus the fret number.
	 */
	public static final int[] openStrings = {40, 45, 50, 55, 59, 64};

	private GuitarChords app;
	
	/**
	 * Index 0 to 11, used both as a NoteNames.noteNames row and to pick a block of 28 shapes in
	 * ChordTable.chordShapes.
	 */
	private int selectedRoot;
	
	private int selectedChordType;
	
	private Player player;
	
	private Image panelImage, btnUpImage, btnDownImage;
	
	private Image btnUpKeyImage, btnDownKeyImage;
	
	private Image fingerImage1, fingerImage2, fingerImage3, fingerImage4, mutedImage;
	
    public FretboardCanvas(GuitarChords app) {
	    super();
	    setFullScreenMode(true);
	    this.app = app;
	    try {
	        panelImage = Image.createImage("/panel.png");
	        btnUpImage = Image.createImage("/btn_up.png");
	        btnDownImage = Image.createImage("/btn_down.png");
	        btnUpKeyImage = Image.createImage("/btn_up_k.png");
	        btnDownKeyImage = Image.createImage("/btn_down_k.png");
	
	        fingerImage1 = Image.createImage("/1.png");
	        fingerImage2 = Image.createImage("/2.png");
	        fingerImage3 = Image.createImage("/3.png");
	        fingerImage4 = Image.createImage("/4.png");
	        mutedImage = Image.createImage("/x.png");
	    } catch (IOException e) {
		}
	    selectedRoot = 0;
    }

	public final void playerUpdate(Player player, String s, Object event) {
		// Closing the player here leaves it CLOSED, so later calls to playChord and stopPlayer
		// skip the stop and close.
		if (s.equals(PlayerListener.END_OF_MEDIA)) {
			player.close();
			repaint();
		}
	}

	public final void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		if (panelImage != null) {
			g.drawImage(panelImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}

		int buttonId = 0;
		g.setColor(0xffffff);
		// Roots 0 to 5 go in the column at x=225. buttonId keeps counting, so the x=315 column
		// holds roots 6 to 11.
		for (int i =0; i < 6; i++) {
			// Row i is centred at y = 140 + 40i, so the rows run from 140 to 340. The label
			// baseline sits 6 pixels below the centre.
			int top = 120 + i * 40 + 20;
			if (buttonId == selectedRoot) {
				g.drawImage(btnDownKeyImage, 225, top, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawImage(btnUpKeyImage, 225, top, Graphics.HCENTER | Graphics.VCENTER);
			}
			String label = NoteNames.noteNames[buttonId++][Settings.notationStyle];
			g.drawString(label, 225, top + 6, Graphics.HCENTER | Graphics.BASELINE);
		}

		for (int i = 0; i < 6; i++) {
			int top = 120 + i * 40 + 20;
			if (buttonId == selectedRoot) {
				g.drawImage(btnDownKeyImage, 315, top, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawImage(btnUpKeyImage, 315, top, Graphics.HCENTER | Graphics.VCENTER);
			}
			String label = NoteNames.noteNames[buttonId++][Settings.notationStyle];
			g.drawString(label, 315, top + 6, Graphics.HCENTER | Graphics.BASELINE);
		}

		buttonId = 0;
		// 7 rows by 4 columns give 28 chord types, with chordTypeNames index r*4+c.
		for (int r = 0; r < 7; r++) {
			for (int c = 0; c < 4; c++) {
				// Row r is centred at y = 380 + 40r and column c at x = 45 + 90c. For r=2, c=3
				// that gives (315, 460) and button 11, the same button pointerPressed computes for
				// a tap there.
				int top = 360 + r * 40 + 20;
				int left = 45 + c * 90;
				if (buttonId == selectedChordType) {
					g.drawImage(btnDownImage, left, top, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					g.drawImage(btnUpImage, left, top, Graphics.HCENTER | Graphics.VCENTER);
				}
				g.drawString(ChordTable.chordTypeNames[buttonId++], left, top + 6, Graphics.HCENTER | Graphics.BASELINE);
			}
		}

		// Each root holds 28 shapes. Root 2, chord type 5 gives 2*28+5 = 61, so chordShapes needs
		// 12*28 = 336 entries.
		int chordShapeId = selectedRoot * 4 * 7 + selectedChordType;
		String[] chordShape = ChordTable.chordShapes[chordShapeId];

		g.setColor(0x000000);
		for (int i = 0; i < 6; i++) {
			// A shape entry is "x" for a muted string or "0" for an open one. Otherwise it holds a
			// finger digit at index 0 and the fret number from index 2 on, and any digit other
			// than 1 to 3 uses the 4 marker.
			String string = chordShape[i];
			int pitch = openStrings[i];
			if (string.equals("x")) {
				pitch = 0;
				int left = 22 + i * 26;
				int top = 18;
				g.drawImage(mutedImage, left, top, Graphics.HCENTER	| Graphics.VCENTER);
			} else if (!string.equals("0")) {
				String finger = string.substring(0, 1);
				String fret = string.substring(2);
				Image fingerImage = null;
				if (finger.equals("1")) {
					fingerImage = fingerImage1;
				} else if (finger.equals("2")) {
					fingerImage = fingerImage2;
				} else if (finger.equals("3")) {
					fingerImage = fingerImage3;
				} else {
					fingerImage = fingerImage4;
				}
				int fingerLeft = 22 + i * 26;
				// Fret markers step down 54 pixels per fret from y = 63. For string 1 at fret 3
				// the marker is centred at (48, 171), and pitch becomes 45 + 3 = 48.
				int fingerTop = 63 + (Integer.parseInt(fret) - 1) * 54;
				g.drawImage(fingerImage, fingerLeft, fingerTop, Graphics.HCENTER | Graphics.VCENTER);
				pitch += Integer.parseInt(fret);
			}
			if (pitch > 0) {
				int noteLeft = 22 + i * 26;
				// Labels are only 26 pixels apart horizontally, so adjacent strings alternate
				// between baselines 318 and 338.
				int noteTop = 318 + (i % 2) * 20;
				// pitch % 12 picks the row, for example 48 % 12 = 0 gives C. A muted string keeps
				// pitch 0 and gets no label.
				String note = NoteNames.noteNames[pitch % 12][Settings.notationStyle];
				g.drawString(note, noteLeft, noteTop, Graphics.HCENTER | Graphics.BASELINE);
			}
		}
	}

	/**
	 * The checks run in order: chord types (y>360), roots (x>180), exit, settings, and any other
	 * touch plays the chord.
	 */
	public final void pointerPressed(final int x, final int y) {
		// The root branch requires y > 120, which is what leaves the exit and settings regions at
		// x > 315 reachable. A tap at exactly y = 60 or y = 120 there falls through to playChord.
		if (y > 360) {
			// Example: x=200, y=450 gives 2*4+2 = chord type 10.
			selectedChordType = ((y - 360) / 40) * 4 + x / 90;
		} else if (x > 180 && y > 120) {
			// Example: x=320, y=250 gives 3+1*6 = root 9, matching the x=315 column.
			selectedRoot = ((y - 120) / 40) + ((x - 180) / 90) * 6;
		} else if (x > 315 && y < 60) {
			// The player is stopped before the canvas is left, so no chord keeps sounding on the
			// next screen.
			stopPlayer();
			app.bye();
		} else if (x > 315 && y > 60 && y < 120) {
			stopPlayer();
			app.showSettings();
		} else {
			playChord();
		}
		repaint();
    }

	public final void stopPlayer() {
		// stop can throw MediaException, which is ignored so that close still runs. A player that
		// is already closed is left alone.
		if (player != null && player.getState() != Player.CLOSED) {
			try {
				player.stop();
			} catch (MediaException e1) {
			}
			player.close();
		}
	}

	private final void playChord() {
		try {
			// This does the same stop and close as stopPlayer, so a new tap cuts off the previous
			// chord before a new Player is created.
			if (player != null && player.getState() != Player.CLOSED) {
				try {
					player.stop();
				} catch (MediaException e1) {
				}
				player.close();
			}

			Song song = new Song();

			// setup header
			song.header = new MidiHeader();
			song.header.trackCount = 1;
			song.header.format = 1;
			// 120 pulses per quarter note. All delta times below are counted in these pulses.
			song.header.division = 120;

			// generate events
			TrackChunk track0 = new TrackChunk();

			TimeSignatureEvent timeSignatureEvt = new TimeSignatureEvent(0);
			timeSignatureEvt.numerator = 4;
			timeSignatureEvt.denominator = 2;
			timeSignatureEvt.clocksPerClick = 24;
			timeSignatureEvt.notated32nds = 8;
			track0.addEvent(timeSignatureEvt);

			KeySignatureEvent keySignatureEvt = new KeySignatureEvent(0);
			keySignatureEvt.isMinor = 0;
			keySignatureEvt.sharpsOrFlats = 0;
			track0.addEvent(keySignatureEvt);

			TempoEvent tempoEvent = new TempoEvent(0);
			tempoEvent.tempo = 3544077;
			track0.addEvent(tempoEvent);

			ControllerEvent volumeEvt = new ControllerEvent(0, 0);
			volumeEvt.controllerType = 7;
			volumeEvt.controllerValue = 127;
			track0.addEvent(volumeEvt);

			ControllerEvent reverbEvt = new ControllerEvent(0, 0);
			reverbEvt.controllerType = 91;
			reverbEvt.controllerValue = 55;
			track0.addEvent(reverbEvt);

			ControllerEvent panEvt = new ControllerEvent(0, 0);
			panEvt.controllerType = 10;
			panEvt.controllerValue = 62;
			track0.addEvent(panEvt);

			ControllerEvent bankMsbEvt = new ControllerEvent(0, 0);
			bankMsbEvt.controllerType = 0;
			bankMsbEvt.controllerValue = 0;
			track0.addEvent(bankMsbEvt);

			ControllerEvent bankLsbEvt = new ControllerEvent(0, 0);
			bankLsbEvt.controllerType = 32;
			bankLsbEvt.controllerValue = 0;
			track0.addEvent(bankLsbEvt);

			ProgramChangeEvent channelEvent = new ProgramChangeEvent(0, 0);
			// guitarType 0 to 3 gives General MIDI programs 24 to 27: nylon, steel, jazz and clean
			// guitar, in the same order as the SettingsForm choices.
			channelEvent.program = 24 + Settings.guitarType;
			track0.addEvent(channelEvent);
			
			int chordPos = selectedRoot * 7 * 4 + selectedChordType;			
			String[] chord = ChordTable.chordShapes[chordPos];
			// The first sounding string starts at delta 0, and each later one comes 10 pulses
			// after the previous, which spreads the notes like a strum. Muted strings add no event
			// and no delay.
			int deltaNote = 0;
			
			for (int istring = 0; istring < 6; istring++) {
				int pitch = openStrings[istring];
				String fret = chord[istring];
				if (fret.equals("x")) {
					pitch = 0;
				} else if (fret.equals("0")) {
					// do nothing
				} else {
					// Only the fret part is read here, because the finger digit matters only for
					// drawing.
					pitch += Integer.parseInt(fret.substring(2));
				}
				if (pitch > 0) {
					NoteOnEvent noteOnEvt = new NoteOnEvent(deltaNote, 0);
					noteOnEvt.note = pitch;
					noteOnEvt.velocity = 112;
					track0.addEvent(noteOnEvt);
					deltaNote = 10;
				}
			}

			// The end-of-track event comes 500 pulses after the last note, which sets how long the
			// sequence lasts before END_OF_MEDIA fires.
			EndOfTrackEvent endTrackEvt = new EndOfTrackEvent(500);
			track0.addEvent(endTrackEvt);

			song.tracks.addElement(track0);
			final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			final DataOutputStream dataStream = new DataOutputStream(byteStream);
			song.write(dataStream);
			dataStream.close();
			byteStream.close();

			player = Manager.createPlayer(new ByteArrayInputStream(byteStream.toByteArray()), "audio/midi");
			player.addPlayerListener(this);
			// prefetch also realizes the player, and getControl can only be used on a realized
			// player. VolumeControl levels run from 0 to 100, the same range as the settings
			// gauge.
			player.prefetch();
			VolumeControl volCtrl = (VolumeControl) player.getControl("VolumeControl");
			// The level comes from the volume gauge of the settings.
			volCtrl.setLevel(Settings.volume);

			player.start();

		} catch (Exception e) {
			// Passing this as the previous screen returns the user to the fretboard once the error
			// alert is dismissed.
			app.showError(e.getMessage(), this);
		}
	}
}
