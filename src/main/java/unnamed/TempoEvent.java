/*
 * Writes a MIDI set-tempo meta event: the FF 51 prefix and the length byte 03, then the tempo
 * through MidiWriter.writeValue. MidiEvent.write puts the delta time before it.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class TempoEvent extends MidiEvent {
	
	/**
	 * in microseconds
	 */
	public int tempo;

	public TempoEvent(int deltaTime) {
		super(deltaTime);
	}

	public final void writeBody(DataOutputStream dataStream) throws IOException {
		dataStream.write(0xFF);
		dataStream.write(0x51);
		dataStream.write(0x03);
		MidiWriter.writeValue(tempo, dataStream);
	}

	public final String toString() { 
		final StringBuffer sb = new StringBuffer();
		sb.append("META-EVENT [Tempo]");
		sb.append(" [Microseconds:"); sb.append(tempo);sb.append("]");
		return sb.toString();
	}

}
