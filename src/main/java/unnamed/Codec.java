/*
 * Pairs two transforms that read length bytes of src from offset and write their output to a
 * stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Interface for a data encoder or decoder.
 */
public interface Codec {
	
	int encode(byte[] src, int offset, int length, OutputStream out) throws IOException;

	int decode(byte[] src, int offset, int length, OutputStream out) throws IOException;

}
