/*
 * Stand-in for the JSR-120 (Wireless Messaging API) interface javax.wireless.messaging.Message,
 * which no registry serves. Only the members the client calls.
 */
package javax.wireless.messaging;

import java.util.Date;

public interface Message {

    String getAddress();

    void setAddress(String address);

    Date getTimestamp();
}
