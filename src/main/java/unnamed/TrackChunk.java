/*
 * Serializes one MIDI track chunk. Events are kept in insertion order, which is their playback
 * order because each delta is relative to the event before it. write encodes the events into a
 * memory buffer first so their total length is known, then writes the chunk tag, the length and
 * the bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class TrackChunk {
	
	public static final byte trackMagic[] = { 77, 84, 114, 107 };	
	
	/**
	 * set of events
	 */
	public Vector events = new Vector();
	
	/**
	 * filled in by write
	 */
	public int dataSize;	
	
	public final void write(DataOutputStream dataStream) throws IOException {
		// write events to temp DataOutputStream for size calc
		final ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
		final DataOutputStream tempDataStream = new DataOutputStream(tempStream);
		for (int i = 0; i < events.size(); i++) {
			MidiEvent midiEvent = (MidiEvent) events.elementAt(i);
			midiEvent.write(tempDataStream);
		}
		tempDataStream.flush();
		final byte[] data  = tempStream.toByteArray();
		tempStream.close();
		tempDataStream.close();
		// dataSize holds the byte count of the latest write and is 0 until write runs. toString
		// reports it.
		dataSize = data.length;
		
		dataStream.write(trackMagic);
		// The length goes out as a four-byte big-endian int and must come before the data, which
		// is why the events are buffered first.
		dataStream.writeInt(dataSize);
		dataStream.write(data);
	}
	
	public final void addEvent(MidiEvent midiEvent) {
		events.addElement(midiEvent);
	}
	
	public final String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("MTRK-CHUNK");
		sb.append(" [size:");sb.append(dataSize);sb.append("]");
		sb.append("\n");
		for (int i = 0; i < events.size(); i++) {
			sb.append(events.elementAt(i));
			sb.append("\n");
		}
		return sb.toString();
	}
	
}
