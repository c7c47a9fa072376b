/*
 * Drives the MIDlet through MicroEmulator with the Phone helpers. Each test starts a fresh
 * instance and reaches a screen by taps and soft-button commands. It then checks what is shown,
 * what lands in record 1 of the "CHSSNGS" store, which pixels are painted and which MIDI events
 * the player receives. Settings keeps its values in static fields shared by the app and the test,
 * so each test begins from the first-run values. Screens change asynchronously, so each step waits
 * with Phone.await or Phone.settle before asserting.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import it.evdano.GuitarChords;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** What the MIDlet does, run in MicroEmulator as a person uses it. */
public class GuitarChordsTest {

    /**
     * These are the values a first run stores, as laterStartLoadsRecordOneAndSkipsLicense reads
     * back; without the reset, a test that changed them would leave them for the next.
     */
    @Before
    public void firstRunDefaults() {
        Settings.notationStyle = 0;
        Settings.guitarType = 0;
        Settings.volume = 80;
    }

    /**
     * Returns the fretboard shown once the license is accepted; fails with an AssertionError if
     * either screen takes longer than Phone.await allows.
     */
    private static FretboardCanvas agree(GuitarChords app) throws InterruptedException {
        Phone.await(app, LicenseScreen.class);
        Phone.command(app, "I Agree");
        return Phone.await(app, FretboardCanvas.class);
    }

    /** Agrees to the license, then opens the settings from the fretboard it gives. */
    private static FretboardCanvas settings(GuitarChords app) throws InterruptedException {
        FretboardCanvas fretboard = agree(app);
        // The tap at (340, 90) on the fretboard opens the settings form, as the next wait checks.
        Phone.tap(app, 340, 90);
        Phone.await(app, SettingsForm.class);
        return fretboard;
    }

    private static byte[] record() throws Exception {
        // Opening with createIfNecessary false makes a missing store throw
        // RecordStoreNotFoundException instead of creating an empty one, so the test fails if
        // nothing was saved.
        RecordStore store = RecordStore.openRecordStore("CHSSNGS", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }

    @Test
    public void startShowsSplashThenLicenseAndResumeKeepsScreen() throws Exception {
        GuitarChords app = Phone.start();
        Phone.settle(app);
        // The clock starts only once the splash is current, so the check below measures how long
        // the splash stays before the license replaces it.
        long shown = System.currentTimeMillis();
        assertTrue(app.getDisplay().getCurrent() instanceof SplashCanvas);
        LicenseScreen license = Phone.await(app, LicenseScreen.class);
        assertTrue(System.currentTimeMillis() - shown > 2500);

        // Calling startApp again, as the platform does on resume, must keep the same license
        // screen rather than start over from the splash.
        MIDletBridge.getMIDletAccess(app).startApp();
        Phone.settle(app);
        assertSame(license, app.getDisplay().getCurrent());
    }

    @Test
    public void licenseAgreeShowsFretboard() throws Exception {
        GuitarChords app = Phone.start();
        assertSame(app.getMainScreen(), agree(app));
    }

    @Test
    public void licenseScrollsWithinTheText() throws Exception {
        GuitarChords app = Phone.start();
        LicenseScreen license = Phone.await(app, LicenseScreen.class);
        // The reference colour comes from the arrow image at (10, 8). At the first line the up
        // arrow is not drawn and the down arrow is.
        int arrow = pixel(Image.createImage("/up.png"), 10, 8);
        int[] upAndDown = arrows(license);
        assertFalse(upAndDown[0] == arrow);
        assertEquals(arrow, upAndDown[1]);

        // The drags go far beyond the screen on purpose: the small moves back after each
        // overshoot, 300 and 100 pixels, change the arrows only if scrolling stops at the end
        // instead of running on past it.
        Phone.display(app).pointerPressed(180, 500);
        drag(app, 5000); // past the top: stays at the first line
        drag(app, 4700);
        assertEquals(arrow, arrows(license)[0]);
        drag(app, -50000); // past the end: the last line shows
        upAndDown = arrows(license);
        assertEquals(arrow, upAndDown[0]);
        assertFalse(upAndDown[1] == arrow);
        drag(app, -49900);
        assertEquals(arrow, arrows(license)[1]);
    }

    /**
     * The timeout fails the test if the narrow layout does not finish within 60 seconds.
     */
    @Test(timeout = 60000)
    public void licenseBreaksAWordWiderThanANarrowScreen() throws Exception {
        GuitarChords app = Phone.start();
        Phone.await(app, LicenseScreen.class);
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
                .setDisplayPaintable(new Rectangle(0, 0, 100, 600));
        // The screen is built after the display shrinks to 100 by 600 pixels, so its text is laid
        // out for that width; arrows paints it once before its lines are read.
        LicenseScreen license = new LicenseScreen(app);
        arrows(license);
        StringBuilder text = new StringBuilder();
        for (Object line : (Vector<?>) Phone.field(license, "lines")) {
            text.append(line);
        }
        String all = (String) Phone.field(license, "LICENSE_TEXT");
        // All whitespace is removed from the text but only spaces from the joined lines, so lines
        // may split anywhere, even inside a word, but must keep every other character in order and
        // hold no newline or tab.
        assertEquals(all.replaceAll("\\s", ""), text.toString().replace(" ", ""));
    }

    private static void drag(GuitarChords app, int y) throws InterruptedException {
        Phone.display(app).pointerDragged(180, y);
        Phone.settle(app);
    }

    /** Paints the license off screen; gives the colours where the up and down arrows go. */
    private static int[] arrows(LicenseScreen license) {
        int width = license.getWidth();
        int height = license.getHeight();
        Image image = Image.createImage(width, height);
        license.paint(image.getGraphics());
        // Samples the middle column 8 pixels in from the top and from the bottom edge.
        return new int[] {pixel(image, width / 2, 8), pixel(image, width / 2, height - 8)};
    }

    /** The colour of one pixel, without its alpha. */
    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB gives ARGB; masking with 0xffffff drops the alpha, so a painted pixel and an
        // image pixel compare by colour alone.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void laterStartLoadsRecordOneAndSkipsLicense() throws Exception {
        GuitarChords app = Phone.start();
        Phone.await(app, LicenseScreen.class);
        // The first start has already written record 1 as three 4-byte big-endian ints: notation
        // style, guitar type and volume, here 0, 0 and 80.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 80}, record());

        // The statics change first, so the asserts below show that isFirstRun returning false
        // reloaded them from the record.
        Settings.notationStyle = 2;
        Settings.guitarType = 3;
        Settings.volume = 10;
        assertFalse(ChordStore.isFirstRun());
        assertEquals(0, Settings.notationStyle);
        assertEquals(0, Settings.guitarType);
        assertEquals(80, Settings.volume);

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        GuitarChords later = (GuitarChords) MIDletBridge.getCurrentMIDlet();
        assertNotSame(app, later);
        Phone.await(later, FretboardCanvas.class);
    }

    @Test
    public void settingsSaveStoresAndBackDoesNot() throws Exception {
        GuitarChords app = Phone.start();
        settings(app);
        SettingsForm.guitarType.setSelectedIndex(3, true);
        SettingsForm.notationStyle.setSelectedIndex(2, true);
        SettingsForm.volume.setValue(40);
        Phone.command(app, "Save");
        assertEquals("Data Saved.", Phone.await(app, Alert.class).getString());
        Phone.await(app, FretboardCanvas.class);
        // Notation style 2, guitar type 3 and volume 40, in that order, each as a big-endian int.
        byte[] saved = {0, 0, 0, 2, 0, 0, 0, 3, 0, 0, 0, 40};
        assertArrayEquals(saved, record());

        Phone.tap(app, 340, 90);
        Phone.await(app, SettingsForm.class);
        SettingsForm.guitarType.setSelectedIndex(1, true);
        SettingsForm.volume.setValue(90);
        // After Back, both the record and Settings.guitarType keep the saved values, so the
        // changes on the form are dropped.
        Phone.command(app, "Back");
        Phone.await(app, FretboardCanvas.class);
        assertArrayEquals(saved, record());
        assertEquals(3, Settings.guitarType);
    }

    @Test
    public void failingStoreShowsError() throws Exception {
        GuitarChords app = Phone.start();
        settings(app);
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {RecordStoreManager.class}, (proxy, method, args) -> {
                    throw new RecordStoreNotFoundException("CHSSNGS");
                }));
        Phone.command(app, "Save");
        assertEquals("Error!", Phone.await(app, Alert.class).getTitle());
    }

    @Test
    public void tappingRootAndTypeShowsTheChord() throws Exception {
        GuitarChords app = Phone.start();
        FretboardCanvas fretboard = agree(app);
        Phone.tap(app, 315, 260); // root 9, A
        Phone.tap(app, 315, 460); // type 11, dim7
        // Index 9 * 28 + 11 is the shape for the root and type the two taps chose, laid out as in
        // ChordTable.
        String[] shape = ChordTable.chordShapes[9 * 28 + 11];
        Image image = Image.createImage(360, 640);
        fretboard.paint(image.getGraphics());

        boolean muted = false;
        for (int string = 0; string < 6; string++) {
            String place = shape[string];
            if (place.equals("0")) {
                continue;
            }
            muted |= place.equals("x");
            String file = place.equals("x") ? "/x.png" : "/" + place.charAt(0) + ".png";
            // Muted strings are checked against the x image at y 18, fretted ones against their
            // finger's image at y 63 + (fret - 1) * 54, all at x 22 + string * 26. A finger on
            // fret 3 of string 2 is sampled at (74, 171). Open strings are skipped.
            int y = place.equals("x") ? 18 : 63 + (place.charAt(2) - '1') * 54;
            assertEquals(place, pixel(Image.createImage(file), 10, 10), pixel(image, 22 + string * 26, y));
        }
        // Ensures this shape exercised the muted branch at least once.
        assertTrue(muted);
    }

    @Test
    public void tapOnFretboardPlaysTheChordWithSavedGuitar() throws Exception {
        GuitarChords app = Phone.start();
        FretboardCanvas fretboard = settings(app);
        // The saved guitar type 2 must reach the player, seen below as program 26.
        SettingsForm.guitarType.setSelectedIndex(2, true);
        Phone.command(app, "Save");
        Phone.await(app, Alert.class);
        Phone.await(app, FretboardCanvas.class);
        Phone.tap(app, 225, 220); // root 2, D
        Phone.tap(app, 315, 380); // type 3, m7
        Phone.tap(app, 90, 200);

        // The player and the sequence it loaded are private fields, read through Phone.field. A
        // null sequence means the host had no MIDI device to load it.
        Player player = (Player) Phone.field(fretboard, "player");
        assertEquals(Player.STARTED, player.getState());
        Sequence sequence = (Sequence) Phone.field(player, "sequence");
        assertNotNull("the host loaded no sequence: no sound device", sequence);
        Track track = sequence.getTracks()[0];
        List<long[]> notes = new ArrayList<>();
        Integer program = null;
        byte[] tempo = null;
        // Only the last program change and tempo are kept; each note-on is kept as pitch and tick,
        // in track order.
        for (int i = 0; i < track.size(); i++) {
            MidiEvent event = track.get(i);
            if (event.getMessage() instanceof ShortMessage) {
                ShortMessage message = (ShortMessage) event.getMessage();
                if (message.getCommand() == ShortMessage.PROGRAM_CHANGE) {
                    program = message.getData1();
                } else if (message.getCommand() == ShortMessage.NOTE_ON) {
                    notes.add(new long[] {message.getData1(), event.getTick()});
                }
            } else if (((MetaMessage) event.getMessage()).getType() == 0x51) {
                tempo = ((MetaMessage) event.getMessage()).getData();
            }
        }
        assertEquals(Integer.valueOf(26), program);
        assertArrayEquals(new byte[] {0x36, 0x14, 0x0d}, tempo); // 3544077

        List<long[]> expected = new ArrayList<>();
        String[] shape = ChordTable.chordShapes[2 * 28 + 3];
        for (int string = 0; string < 6; string++) {
            if (!shape[string].equals("x")) {
                int fret = shape[string].equals("0") ? 0 : Integer.parseInt(shape[string].substring(2));
                // Each sounding string, lowest index first, gives its open pitch plus fret,
                // starting 10 ticks after the sounding string before it. Muted strings add neither
                // a note nor a gap, so with string 0 muted, string 1 sounds at tick 0.
                expected.add(new long[] {FretboardCanvas.openStrings[string] + fret, expected.size() * 10L});
            }
        }
        assertEquals(expected.size(), notes.size());
        for (int i = 0; i < notes.size(); i++) {
            assertArrayEquals(expected.get(i), notes.get(i));
        }
    }

    @Test
    public void exitStopsPlayerShowsCreditsThenQuits() throws Exception {
        GuitarChords app = Phone.start();
        FretboardCanvas fretboard = agree(app);
        Phone.tap(app, 90, 200);
        Player player = (Player) Phone.field(fretboard, "player");
        assertEquals(Player.STARTED, player.getState());

        // The tap at (340, 30) exits. The player must already be closed when the SplashScreen
        // shows, and then the MIDlet is destroyed.
        Phone.tap(app, 340, 30);
        Phone.await(app, SplashScreen.class);
        assertEquals(Player.CLOSED, player.getState());
        // Polls up to 60 times, 100 ms apart, about 6 seconds, for the emulator to drop the
        // MIDlet's context.
        for (int i = 0; i < 60 && MIDletBridge.getMIDletContext(app) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(MIDletBridge.getMIDletContext(app));
    }
}
