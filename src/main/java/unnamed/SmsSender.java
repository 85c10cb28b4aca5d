package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

class SmsSender implements Runnable {

    private final GprsTransactionSender message;
    private final String host;

    SmsSender(GprsTransactionSender message, String host) {
        this.message = message;
        this.host = host;
    }

    public void run() {
        SocketConnection conn = null;
        try {
            conn = (SocketConnection) Connector.open("socket://" + host);
            conn.setSocketOption(SocketConnection.DELAY, 0);
            conn.setSocketOption(SocketConnection.KEEPALIVE, 0);
            OutputStream os = conn.openOutputStream();
            byte[] contentAsBytes = message.response.getBytes();
            int length = contentAsBytes.length;
            String contentLengthStr = length + "";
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
            SmsReplyHandler replyHandler = new SmsReplyHandler(conn, message.mobileClient);
            replyHandler.start();
            message.mobileClient.closeSendingSMS();
        } catch (IOException e) {
            try {
                if (conn != null) conn.close();
            } catch (IOException e2) {
            }
            message.mobileClient.getDisplay().setCurrent(message.mobileClient.__currentDisplay);
            message.mobileClient.getDisplay().setCurrent(message.mobileClient.getAlertBankError("Khong ket noi duoc voi may chu. Quy khach vui long thu lai sau"));
        }
    }
}
