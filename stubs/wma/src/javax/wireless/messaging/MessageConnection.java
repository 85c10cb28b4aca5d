/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface
 * javax.wireless.messaging.MessageConnection, which no registry serves. Only the members the
 * client calls. The emulator's implementation is org.microemu.cldc.sms.Connection (stubs/wma).
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    String BINARY_MESSAGE = "binary";

    Message newMessage(String type);

    Message newMessage(String type, String address);

    void send(Message msg) throws IOException;

    Message receive() throws IOException;

    void setMessageListener(MessageListener listener) throws IOException;
}
