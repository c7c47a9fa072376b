/*
 * Holds a MIDI header and a vector of TrackChunk objects. write emits the header first, then every
 * track in vector order, to the same stream.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Song {

	public MidiHeader header;

	/**
	 * set of tracks
	 */
	public Vector tracks = new Vector();

	public final void write(DataOutputStream dataStream) throws IOException {
		header.write(dataStream);
		for (int i = 0; i < tracks.size(); i++) {
			TrackChunk trackChunk = (TrackChunk) tracks.elementAt(i);
			trackChunk.write(dataStream);
		}
	}

	public final String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append(header);
		sb.append("\n");
		// The loop runs to header.trackCount, not tracks.size(), so the two must agree or
		// elementAt throws.
		for (int i = 0; i < header.trackCount; i++) {
			sb.append(tracks.elementAt(i));
			sb.append("\n");
		}
		return sb.toString();
	}

}
