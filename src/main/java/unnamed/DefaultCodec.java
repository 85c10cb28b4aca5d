package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hex codec: each byte as two lower case hex digits.
 */
public class DefaultCodec implements Codec {
	private static final byte[] digits = "0123456789abcdef".getBytes();

	public int encode(byte[] src, int offset, int length, OutputStream out) throws IOException {
		for (int i = offset; i < offset + length; i++) {
			out.write(digits[(src[i] >>> 4) & 0x0f]);
			out.write(digits[src[i] & 0x0f]);
		}
		return length * 2;
	}

	public int decode(byte[] src, int offset, int length, OutputStream out) throws IOException {
		int count = 0;
		for (int i = offset; i + 1 < offset + length; i += 2) {
			out.write((Character.digit((char) src[i], 16) << 4) | Character.digit((char) src[i + 1], 16));
			count++;
		}
		return count;
	}
}
