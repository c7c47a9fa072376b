/*
 * Builds a one-track song from the program's header, event and track classes and writes it to
 * bytes. It then checks the chunk layout directly and parses the bytes with javax.sound.midi to
 * confirm each event, its data and its absolute tick.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;

/** The rules of the Standard MIDI File that the played song rests on. */
public class SongTest {

    private static byte[] varLength(int value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        MidiEvent.writeVarLength(value, new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    @Test
    public void writtenSongReadsBackAsMidi() throws Exception {
        // Variable-length values carry 7 bits per byte, most significant first, with the top bit
        // set on every byte but the last. 200 is 1 * 128 + 72, so it becomes 0x81 then 0x48.
        // 0x0FFFFFFF, 28 bits, is the largest value that fits in four bytes.
        assertArrayEquals(new byte[] {0}, varLength(0));
        assertArrayEquals(new byte[] {0x7f}, varLength(127));
        assertArrayEquals(new byte[] {(byte) 0x81, 0}, varLength(128));
        assertArrayEquals(new byte[] {(byte) 0x81, 0x48}, varLength(200));
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff, 0x7f}, varLength(0x0FFFFFFF));

        Song song = new Song();
        song.header = new MidiHeader();
        song.header.format = 1;
        song.header.trackCount = 1;
        song.header.division = 96;
        TrackChunk track = new TrackChunk();
        TimeSignatureEvent time = new TimeSignatureEvent(0);
        time.numerator = 3;
        // The denominator is a power of two, so 3 gives 2^3 = 8 and a time signature of 3/8.
        time.denominator = 3;
        time.clocksPerClick = 24;
        time.notated32nds = 8;
        track.addEvent(time);
        TempoEvent tempo = new TempoEvent(0);
        // TempoEvent writes only three bytes of the tempo, checked below as 12 34 56.
        tempo.tempo = 0x123456;
        track.addEvent(tempo);
        // Delta-time 200 on channel 1; the end of track, 500 ticks later, lands at absolute tick
        // 700.
        NoteOnEvent note = new NoteOnEvent(200, 1);
        note.note = 64;
        note.velocity = 100;
        track.addEvent(note);
        track.addEvent(new EndOfTrackEvent(500));
        song.tracks.addElement(track);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        song.write(new DataOutputStream(bytes));
        byte[] file = bytes.toByteArray();

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(file));
        // The header chunk takes 4 + 4 + 6 = 14 bytes, and the track's id and length follow, so
        // its data starts at byte 22. A length of file.length - 22 means the one track fills the
        // rest of the file.
        assertEquals(0x4d546864, in.readInt()); // MThd
        assertEquals(6, in.readInt());
        in.skipBytes(6);
        assertEquals(0x4d54726b, in.readInt()); // MTrk
        assertEquals(file.length - 22, in.readInt());

        Sequence sequence = MidiSystem.getSequence(new ByteArrayInputStream(file));
        assertEquals(96, sequence.getResolution());
        Track read = sequence.getTracks()[0];
        // Java Sound reads the end-of-track meta event as the fourth entry of the track.
        assertEquals(4, read.size());
        MetaMessage timeMessage = (MetaMessage) read.get(0).getMessage();
        assertEquals(0x58, timeMessage.getType());
        assertArrayEquals(new byte[] {3, 3, 24, 8}, timeMessage.getData());
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56}, ((MetaMessage) read.get(1).getMessage()).getData());
        ShortMessage noteMessage = (ShortMessage) read.get(2).getMessage();
        assertEquals(ShortMessage.NOTE_ON, noteMessage.getCommand());
        assertEquals(1, noteMessage.getChannel());
        assertEquals(64, noteMessage.getData1());
        assertEquals(200, read.get(2).getTick());
        assertEquals(700, read.get(3).getTick());
    }
}
