/*
 * Keeps its own copy of a byte range, so later writes to the source array leave it unchanged.
 */
package unnamed;

public class ByteData implements ByteSource
{

	private byte[] data;

	public ByteData(byte[] data)
	{
		this(data, 0, data.length);
	}

	public ByteData(byte[] data, int offset, int len)
	{
		this.data = new byte[len];
		System.arraycopy(data, offset, this.data, 0, len);
	}

	public byte[] getData()
	{
		return data;
	}

}
