package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ProgramChangeEvent extends MidiEvent {

	/**
	 * least significant nibble
	 * from 0 to 15 corresponding to the MIDI channels 1 to 16
	 */
	public int channel;

	/**
	 * new program number, 0 to 127
	 */
	public int program;

	public ProgramChangeEvent(int deltaTime, int channel) {
		super(deltaTime);
		this.channel = channel;
	}

	/**
	 * Status 0xC0 with the channel nibble, followed by a single data byte. runningStatus follows
	 * the same rule as the other channel events.
	 */
	public final void writeBody(DataOutputStream dataStream) throws IOException {
		if (!runningStatus) {
			dataStream.write(0xC0 | channel);
		}
		dataStream.write(program);
	}

	public final String toString() {
		return "MIDI-EVENT [Program-Change]" +
		" [delta-time:"+deltaTime+"]" +
		" [Channel:"+channel+"]" +
		" [Program:"+program+"]";
	}

}
