/*
 * Writes the MIDI end-of-track meta event, bytes FF 2F 00, after its delta time. playChord appends
 * one as the last event of its track.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class EndOfTrackEvent extends MidiEvent {

	public EndOfTrackEvent(int deltaTime) {
		super(deltaTime);
	}

	public final void writeBody(DataOutputStream dataStream) throws IOException {
		dataStream.write(0xFF);
		dataStream.write(0x2F);
		dataStream.write(0x00);
	}

	public final String toString() {
		return "META-EVENT [End Of Track]";
	}

}
