package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ControllerEvent extends MidiEvent {

	/**
	 * least significant nibble
	 * from 0 to 15 corresponding to the MIDI channels 1 to 16
	 */
	public int channel;
	
	/**
	 * type of controller<br>
	 * from 0 to 127
	 */
	public int controllerType;
	
	/**
	 * new value for controller 0 to 127
	 */
	public int controllerValue;

	public ControllerEvent(int deltaTime, int channel) {
		super(deltaTime);
		this.channel = channel;
	}

	/**
	 * Status 0xB0 with the channel nibble, then the controller number and value, each 0 to 127.
	 * With runningStatus set the status is omitted.
	 */
	public final void writeBody(DataOutputStream dataStream) throws IOException {
		if (!runningStatus) {
			dataStream.write(0xB0 | channel);
		}
		dataStream.write(controllerType);
		dataStream.write(controllerValue);
	}

	public final String toString() {
		return "MIDI-EVENT [Controller]" +
		" [delta-time:"+deltaTime+"]" +
		" [Channel:"+channel+"]" +
		" [Type:"+controllerType+"]" +
		" [Value:"+controllerValue+"]";
	}

}
