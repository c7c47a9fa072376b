package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class MidiEvent {

	/**
	 * a delta value is the number of pulses since the previous event in the track
	 */
	public int deltaTime;
	
	/**
	 * mark if we're using running status
	 */
	public boolean runningStatus;	
	
	public MidiEvent(int deltaTime) {
		this.deltaTime = deltaTime;
	}
	
	public abstract void writeBody(DataOutputStream dataStream) throws IOException;
	
	/**
	 * Every event is a variable-length delta time followed by its body.
	 */
	public final void write(DataOutputStream dataStream) throws IOException {
		writeVarLength(deltaTime, dataStream);
		writeBody(dataStream);
	}
	
	/**
	 * write appropriate variable-length value for MIDI
	 */
	public static void writeVarLength(int value, DataOutputStream dataStream) throws IOException {
		// Example: 200 gives temp 0x48, then 0x4881, and the bytes written are 0x81 then 0x48.
		// temp holds at most four bytes, so values must stay within 0 to 0x0FFFFFFF.
		int temp = value & 0x7f;
		while ((value >>>= 7) != 0) {
			temp <<= 8;
			temp |= 0x80 | (value & 0x7f);
		}
		// Bytes leave lowest first, and each one with bit 0x80 set signals that another follows.
		while (true) {
			dataStream.write(temp);
			if ((temp & 0x80) != 0) {
				temp >>>= 8;
			} else {
				break;
			}
		}
	}
}
