/*
 * Drives the client's Setup screens to switch the connection type to GPRS, then checks what
 * follows. After a successful ping, the balance request goes over a socket to the bank. A reply
 * split into two writes is still shown whole, an unreachable port gives the connection error, and
 * a failed ping leaves CONNECTYPE at 1. Each test points the client elsewhere by replacing the
 * GPRS_PORT entry in AppConfig.settings and puts the old value back in a finally block, so later
 * tests reach the real bank again. The @After step resets CONNECTYPE and shows the main menu,
 * because all tests share one running client.
 */
package emobile.gui;

import static emobile.gui.BankJobsTest.choose;
import static emobile.gui.BankJobsTest.client;
import static emobile.gui.BankJobsTest.ok;
import static emobile.gui.ClientTestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;

import unnamed.Alert;
import unnamed.AppConfig;
import unnamed.Form;
import unnamed.ListScreen;
import unnamed.RecordStoreManager;
import unnamed.StringTable;

/** Setup's connection type: GPRS is taken only when the bank answers the ping. */
public class GprsJobsTest {

    @After
    public void backToSms() throws Exception {
        // the trimmed Setup lists GPRS only: the user has no way back to SMS
        new RecordStoreManager().setConfig("CONNECTYPE", "1");
        // Showing the main menu again gives every test the same starting screen, whatever alert or
        // form the previous one ended on.
        client().switchDisplayable(null, client().getLstMainMenu());
    }

    /** Setup, connection type, GPRS, confirm (case 12: the ping). */
    private static void chooseGprs() throws Exception {
        // Row 3 of the main menu opens Setup and its row 1 opens the connection-type list; row 0
        // of that list is GPRS, and confirming it starts the ping.
        ListScreen types = (ListScreen) choose(
                (ListScreen) choose(client().getLstMainMenu(), 3), 1);
        ok(choose(types, 0));
    }

    @Test
    public void afterChoosingGprsTheBalanceComesOverTheSocket() throws Exception {
        BankJobsTest.activated();
        chooseGprs();
        // The bank-setup list appearing is the sign that the ping succeeded, so only then is
        // CONNECTYPE read; 2 is what choosing GPRS stores, while 1 stays for SMS.
        assertTrue(ClientTestSupport.waitFor(client().getLstBankSetup()));
        assertEquals("2", new RecordStoreManager().getConfig("CONNECTYPE"));
        // The expected text formats the bank's own balance with US grouping, the same %,d format
        // the bank's answer uses: 1500000 becomes "1,500,000".
        String money = String.format(Locale.US, "%,d", ClientTestSupport.bank().balance(BankJobsTest.ACCOUNT));
        assertEquals("So du tai khoan " + BankJobsTest.ACCOUNT + ": " + money + " VND",
                BankJobsTest.balance(BankJobsTest.PIN));
    }

    /** The bank's reply comes in two pieces, the second a moment later (as over mobile data). */
    @Test
    public void aReplyInPiecesIsShownWhole() throws Exception {
        BankJobsTest.activated();
        chooseGprs();
        assertTrue(ClientTestSupport.waitFor(client().getLstBankSetup()));
        // Port 0 lets the system pick a free port; the relay sits between client and bank so the
        // test controls how the reply is delivered.
        final ServerSocket relay = new ServerSocket(0);
        Thread pieces = new Thread() {
            public void run() {
                try {
                    // The relay serves exactly one connection: it forwards the client's whole
                    // request, reads the bank's whole reply with message, then passes that reply
                    // on in two writes.
                    Socket phone = relay.accept();
                    Socket bank = new Socket("127.0.0.1", ClientTestSupport.bank().gprsPort());
                    bank.getOutputStream().write(message(phone.getInputStream()));
                    byte[] reply = message(bank.getInputStream());
                    OutputStream out = phone.getOutputStream();
                    // The first 10 bytes are the four length digits and six characters of text, so
                    // the client only shows the right balance if it keeps reading after a partial
                    // body.
                    out.write(reply, 0, 10);
                    out.flush();
                    Thread.sleep(1500);
                    out.write(reply, 10, reply.length - 10);
                    out.flush();
                    bank.close();
                    phone.close();
                } catch (Exception e) {
                    // An exception here is only printed; the main thread sees it only as a wrong
                    // or missing balance.
                    e.printStackTrace();
                }
            }
        };
        pieces.start();
        // put returns the previous value, which the finally block restores; the relay socket is
        // already bound, so the client's connect is queued even if the thread has not reached
        // accept yet.
        Object bankPort = AppConfig.settings.put("GPRS_PORT", String.valueOf(relay.getLocalPort()));
        try {
            String money = String.format(Locale.US, "%,d", ClientTestSupport.bank().balance(BankJobsTest.ACCOUNT));
            assertEquals("So du tai khoan " + BankJobsTest.ACCOUNT + ": " + money + " VND",
                    BankJobsTest.balance(BankJobsTest.PIN));
        } finally {
            AppConfig.settings.put("GPRS_PORT", bankPort);
            // The join waits at most 10 seconds, so a stuck relay cannot hang the run; the relay
            // socket is closed after it.
            pieces.join(10000);
            relay.close();
        }
    }

    /** One GPRS message: four digits of length, then the text; returned with its length. */
    private static byte[] message(InputStream in) throws Exception {
        // readFully blocks until exactly 4 bytes arrive or throws at end of stream; for "0012" it
        // then reads exactly 12 more into a 16-byte array that keeps the prefix, so the bytes can
        // be forwarded unchanged.
        byte[] length = new byte[4];
        DataInputStream data = new DataInputStream(in);
        data.readFully(length);
        // The length is read as ASCII decimal and counts only the text after the four digits; a
        // prefix that is not a number throws NumberFormatException.
        byte[] message = new byte[4 + Integer.parseInt(new String(length, "US-ASCII"))];
        System.arraycopy(length, 0, message, 0, 4);
        data.readFully(message, 4, message.length - 4);
        return message;
    }

    @Test
    public void aBankOutOfReachShowsTheError() throws Exception {
        BankJobsTest.activated();
        chooseGprs();
        assertTrue(ClientTestSupport.waitFor(client().getLstBankSetup()));
        // Binding and then closing a server socket gives a port that was free a moment ago and now
        // has no listener, so a connect to it is refused.
        ServerSocket closed = new ServerSocket(0);
        String port = String.valueOf(closed.getLocalPort());
        closed.close();
        Object bankPort = AppConfig.settings.put("GPRS_PORT", port);
        try {
            BankJobsTest.choose(client().getLstMainMenu(), 0);
            Form form = (Form) BankJobsTest.choose(client().getLstMobileBanking(), 0);
            BankJobsTest.type(form, 119, BankJobsTest.PIN);
            ok(form);
            // The alert comes from the request's own work rather than from the OK press itself, so
            // the test waits for it instead of reading the current screen at once.
            Alert alert = (Alert) ClientTestSupport.waitForOther(Alert.class, form);
            assertEquals("Khong ket noi duoc voi may chu. Quy khach vui long thu lai sau", alert.getString());
        } finally {
            AppConfig.settings.put("GPRS_PORT", bankPort);
        }
    }

    @Test
    public void aFailedPingShowsTheErrorAndKeepsSms() throws Exception {
        // This test only starts the client and does no activation; the ping goes to a closed port.
        client();
        ServerSocket closed = new ServerSocket(0);
        String port = String.valueOf(closed.getLocalPort());
        closed.close();
        Object bankPort = AppConfig.settings.put("GPRS_PORT", port);
        try {
            chooseGprs();
            ClientTestSupport.waitForOther(Alert.class, null); // the ping's own thread
        } finally {
            AppConfig.settings.put("GPRS_PORT", bankPort);
        }
        // The alert is read after the port is restored; it must carry StringTable entry 152, and
        // CONNECTYPE must still read 1, with 1 also given when the key was never stored.
        assertEquals(StringTable.getString(152), ((Alert) current()).getString());
        assertEquals("1", new RecordStoreManager().getConfigWithDefault("CONNECTYPE", "1"));
    }

    @Test
    public void theScreenAnswersWhileThePingWaitsForTheBank() throws Exception {
        // key and soft act on ToolkitJobsTest's static client field, so it is set before they are
        // used.
        ToolkitJobsTest.client = client();
        final ServerSocket slowBank = new ServerSocket(0);
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicBoolean answered = new AtomicBoolean();
        // The slow bank reads the 8-byte ping, then holds its reply until release is counted down
        // or 5 seconds pass; answered is set just before the reply is written.
        Thread bank = new Thread(() -> {
            try (Socket s = slowBank.accept()) {
                s.getInputStream().read(new byte[8]); // 0004ECHO
                release.await(5, TimeUnit.SECONDS);
                answered.set(true);
                s.getOutputStream().write("0002OK".getBytes());
                s.getInputStream().read(); // until the client closes
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        bank.start();
        Object bankPort = AppConfig.settings.put("GPRS_PORT", String.valueOf(slowBank.getLocalPort()));
        try {
            ToolkitJobsTest.key('4'); // Setup
            ToolkitJobsTest.key('2'); // connection type
            ToolkitJobsTest.key('1'); // GPRS
            // soft returns only after the host event queue has been settled twice, so the UI
            // thread has handled the confirm while the bank still holds its reply.
            ToolkitJobsTest.soft(client().getOkConfirm());
            // answered still being false shows that the confirm was handled while the ping was
            // blocked, so the ping does not hold the event thread.
            assertFalse(answered.get());
            release.countDown();
            assertTrue(ClientTestSupport.waitFor(client().getLstBankSetup()));
        } finally {
            // Counting down again is harmless after a normal run and releases the bank thread if
            // an assertion failed first, so join is not held up by the 5-second wait.
            release.countDown();
            bank.join();
            AppConfig.settings.put("GPRS_PORT", bankPort);
            slowBank.close();
        }
    }
}
