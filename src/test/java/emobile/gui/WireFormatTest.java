/*
 * Builds a balance request with TransactionRequest and checks its space-separated SMS envelope
 * word by word against a CRC-32 computed here. It then feeds the envelope to
 * SmsReplyHandler.parseMessage, which must return the body as key|value fields and refuse copies
 * with a changed CRC or length. It also checks that Base64 decodes empty or whitespace-only input
 * to no bytes.
 */
package emobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.zip.CRC32;

import org.junit.Test;

import unnamed.Base64;
import unnamed.RequestHeader;
import unnamed.SmsReplyHandler;
import unnamed.TransactionRequest;

/** The envelope both ends read (see TransactionRequest): its body, CRC-32 and length checks. */
public class WireFormatTest {

    @Test
    public void theEnvelopeCarriesTheBodyAndAnAlteredOneIsRefused() throws Exception {
        TransactionRequest request = new TransactionRequest();
        RequestHeader header = new RequestHeader();
        header.setCommandCode("SGB1");
        header.setVersion(1);
        request.setHeader(header);
        request.setServiceCode("SD");
        request.setDeviceId("MB1");
        request.setCardType("123456");
        request.setCardNumber("");
        String sms = request.buildRequest("123456");

        // Word 4 is the body length and word 5 the body, which holds no spaces; the CRC is taken
        // over the body's ASCII bytes and written in lower-case hex without leading zeros.
        String[] w = sms.split(" ");
        CRC32 crc = new CRC32(); // as the bank computes it
        crc.update(w[5].getBytes("US-ASCII"));
        assertEquals("MB1 2 SGB1 1 " + w[5].length() + " " + w[5] + " " + Long.toHexString(crc.getValue()), sms);
        SmsReplyHandler handler = new SmsReplyHandler(null, null);
        assertEquals("CMD|SGB1#SVC|SD#ID|" + header.getTransactionId() + "#VER|1#DEV|MB1#CardType|123456#CardNumber|#PIN|123456",
                handler.parseMessage(sms));

        String badCrc = sms.substring(0, sms.lastIndexOf(' ') + 1) + Long.toHexString(crc.getValue() ^ 1);
        String badLength = sms.replace(" " + w[4] + " ", " " + (Integer.parseInt(w[4]) + 1) + " ");
        for (String bad : new String[] {badCrc, badLength}) {
            try {
                handler.parseMessage(bad);
                fail("accepted " + bad);
            } catch (Exception expected) {
                assertEquals("Invalid Message.", expected.getMessage());
            }
        }
    }

    @Test
    public void anEmptyOrBlankBase64TextDecodesToNothing() {
        assertEquals(0, Base64.decode(new byte[0]).length);
        assertEquals(0, Base64.decode(" \r\n".getBytes()).length);
    }
}
