package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class TimeSignatureEvent extends MidiEvent {

	public int numerator;

	/**
	 * power of two: 2 is a quarter note
	 */
	public int denominator;

	/**
	 * MIDI clocks in a metronome click
	 */
	public int clocksPerClick;

	/**
	 * notated 32nd notes in a MIDI quarter note
	 */
	public int notated32nds;

	public TimeSignatureEvent(int deltaTime) {
		super(deltaTime);
	}

	/**
	 * Time signature meta event: FF 58, a length of 4, then the four data bytes.
	 */
	public final void writeBody(DataOutputStream dataStream) throws IOException {
		dataStream.write(0xFF);
		dataStream.write(0x58);
		dataStream.write(0x04);
		dataStream.write(numerator);
		dataStream.write(denominator);
		dataStream.write(clocksPerClick);
		dataStream.write(notated32nds);
	}

	public final String toString() {
		return "META-EVENT [Time Signature]" +
		" [delta-time:"+deltaTime+"]" +
		" [Numerator:"+numerator+"]" +
		" [Denominator:"+denominator+"]" +
		" [Clocks:"+clocksPerClick+"]" +
		" [32nds:"+notated32nds+"]";
	}

}
