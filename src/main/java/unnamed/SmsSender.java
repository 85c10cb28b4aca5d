/*
 * Sends the sender's response text over a plain socket to host, as a length prefix followed by the
 * bytes. The open connection is then handed to an SmsReplyHandler, and closeSendingSMS is called
 * on the client. On an I/O failure the socket is closed, the saved screen restored, and the alert
 * from getAlertBankError shown.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

class SmsSender implements Runnable {

    private final GprsTransactionSender sender;
    private final String host;

    SmsSender(GprsTransactionSender sender, String host) {
        this.sender = sender;
        this.host = host;
    }

    public void run() {
        SocketConnection conn = null;
        try {
            conn = (SocketConnection) Connector.open("socket://" + host);
            conn.setSocketOption(SocketConnection.DELAY, 0);
            conn.setSocketOption(SocketConnection.KEEPALIVE, 0);
            OutputStream os = conn.openOutputStream();
            // The length counts encoded bytes, not characters.
            byte[] contentAsBytes = sender.response.getBytes();
            int length = contentAsBytes.length;
            String contentLengthStr = length + "";
            // Lengths under 1000 are zero-padded to four digits, so 42 becomes "0042"; longer
            // lengths are written as they are.
            if (length < 1000) {
                if (length > 99) {
                    contentLengthStr = "0" + length;
                } else if (length > 9) {
                    contentLengthStr = "00" + length;
                } else {
                    contentLengthStr = "000" + length;
                }
            }
            System.out.println("Send to server: " + host + " - Content: " + new String(contentAsBytes));
            os.write(contentLengthStr.getBytes());
            os.write(contentAsBytes);
            os.flush();
            System.out.println("Finish!");
            new SmsReplyHandler(conn, sender.mobileClient).start();
            sender.mobileClient.closeSendingSMS();
        } catch (IOException e) {
            try {
                if (conn != null) conn.close();
            } catch (IOException e2) {
            }
            // The saved screen is made current first, and the alert is then shown over it.
            sender.mobileClient.getDisplay().setCurrent(sender.mobileClient.__currentDisplay);
            sender.mobileClient.getDisplay().setCurrent(sender.mobileClient.getAlertBankError("Khong ket noi duoc voi may chu. Quy khach vui long thu lai sau"));
        }
    }
}
