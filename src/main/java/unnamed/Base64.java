/*
 * Encodes and decodes Base64 byte arrays through one shared Base64Encoder, presizing each output
 * buffer from the input length.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64
{

    private static final Codec codec = new Base64Encoder();

    public Base64() {}

    public static byte[] encode(byte data[])
    {
        // Rounds up to whole four-character groups: 5 bytes give (5+2)/3*4 = 8 characters.
        int expectedLength = (data.length + 2) / 3 * 4;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(expectedLength);
        try
        {
            codec.encode(data, 0, data.length, buffer);
        }
        catch(IOException e)
        {
            // Stream IOExceptions are rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException("exception encoding base64 string: " + e);
        }
        return buffer.toByteArray();
    }

    public static byte[] decode(byte data[])
    {
        // This is an estimate only: 8 characters give 6 bytes, and padding makes the real output
        // shorter.
        int expectedLength = (data.length / 4) * 3;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(expectedLength);
        try
        {
            codec.decode(data, 0, data.length, buffer);
        }
        catch(IOException e)
        {
            throw new RuntimeException("exception decoding base64 string: " + e);
        }
        return buffer.toByteArray();
    }
}
