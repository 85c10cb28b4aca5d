/*
 * Stand-in: MicroEmulator 2.0.4 has no SMS (JSR-120) support. It looks up an "sms://" URL as
 * this class (org.microemu.cldc.<scheme>.Connection, opened through ConnectionImplementation).
 * It joins the emulator to the SMS centre stand-in (stubs/bank, bank.BankServer) over loopback
 * TCP: host 127.0.0.1, port from the system property wma.smsc.port (default 5016).
 *
 * "sms://<number>[:<port>]" is a client connection: send() hands the message to the SMS centre.
 * "sms://:<port>" is a server connection: it registers its port with the SMS centre and receives
 * what is sent to that port (setMessageListener is told, receive() returns it).
 *
 * Frames on the TCP link (java.io.DataOutputStream):
 *   "REG", int port                             answer "OK", then the messages for that port are
 *                                               pushed on that socket, one after another
 *   "SEND", int reply-port, UTF sender number,  answer "OK" or "ERR <reason>"
 *           message
 *   message: UTF address (the recipient when sent, the sender when pushed), long time,
 *            boolean binary, then UTF text or int n + n bytes
 * The reply port of a send is the port of this connection if it is a server connection, else the
 * port of the last server connection opened in this JVM (0 if none). The sender number is this
 * phone's number, the system property wma.msisdn (default 0912345678); the network gives it, as
 * a real one does.
 */
package org.microemu.cldc.sms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    private static volatile int lastServerPort;
    /** The ports of the server connections open in this JVM (this phone). */
    private static final Set<Integer> OPEN_PORTS = new HashSet<Integer>();

    private String url;
    private boolean server;
    private int port;
    private volatile boolean closed;
    private volatile Socket regSocket;
    private MessageListener listener;
    private final LinkedList<Message> inbox = new LinkedList<Message>();

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        url = name;
        String rest = name.substring(name.indexOf("://") + 3);
        if (rest.startsWith(":")) {
            server = true;
            try {
                port = Integer.parseInt(rest.substring(1));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("bad port in " + name);
            }
            // as JSR-120 says: a port another application holds open is refused
            synchronized (OPEN_PORTS) {
                if (!OPEN_PORTS.add(port)) {
                    throw new IOException("port " + port + " in use");
                }
            }
            lastServerPort = port;
            Thread t = new Thread(new Runnable() {
                public void run() {
                    readLoop();
                }
            }, "sms-receiver-" + port);
            t.setDaemon(true);
            t.start();
        } else if (rest.length() == 0) {
            throw new IllegalArgumentException("no address in " + name);
        }
        return this;
    }

    static String smscHost() {
        return "127.0.0.1";
    }

    static int smscPort() {
        return Integer.getInteger("wma.smsc.port", 5016).intValue();
    }

    /** Registers with the SMS centre and queues what it pushes; tries again while not closed. */
    private void readLoop() {
        while (!closed) {
            try {
                Socket s = new Socket(smscHost(), smscPort());
                regSocket = s;
                if (closed) {
                    s.close();
                    return;
                }
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                DataInputStream in = new DataInputStream(s.getInputStream());
                out.writeUTF("REG");
                out.writeInt(port);
                out.flush();
                in.readUTF();
                while (true) {
                    deliver(readMessage(in));
                }
            } catch (IOException e) {
                if (closed) {
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void deliver(Message m) {
        final MessageListener l;
        synchronized (inbox) {
            inbox.addLast(m);
            inbox.notifyAll();
            l = listener;
        }
        notifyLater(l);
    }

    /** The listener is told in a thread of its own, as a phone does. */
    private void notifyLater(final MessageListener l) {
        if (l != null) {
            new Thread(new Runnable() {
                public void run() {
                    l.notifyIncomingMessage(Connection.this);
                }
            }, "sms-notify").start();
        }
    }

    public Message newMessage(String type) {
        return newMessage(type, server ? null : url);
    }

    public Message newMessage(String type, String address) {
        if (TEXT_MESSAGE.equals(type)) {
            return new Text(address, null);
        }
        if (BINARY_MESSAGE.equals(type)) {
            return new Binary(address, null);
        }
        throw new IllegalArgumentException("message type " + type);
    }

    /**
     * Any payload length that the frame can carry is sent. A JSR-120 implementation throws
     * IllegalArgumentException when the payload is longer than the protocol allows for a message.
     */
    public void send(Message msg) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        String to = msg.getAddress();
        if (to == null) {
            throw new IllegalArgumentException("no address");
        }
        Socket s = new Socket(smscHost(), smscPort());
        try {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeUTF("SEND");
            out.writeInt(server ? port : lastServerPort);
            out.writeUTF(System.getProperty("wma.msisdn", "0912345678"));
            writeMessage(out, msg);
            out.flush();
            String answer = new DataInputStream(s.getInputStream()).readUTF();
            if (!answer.equals("OK")) {
                throw new IOException(answer);
            }
        } finally {
            s.close();
        }
    }

    public Message receive() throws IOException {
        if (!server) {
            throw new IOException("receive on a client connection");
        }
        synchronized (inbox) {
            while (inbox.isEmpty()) {
                if (closed) {
                    throw new InterruptedIOException("connection closed");
                }
                try {
                    inbox.wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            return inbox.removeFirst();
        }
    }

    public void setMessageListener(MessageListener l) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        int waiting;
        synchronized (inbox) {
            listener = l;
            waiting = inbox.size();
        }
        for (int i = 0; i < waiting; i++) {
            notifyLater(l);
        }
    }

    public void close() throws IOException {
        synchronized (OPEN_PORTS) {
            if (server && !closed) {
                OPEN_PORTS.remove(port);
            }
        }
        closed = true;
        Socket s = regSocket;
        if (s != null) {
            s.close();
        }
        synchronized (inbox) {
            inbox.notifyAll();
        }
    }

    private static void writeMessage(DataOutputStream out, Message m) throws IOException {
        out.writeUTF(m.getAddress() == null ? "" : m.getAddress());
        out.writeLong(m.getTimestamp() == null ? System.currentTimeMillis() : m.getTimestamp().getTime());
        if (m instanceof BinaryMessage) {
            byte[] data = ((BinaryMessage) m).getPayloadData();
            out.writeBoolean(true);
            out.writeInt(data == null ? 0 : data.length);
            if (data != null) {
                out.write(data);
            }
        } else {
            String text = ((TextMessage) m).getPayloadText();
            out.writeBoolean(false);
            out.writeUTF(text == null ? "" : text);
        }
    }

    private static Message readMessage(DataInputStream in) throws IOException {
        String address = in.readUTF();
        long time = in.readLong();
        AbstractMessage m;
        if (in.readBoolean()) {
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            Binary b = new Binary(address, new Date(time));
            b.setPayloadData(data);
            m = b;
        } else {
            Text t = new Text(address, new Date(time));
            t.setPayloadText(in.readUTF());
            m = t;
        }
        return m;
    }

    abstract static class AbstractMessage implements Message {
        private String address;
        private final Date timestamp;

        AbstractMessage(String address, Date timestamp) {
            this.address = address;
            this.timestamp = timestamp;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }
    }

    static class Text extends AbstractMessage implements TextMessage {
        private String text;

        Text(String address, Date timestamp) {
            super(address, timestamp);
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String data) {
            text = data;
        }
    }

    static class Binary extends AbstractMessage implements BinaryMessage {
        private byte[] data;

        Binary(String address, Date timestamp) {
            super(address, timestamp);
        }

        public byte[] getPayloadData() {
            return data;
        }

        public void setPayloadData(byte[] data) {
            this.data = data;
        }
    }
}
