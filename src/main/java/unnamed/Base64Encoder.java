/*
 * Converts bytes to and from base 64 text, using a 64-entry symbol alphabet and a reverse lookup
 * table that the constructor builds from it. encode turns each three input bytes into four symbols
 * and pads the final group with '='. decode does the reverse, skipping whitespace, and hands the
 * last four symbols to decodeTail, which reads the padding to decide how many bytes the final
 * group yields. Both methods write to a stream the caller supplies and return the count written.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder implements Codec
{
    protected final byte[]    alphabet = new byte[64];
    /**
     * Indexed by a symbol's byte value; entries for bytes outside the alphabet stay 0.
     */
    protected final byte[]    decodeTable = new byte[128];

    protected byte padding = (byte)'=';
    /**
     * Must run after alphabet is filled, because it maps each alphabet byte back to its position.
     */
    protected void initDecodeTable()
    {
        for(int i=0; i<alphabet.length;i++ )
            decodeTable[alphabet[i]] = (byte)i;
    }

    public Base64Encoder()
    {
        byte[] table = {65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86,87,88,89,90,97,98,99,100,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,48,49,50,51,52,53,54,55,56,57,43,47};

        System.arraycopy(table, 0, alphabet, 0, table.length);
        initDecodeTable();
    }
    /**
     * encode the input data producing a base 64 output stream.
     *
     * @return the number of bytes produced.
     */
    public int encode(
        byte[]  data,
        int     off,
        int     length,
        OutputStream  out)
        throws IOException
    {
       
        int modulus = length % 3;
        // Largest multiple of three not above length. For example, length 5 gives modulus 2 and
        // dataLength 3, so the loop encodes one full group and the switch encodes the last two
        // bytes.
        int dataLength = (length - modulus);
        int a1, a2, a3;

        for (int i = off; i < off + dataLength; i += 3)
        {
            a1 = data[i] & 0xff;
            a2 = data[i + 1] & 0xff;
            a3 = data[i + 2] & 0xff;

            // The 24 bits of each group are split into four 6-bit indices, high bits first; the
            // 0x3f mask drops bits shifted in from the neighbouring byte.
            out.write(alphabet[(a1 >>> 2) & 0x3f]);
            out.write(alphabet[((a1 << 4) | (a2 >>> 4)) & 0x3f]);
            out.write(alphabet[((a2 << 2) | (a3 >>> 6)) & 0x3f]);
            out.write(alphabet[a3 & 0x3f]);
        }

        switch (modulus)
        {
            // One leftover byte gives two symbols, the second holding its low 2 bits in its top
            // positions, followed by two padding bytes.
            case 1:
                a1 = data[off + dataLength] & 0xff;
                int b1 = (a1 >>> 2) & 0x3f;
                int b2 = (a1 << 4) & 0x3f;

                out.write(alphabet[b1]);
                out.write(alphabet[b2]);
                out.write(padding);
                out.write(padding);
                break;
            case 2:
                a1 = data[off + dataLength] & 0xff;
                a2 = data[off + dataLength + 1] & 0xff;
                b1 = (a1 >>> 2) & 0x3f;
                b2 = ((a1 << 4) | (a2 >>> 4)) & 0x3f;
                int b3 = (a2 << 2) & 0x3f;

                out.write(alphabet[b1]);
                out.write(alphabet[b2]);
                out.write(alphabet[b3]);
                out.write(padding);
                break;
        }

        // Counts symbols including padding: 5 input bytes give 4 + 4 = 8.
        return (dataLength / 3) * 4 + ((modulus == 0) ? 0 : 4);
    }

    private boolean ignore(
        char    c)
    {
        return (c == '\n' || c =='\r' || c == '\t' || c == ' ');
    }

    /**
     * decode the base 64 encoded byte data writing it to the given output stream,
     * whitespace characters will be ignored.
     *
     * @return the number of bytes produced.
     */
    public int decode(
        byte[]          data,
        int             off,
        int             length,
        OutputStream out)
        throws IOException
    {
        byte    b1, b2, b3, b4;
        int     outLen = 0;

        int     end = off + length;
        
        // Trailing whitespace is trimmed first, so the final group can be found as the last four
        // bytes.
        while (end > off)
        {
            if (!ignore((char)data[end - 1]))
            {
                break;
            }

            end--;
        }

        // Empty or all-whitespace input produces no output.
        if (end == off)
        {
            return 0;
        }

        // the last quadruple is handled by decodeTail
        int  finish = end - 4;
        int  i = skipWhiteSpace(data, off, finish);
        while (i < finish)
        {
            b1 = decodeTable[data[i++]];

            i = skipWhiteSpace(data, i, finish);

            b2 = decodeTable[data[i++]];

            i = skipWhiteSpace(data, i, finish);
            
            b3 = decodeTable[data[i++]];

            i = skipWhiteSpace(data, i, finish);
            
            b4 = decodeTable[data[i++]];
            // OutputStream.write keeps only the low 8 bits, so the shifted values need no masking.
            out.write((b1 << 2) | (b2 >> 4));
            out.write((b2 << 4) | (b3 >> 2));
            out.write((b3 << 6) | b4);

            outLen += 3;

            i = skipWhiteSpace(data, i, finish);
        }
        
        outLen += decodeTail((char)data[end-4], (char)data[end-3], (char)data[end-2], (char)data[end-1], out);
        
        return outLen;
    }

    private int skipWhiteSpace(byte[] data, int i, int end)
    {
        while (i < end && ignore((char)data[i]))
        {
            i++;
        }
        
        return i;
    }
    
    private int decodeTail(char c1, char c2, char c3, char c4, OutputStream out)
        throws IOException
    {
        byte    b1;

        // A padding third symbol means the group held one byte, and a padding fourth symbol means
        // two; otherwise all three bytes are decoded.
        if (c3 == padding)
        {
            b1 = (byte)(decodeTable[c1] << 2 | decodeTable[c2] >> 4);
            
            out.write(b1);

            return 1;
        }
        
        if (c4 == padding)
        {
            b1 = (byte)((decodeTable[c1] << 2) | decodeTable[c2] >> 4);
            byte    b2 = (byte)((decodeTable[c2] << 4) | decodeTable[c3] >> 2);
            
            out.write(b1);
            out.write(b2);

            return 2;
        }
        
        b1 = decodeTable[c1];
        byte    b2 = decodeTable[c2];
        byte    b3 = decodeTable[c3];
        byte    b4 = decodeTable[c4];
        
        out.write((b1 << 2) | (b2 >> 4));
        out.write((b2 << 4) | (b3 >> 2));
        out.write((b3 << 6) | b4);
        
        return 3;
    }
}
