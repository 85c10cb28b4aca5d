/*
 * Holds the values of a request's header and envelope, with setters and getters. Strings start
 * empty and numbers start at zero. The transaction id is the only value made on demand, and code
 * in the package can set it directly, as SmsMessage does for a parsed reply.
 */
package unnamed;

/**
 * Header of a request (command code, version, transaction id) and the fields of the
 * envelope a message travels in (sender, type, recipient, sequence, length).
 */
public class RequestHeader {
	private String commandCode = "";
	private int version;
	// the transaction id, made by Session.generateId() when first asked for
	String transactionId = null;
	private String sender = "";
	private int messageType;
	private String recipient = "";
	private int sequence;
	private int length;

	public void setCommandCode(String commandCode) {
		this.commandCode = commandCode;
	}

	public String getCommandCode() {
		return commandCode;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	int getVersion() {
		return version;
	}

	public String getTransactionId() {
		// The first call generates the id and keeps it, so later calls return the same value. An
		// id already set in the field is returned without generating a new one.
		if (transactionId == null) {
			transactionId = Session.generateId();
		}
		return transactionId;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
