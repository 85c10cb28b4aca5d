/*
 * Reads one length-prefixed reply from a socket on its own thread and shows it in the client. For
 * functions 10, 11 and 13, parseMessage checks and decodes the reply. A decoded body with fields
 * separated by "*" opens the matching invoice or history list; anything else shows the raw reply
 * in a LoginForm. Read or parse failures show a fixed error message, and the connection is closed
 * in every case.
 */
package unnamed;

import emobile.gui.EMobileClient;

import java.io.IOException;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;

public class SmsReplyHandler extends Thread
{
    SocketConnection connection;
    EMobileClient client;
    
    public SmsReplyHandler(SocketConnection connection, EMobileClient client)
    {
        this.connection = connection;
        this.client = client;
    }

    public void run()
    {
        try {
			try {
				// Waits one second before opening the stream; an interrupt is only logged, and
				// reading goes on.
				sleep(1000l);
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
			DataInputStream is = connection.openDataInputStream();
            try
            {
            	byte length[] = new byte[4];
            	// The first four bytes give the body length as decimal text: "0042" means 42 bytes
            	// follow. A prefix that is not a number throws and lands in the error branch
            	// below.
            	is.readFully(length, 0, 4);
            	String lengthText = new String(length);
            	int dataLength = Integer.parseInt(lengthText);
                byte data[] = new byte[dataLength];
                is.readFully(data, 0, dataLength);
                String sms = new String(data);
                String message = "";
                if(client.function==10){
        			message = parseMessage(sms);
        			Vector sh = StringUtil.split(message, "*");
        			// A decoded body with no "*" counts as plain server text, so the raw reply is
        			// shown instead.
        			if(sh.size()==1){
        				message = sms;
                        client.getDisplay().setCurrent(new LoginForm(client, client.getDisplay().getCurrent(), message));
        			}
        			else{
        				// Functions 10 and 11 keep the decoded body in saveBillInfo before showing
        				// the list.
        				client.saveBillInfo = message;
        				this.client.switchDisplayable(null, this.client.getLstWaitingInvoice(message));
        			}        			
        		}
                else if(client.function==13){
        			message = parseMessage(sms);
        			Vector sh = StringUtil.split(message, "*");
        			if(sh.size()==1){
        				message = sms;
                        client.getDisplay().setCurrent(new LoginForm(client, client.getDisplay().getCurrent(), message));
        			}
        			else{
	                    this.client.switchDisplayable(null, this.client.getLstPaymentHistory(message));
        			}                	
        		}
        		else if(client.function==11){
        			message = parseMessage(sms);
        			Vector sh = StringUtil.split(message, "*");
        			if(sh.size()==1){
        				message = sms;
                        client.getDisplay().setCurrent(new LoginForm(client, client.getDisplay().getCurrent(), message));
        			}
        			else{
        				client.saveBillInfo = message;
        				this.client.switchDisplayable(null, this.client.getLstProviderInvoice(message));
        			}        			
        		}
        		else{
        			// Other functions show the reply as received, without parsing it.
        			client.getDisplay().setCurrent(new LoginForm(client, client.getDisplay().getCurrent(), sms));
        		}
            }
            catch(Exception e)
            {
            	e.printStackTrace();
            	client.getDisplay().setCurrent(new LoginForm(client, client.getDisplay().getCurrent(), "Ung dung khong nhan duoc tra loi tu he thong. Quy khach vui long thu lai sau"));
            }
            is.close();
        } catch (IOException e) {
			System.out.println("xxxxxxxx");
			e.printStackTrace();
			client.getDisplay().setCurrent(new LoginForm(client, client.getDisplay().getCurrent(), "Ung dung khong nhan duoc tra loi tu he thong. Quy khach vui long thu lai sau"));
		} finally {
			try {
				connection.close();
			} catch (IOException e) {
			}
		}
    }
    
    /**
     * Splits the reply into fields and checks them. There must be at least three fields and the
     * message type must not be 1. After that there must be exactly seven fields: sender, type,
     * recipient, sequence, length, Base64 body and checksum. Any failed check throws.
     */
    public String parseMessage(String sms) throws Exception {
		Vector v = StringUtil.split(sms);
		if (v.size() < 3)
			throw new Exception("Invalid Message.");

		RequestHeader header = new RequestHeader();
		header.setSender((String) v.elementAt(0));
		header.setMessageType(Integer.parseInt((String) v.elementAt(1)));
		if (header.getMessageType() == 1)
			throw new Exception("Invalid Message.");
		else if (header.getMessageType() == 2){

		}
			
		if (v.size() != 7)
			throw new Exception("Invalid Message.");

		// body
		header.setRecipient((String) v.elementAt(2));
		header.setSequence(Integer.parseInt((String) v.elementAt(3)));
		header.setLength(Integer.parseInt((String) v.elementAt(4)));
		String encodeContent = (String) v.elementAt(5);
		String checksum = (String) v.elementAt(6);

		// The body must have the declared length. Its Checksum value, written as lowercase hex by
		// Integer.toHexString, must equal the checksum field.
		if (encodeContent.length() != header.getLength())
			throw new Exception("Invalid Message.");
		Checksum cs = new Checksum();
		cs.update(encodeContent.getBytes());
		if (!checksum.equals(Integer.toHexString(cs.getValue())))
			throw new Exception("Invalid Message.");

		// Only a body that passed both checks is Base64-decoded and returned.
		String decodeContent = new String(Base64
				.decode(encodeContent.getBytes()));
		System.out.println("SMS Content: " + decodeContent);
		return decodeContent;
	}
}
