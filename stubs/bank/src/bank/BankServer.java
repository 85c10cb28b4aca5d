/*
 * Stand-in for the bank's servers, on loopback, for running and testing the MIDlet:
 * - the GPRS socket server (port 8686): each message is 4 ASCII digits of length, then the text;
 *   "ECHO" is answered "OK", every other request is answered in the envelope TransactionRequest documents;
 * - the SMS centre (port 5016) the emulator's sms:// connection (stubs/wma,
 *   org.microemu.cldc.sms.Connection) talks to: it takes the messages for the service number
 *   8076, and sends the plain answer to the port the sending phone listens on;
 * - the EVN SOAP service (port 8083, bank.EvnService).
 * The data (users, accounts, bills, ...) live in bank.Bank, loaded from the data file.
 *
 * Run (from /work/main, JDK only): javac -d /tmp/bank stubs/bank/src/bank/*.java &&
 *   java -cp /tmp/bank bank.BankServer [data file, default stubs/bank/bank.txt]
 * (Maven compiles it with the tests, so java -cp target/test-classes bank.BankServer works too.)
 * Tests: new BankServer(file, gprsPort, smscPort, evnPort).start() ... stop(); port 0 takes any
 * free port (gprsPort()/smscPort() tell which); balance(account) reads a balance.
 *
 * SMS centre frames (java.io.DataInputStream/DataOutputStream), as the wma stand-in writes them:
 *   "REG", int port                  -> "OK"; then each message for that port is pushed as
 *                                       UTF from-address, long time, boolean binary (false), UTF text
 *   "SEND", int reply-port, UTF sender number, then the message (UTF to-address, long time,
 *           boolean binary, UTF text or int n + n bytes)  -> "OK" or "ERR <reason>"
 */
package bank;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class BankServer {

    public static final String SERVICE_NUMBER = "8076";

    private final Bank bank;
    private final String dataFile;
    private final int[] ports;
    private ServerSocket gprs;
    private ServerSocket smsc;
    private EvnService evn;
    private final Map<Integer, DataOutputStream> phones = new ConcurrentHashMap<>();

    /** Ports of the GPRS server, the SMS centre and the EVN service (0: any free port). */
    public BankServer(String dataFile, int gprsPort, int smscPort, int evnPort) throws IOException {
        this.dataFile = dataFile;
        this.bank = new Bank(dataFile);
        this.ports = new int[] {gprsPort, smscPort, evnPort};
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/bank/bank.txt";
        new BankServer(file, 8686, 5016, 8083).start();
        System.out.println("bank stand-in: GPRS 8686, SMS centre 5016, EVN 8083, data " + file);
    }

    public void start() throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        gprs = new ServerSocket(ports[0], 50, lo);
        smsc = new ServerSocket(ports[1], 50, lo);
        accept(gprs, this::gprsClient);
        accept(smsc, this::smscClient);
        evn = new EvnService(dataFile, ports[2], bank::checkPin);
        evn.start();
    }

    public void stop() throws IOException {
        gprs.close();
        smsc.close();
        for (DataOutputStream out : phones.values()) {
            out.close();
        }
        phones.clear();
        evn.stop();
    }

    public int gprsPort() {
        return gprs.getLocalPort();
    }

    public int smscPort() {
        return smsc.getLocalPort();
    }

    /** The balance the bank holds for an account (-1: no such account). */
    public long balance(String account) {
        return bank.balance(account);
    }

    interface Client {
        void serve(Socket s) throws IOException;
    }

    private static void accept(ServerSocket server, Client client) {
        new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> {
                        try {
                            client.serve(s);
                        } catch (IOException e) {
                            System.out.println("bank: " + e);
                        }
                    }).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }).start();
    }

    /** One GPRS connection: length-prefixed requests, each answered on the same socket. */
    private void gprsClient(Socket s) throws IOException {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            while (true) {
                byte[] head = new byte[4];
                if (!readFully(in, head)) {
                    return;
                }
                byte[] body = new byte[Integer.parseInt(new String(head, StandardCharsets.US_ASCII))];
                if (!readFully(in, body)) {
                    return;
                }
                String request = new String(body, StandardCharsets.UTF_8);
                String answer = request.trim().equals("ECHO") ? "OK" : wrap(answer(request, null));
                byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                out.write(String.format("%04d", data.length).getBytes(StandardCharsets.US_ASCII));
                out.write(data);
                out.flush();
            }
        }
    }

    private static boolean readFully(InputStream in, byte[] b) throws IOException {
        try {
            new DataInputStream(in).readFully(b);
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /** One link from a phone to the SMS centre: a registration or one message sent. */
    private void smscClient(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        String frame = in.readUTF();
        if (frame.equals("REG")) {
            int port = in.readInt();
            phones.put(port, out);
            out.writeUTF("OK");
            out.flush();
            // the link stays open for the answers; a read ends when the phone closes it
            try {
                in.read();
            } catch (IOException e) {
                // closed by stop()
            } finally {
                phones.remove(port, out);
                s.close();
            }
            return;
        }
        try {
            int replyPort = in.readInt();
            String sender = in.readUTF();
            String to = in.readUTF();
            in.readLong();
            String text;
            if (in.readBoolean()) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                text = new String(data, StandardCharsets.UTF_8);
            } else {
                text = in.readUTF();
            }
            String number = to.substring(to.indexOf("://") + 3).split(":")[0];
            if (!number.equals(SERVICE_NUMBER)) {
                out.writeUTF("ERR no such number " + number);
                return;
            }
            out.writeUTF("OK");
            out.flush();
            String answer = answer(text, sender);
            DataOutputStream phone = phones.get(replyPort);
            if (phone == null) {
                System.out.println("bank: no phone listens on port " + replyPort + ", answer dropped");
                return;
            }
            synchronized (phone) {
                phone.writeUTF("sms://" + SERVICE_NUMBER);
                phone.writeLong(System.currentTimeMillis());
                phone.writeBoolean(false);
                phone.writeUTF(answer);
                phone.flush();
            }
        } finally {
            s.close();
        }
    }

    /** The plain answer to a request (plain body or envelope). */
    String answer(String request, String smsSender) {
        Map<String, String> q = new HashMap<>();
        String answer;
        try {
            // a piece without '|' is the rest of the value before it, which held a '#'
            String key = null;
            for (String f : unwrap(request.trim()).split("#", -1)) {
                int bar = f.indexOf('|');
                if (bar > 0) {
                    key = f.substring(0, bar);
                    q.put(key, f.substring(bar + 1));
                } else if (key != null) {
                    q.put(key, q.get(key) + "#" + f);
                }
            }
            answer = bank.serve(q, smsSender);
        } catch (IllegalArgumentException e) {
            answer = Bank.answer(q, "INFO", null, "Yeu cau khong hop le");
        }
        System.out.println("bank: " + request + "\n   -> " + answer);
        return answer;
    }

    /** The body of an envelope "<sender> 2 <recipient> <seq> <length> <Base64> <crc>", or the text itself. */
    static String unwrap(String text) {
        String[] w = text.split(" ");
        if (w.length != 7 || !w[1].equals("2")) {
            return text;
        }
        if (w[5].length() != Integer.parseInt(w[4]) || !crc(w[5]).equals(w[6])) {
            throw new IllegalArgumentException("bad envelope");
        }
        return new String(Base64.getDecoder().decode(w[5]), StandardCharsets.UTF_8);
    }

    /** The envelope of an answer: sender the command code, recipient "-". */
    static String wrap(String answer) {
        String cmd = "BANK";
        for (String f : answer.split("#")) {
            if (f.startsWith("CMD|") && f.length() > 4) {
                cmd = f.substring(4);
            }
        }
        String b64 = Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8));
        return cmd + " 2 - 1 " + b64.length() + " " + b64 + " " + crc(b64);
    }

    static String crc(String text) {
        CRC32 c = new CRC32();
        c.update(text.getBytes(StandardCharsets.US_ASCII));
        return Long.toHexString(c.getValue());
    }
}
