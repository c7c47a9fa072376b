/*
 * Persists the three Settings values as one 12-byte record in the record store CHSSNGS. isFirstRun
 * treats a first run as a store that cannot be opened without creating it. If the store opens,
 * loadSettings copies the stored values into Settings; if not, createRecord saves the current
 * Settings values as the first record. saveSettings later overwrites that record, or adds it
 * again.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ChordStore {

	/**
	 * Check if it's the first run of the application
	 */
	public static boolean isFirstRun() throws IOException, RecordStoreException {
		try {
			// Passing false makes the open fail with a RecordStoreException when the store does
			// not exist. Any RecordStoreException in this block, including one from loadSettings,
			// leads to createRecord and a true result.
			RecordStore rs = RecordStore.openRecordStore("CHSSNGS", false);
			rs.closeRecordStore();
			loadSettings();
			return false;
		} catch (RecordStoreException r) {
			createRecord();
		}
		return true;
	}

	/**
	 * Record 1 holds three big-endian ints, 12 bytes: notationStyle, guitarType, volume.
	 * createRecord and saveSettings must use the same order.
	 */
	public static void loadSettings() throws RecordStoreException, IOException {
		RecordStore rs = RecordStore.openRecordStore("CHSSNGS", true);
		// getRecord throws InvalidRecordIDException if record 1 is missing, and readInt throws
		// EOFException if the record is shorter than 12 bytes.
		byte[] record = rs.getRecord(1);
		ByteArrayInputStream bais = new ByteArrayInputStream(record);
		DataInputStream dis = new DataInputStream(bais);
		Settings.notationStyle = dis.readInt();
		Settings.guitarType = dis.readInt();
		Settings.volume = dis.readInt();
		dis.close();
		bais.close();
		rs.closeRecordStore();	
	}

	private static void createRecord() throws RecordStoreException, IOException {
		final RecordStore rs = RecordStore.openRecordStore("CHSSNGS", true);

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final DataOutputStream dos = new DataOutputStream(baos);

		dos.writeInt(Settings.notationStyle);
		dos.writeInt(Settings.guitarType);
		dos.writeInt(Settings.volume);

		final byte[] bytes = baos.toByteArray();
		dos.close();
		baos.close();

		// In a newly created store the first record gets ID 1, which is the ID that loadSettings
		// and saveSettings use.
		rs.addRecord(bytes, 0, bytes.length);

		rs.closeRecordStore();
	}

	public static void saveSettings() throws RecordStoreException, IOException {
			final RecordStore rs = RecordStore.openRecordStore("CHSSNGS", true);

			final ByteArrayOutputStream baos = new ByteArrayOutputStream();

			final DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(Settings.notationStyle);
			dos.writeInt(Settings.guitarType);
			dos.writeInt(Settings.volume);

			final byte[] bytes = baos.toByteArray();
			dos.close();
			baos.close();

			try {
				rs.setRecord(1, bytes, 0, bytes.length);
			} catch (InvalidRecordIDException e) {
				// Setup record if not found
				rs.addRecord(bytes, 0, bytes.length);
			}
			rs.closeRecordStore();
	}
}
