package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class MidiWriter {

	/**
	 * Writes the low three bytes of value, most significant first.
	 */
	public static void writeValue(int value, DataOutputStream dataStream) throws IOException {
		dataStream.write(value >> 16);
		dataStream.write(value >> 8);
		dataStream.write(value);
	}

}
