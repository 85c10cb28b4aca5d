/*
 * Collects a transaction's fields through setters and renders them as the '#'-joined body, or as
 * that body plus a password inside a Base64, CRC-checked envelope. The header supplies the command
 * code, transaction id and version. setHeader must be called before either build method, since
 * both read the header without a null check. The keys vector and values table together keep each
 * optional field once, in first-set order, with its latest value.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A request to the bank, built from the values its setters are given.
 *
 * Wire format (the bank stand-in reads exactly this):
 * - buildPlainRequest(): "key|value" fields joined by '#':
 *     CMD|<command code>#SVC|<service code>#ID|<transaction id>#VER|<version>#DEV|<device id>
 *   then one field per setter called, in the order first called, keyed by the setter's
 *   name without "set" (setCardType(x) gives "CardType|x"; a null value is sent empty;
 *   a setter called again replaces its value in place).
 *   Example: CMD|SGB1#SVC|SD#ID|2406011230457Qab#VER|1#DEV|356938035643809#CardType|123456#CardNumber|
 * - buildRequest(secret): the same body with "#PIN|<secret>" appended, in the envelope
 *     <sender> 2 <recipient> <sequence> <length> <Base64(body)> <hex CRC-32 of the Base64 text>
 *   one space between fields; sender is the device id ("-" when empty), recipient the command
 *   code, sequence 1, length the length of the Base64 text, the CRC-32 written as
 *   Integer.toHexString of its int value (lower case, no leading zeros).
 */
public class TransactionRequest {
	private RequestHeader header;
	private String serviceCode = "";
	private String deviceId = "";
	/**
	 * keys records each field name once, in the order first set; values holds the current text per
	 * name. The vector is needed because Hashtable enumeration order is unspecified.
	 */
	private Vector keys = new Vector();
	private Hashtable values = new Hashtable();

	private void set(String key, String value) {
		// Only a new key is appended, so calling a setter again keeps the field's original
		// position and just overwrites its value.
		if (!values.containsKey(key)) {
			keys.addElement(key);
		}
		// Null becomes empty because Hashtable rejects null values.
		values.put(key, value == null ? "" : value);
	}

	public void setHeader(RequestHeader header) {
		this.header = header;
	}

	public RequestHeader getHeader() {
		return header;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode == null ? "" : serviceCode;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId == null ? "" : deviceId;
	}

	public void setCardType(String value) { set("CardType", value); }
	public void setCardNumber(String value) { set("CardNumber", value); }
	public void setReference(String value) { set("Reference", value); }
	public void setAmount(String value) { set("Amount", value); }
	public void setSoftpinMessage(String value) { set("SoftpinMessage", value); }
	public void setSoftpinAccount(String value) { set("SoftpinAccount", value); }
	public void setPassword(String value) { set("Password", value); }
	public void setStartDate(String value) { set("StartDate", value); }
	public void setEndDate(String value) { set("EndDate", value); }
	public void setBeneficiaryAccount(String value) { set("BeneficiaryAccount", value); }
	public void setMessage(String value) { set("Message", value); }
	public void setSourceAccount(String value) { set("SourceAccount", value); }
	public void setBillCode(String value) { set("BillCode", value); }
	public void setServiceName(String value) { set("ServiceName", value); }
	public void setDebitAccount(String value) { set("DebitAccount", value); }
	public void setCreditAccount(String value) { set("CreditAccount", value); }
	public void setDescription(String value) { set("Description", value); }
	public void setCredential(String value) { set("Credential", value); }
	public void setNewCredential(String value) { set("NewCredential", value); }
	public void setAccountNo(String value) { set("AccountNo", value); }
	public void setSecret(String value) { set("Secret", value); }

	public String buildPlainRequest() {
		StringBuffer sb = new StringBuffer();
		// Throws NullPointerException when no header has been set.
		sb.append("CMD|").append(header.getCommandCode());
		sb.append("#SVC|").append(serviceCode);
		sb.append("#ID|").append(header.getTransactionId());
		sb.append("#VER|").append(header.getVersion());
		sb.append("#DEV|").append(deviceId);
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			sb.append('#').append(key).append('|').append((String) values.get(key));
		}
		return sb.toString();
	}

	public String buildRequest(String secret) {
		// The PIN field is added only here, so buildPlainRequest output never carries the secret.
		String body = buildPlainRequest() + "#PIN|" + (secret == null ? "" : secret);
		// getBytes uses the platform's default encoding, so non-ASCII values encode as that
		// charset.
		String encoded = new String(Base64.encode(body.getBytes()));
		Checksum cs = new Checksum();
		// The checksum covers the Base64 text's bytes, not the raw body.
		cs.update(encoded.getBytes());
		// A blank id becomes "-" so the envelope always has the same number of space-separated
		// fields.
		String sender = deviceId.trim().length() > 0 ? deviceId.trim() : "-";
		// For example, device "DEV1", command "SGB1" and a 12-character Base64 text give "DEV1 2
		// SGB1 1 12 " followed by the text and its checksum in hex.
		return sender + " 2 " + header.getCommandCode() + " 1 " + encoded.length() + " "
				+ encoded + " " + Integer.toHexString(cs.getValue());
	}
}
