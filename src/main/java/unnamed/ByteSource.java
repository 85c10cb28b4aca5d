/*
 * Single-method interface that returns a held byte array.
 */
package unnamed;

/**
 * Something that holds a block of bytes.
 */
public interface ByteSource {
	byte[] getData();
}
