/*
 * Lazily builds one shared fixture. It starts the bank, passes the SMS centre port as a system
 * property and writes a JAD with the GPRS and invoice service addresses. It then launches the
 * MIDlet headless and waits for the main menu. client() must run before current(), which reads the
 * client field directly.
 */
package emobile.gui;

import bank.BankServer;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Screen;

/**
 * Starts the stand-in bank on free loopback ports and, once per test JVM, the MIDlet in
 * MicroEmulator's Headless host, pointed at that bank by a JAD's properties as the README's run is.
 * The bank's data are shared by all tests of the JVM: tests compare balances before and after.
 */
public final class ClientTestSupport {

    public static final String DATA_FILE = "stubs/bank/bank.txt";
    /**
     * A fixed port, written into INVOICE_SERVICE_URL, so the JAD and the bank agree on it. The
     * other ports are read back from the bank after start.
     */
    static final int EVN_PORT = 18083;

    static BankServer bank;
    static EMobileClient client;

    private ClientTestSupport() {
    }

    /**
     * Synchronized so that racing first calls start only one bank and one emulator.
     */
    public static synchronized EMobileClient client() throws Exception {
        if (client == null) {
            bank = new BankServer(DATA_FILE, 0, 0, EVN_PORT);
            bank.start();
            // Set before Headless starts, so the emulated SMS layer finds the bank's SMS centre.
            System.setProperty("wma.smsc.port", String.valueOf(bank.smscPort()));
            File jad = new File("target/test.jad");
            Writer out = new FileWriter(jad);
            // One "Name: value" property per line, as the JAD format uses.
            out.write("GPRS_IP: 127.0.0.1\nGPRS_PORT: " + bank.gprsPort() + "\nSERVICE_NUMBER: 8076\n"
                    + "INVOICE_SERVICE_URL: http://127.0.0.1:" + EVN_PORT + "/Service1.asmx\n");
            out.close();
            // record stores in memory: no state (device id, connection type) from earlier runs
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", EMobileClient.class.getName(),
                    "--propertiesjad", jad.getPath()});
            client = (EMobileClient) MIDletBridge.getCurrentMIDlet();
            // Blocks for up to ten seconds until the main menu shows. A timeout is not reported
            // here.
            waitFor(client.getLstMainMenu());
        }
        return client;
    }

    public static BankServer bank() throws Exception {
        // Ensures the bank has been started before it is returned.
        client();
        return bank;
    }

    public static Screen current() {
        // Throws NullPointerException if client() has not run yet.
        return client.getDisplay().getCurrent();
    }

    /** Waits up to ten seconds for the screen to become current; false if it does not. */
    public static boolean waitFor(Screen screen) throws InterruptedException {
        // 200 polls of 50 ms give the ten-second limit.
        for (int i = 0; i < 200 && current() != screen; i++) {
            Thread.sleep(50);
        }
        return current() == screen;
    }

    /** Waits up to ten seconds for a screen of the given class other than the one given. */
    public static Screen waitForOther(Class type, Screen old) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Screen now = current();
            if (now != old && type.isInstance(now)) {
                return now;
            }
            Thread.sleep(50);
        }
        // On timeout returns the current screen, which may be the old one, so callers must check
        // its type.
        return current();
    }
}
