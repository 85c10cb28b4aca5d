/*
 * Computes a running CRC-32. The first constructor builds a shared 256-entry table, each update
 * folds bytes into crc, and getValue returns the inverted register without resetting it.
 */
package unnamed;

/**
 * CRC-32 (the polynomial of zip and PNG) of the bytes given to update.
 */
public class Checksum {
	private static int[] table = null;
	private int crc = 0xffffffff;

	public Checksum() {
		if (table == null) {
			int[] t = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					c = ((c & 1) != 0) ? (0xedb88320 ^ (c >>> 1)) : (c >>> 1);
				}
				t[n] = c;
			}
			table = t;
		}
	}

	public void update(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			crc = table[(crc ^ data[i]) & 0xff] ^ (crc >>> 8);
		}
	}

	public int getValue() {
		return crc ^ 0xffffffff;
	}
}
