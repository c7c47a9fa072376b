package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class MidiHeader {

	/**
	 * 0 single track, 1 simultaneous tracks, 2 independent tracks
	 */
	public short format;

	public short trackCount;

	/**
	 * ticks per quarter note
	 */
	public short division;

	/**
	 * Header chunk: "MThd", a 4-byte length of 6, then format, track count and division as 2-byte
	 * big-endian values.
	 */
	public final void write(DataOutputStream dataStream) throws IOException {
		dataStream.write("MThd".getBytes());
		dataStream.writeInt(6);
		dataStream.writeShort(format);
		dataStream.writeShort(trackCount);
		dataStream.writeShort(division);
	}

	public final String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("MTHD-CHUNK");
		sb.append(" [format:");sb.append(format);sb.append("]");
		sb.append(" [tracks:");sb.append(trackCount);sb.append("]");
		sb.append(" [division:");sb.append(division);sb.append("]");
		return sb.toString();
	}

}
