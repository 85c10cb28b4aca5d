/*
 * Hex-encodes byte arrays through one static BouncyCastle HexEncoder, so each input byte becomes
 * two lowercase hex characters; for example, the bytes 0x1f and 0xa0 encode to "1fa0".
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.util.encoders.Encoder;
import org.bouncycastle.util.encoders.HexEncoder;

/**
 * Encodes byte arrays with a shared codec.
 */
public class ByteEncoder
{
    private static final Encoder encoder = new HexEncoder();
 
    /**
     * encode the whole input array.
     *
     * @return a byte array containing the encoded data.
     */
    public static byte[] encode(byte[] data)
    {
        return encode(data, 0, data.length);
    }
    /**
     * encode a range of the input array.
     *
     * @return a byte array containing the encoded data.
     */
    public static byte[] encode(byte[] data, int start, int len)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
 
        try
        {
            // Writing to an in-memory stream is not expected to fail, and any IOException is
            // rethrown unchecked so callers need no catch.
            encoder.encode(data, start, len, bOut);
        }
        catch (IOException e)
        {
            throw new RuntimeException(
                            "exception encoding Hex string: " + e);
        }
 
        return bOut.toByteArray();
    }

}
