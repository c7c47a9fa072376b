package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class NoteOnEvent extends MidiEvent {

	/**
	 * least significant nibble
	 * from 0 to 15 corresponding to the MIDI channels 1 to 16
	 */
	public int channel;
	
	/**
	 * from 0 to 127.  Middle C is 60
	 */
	public int note;
	
	/**
	 * how hard note was "hit": 0 is silence, 64 is normal, 127 is to the max
	 */
	public int velocity;

	public NoteOnEvent(int deltaTime, int channel) {
		super(deltaTime);
		this.channel = channel;
	}

	/**
	 * Status byte 0x90 with the channel (0 to 15) in the low nibble. With runningStatus set the
	 * status is omitted, which is valid only right after an event with the same status.
	 */
	public final void writeBody(DataOutputStream dataStream) throws IOException {
		if (!runningStatus) {
			dataStream.write(0x90 | channel);
		}
		dataStream.write(note);
		dataStream.write(velocity);
	}

	public final String toString() {
		return "MIDI-EVENT [Note ON]"
				+ " [delta-time:"
				+ deltaTime
				+ "]"
				+ " [Channel:" + channel + "]" + " [Note:" + note + "]"
				+ " [Velocity:" + velocity + "]";
	}

}
