/*
 * Parses one reply text into its type, command, id, user, device, phone and message. parse first
 * unwraps the envelope form through SmsReplyHandler, then reads the '#'-separated fields. The
 * getters return empty strings for fields the text lacked.
 */
package unnamed;

import java.util.Vector;

/**
 * A reply from the bank: "key|value" fields joined by '#' (TYPE, CMD, ID, USER, DEV, PHONE, MSG),
 * plain or in the envelope SmsReplyHandler reads.
 */
public class SmsMessage {
	private RequestHeader header = new RequestHeader();
	private String type = "";
	private String userName = "";
	private String deviceId = "";
	private String phoneNumber = "";
	private String content = "";

	// Throws when the text holds no TYPE field; the content is then the text itself
	public void parse(String text) throws Exception {
		content = text;
		Vector words = StringUtil.split(text.trim());
		// Seven space-separated words with "2" as the second mark the envelope form, and the
		// decoded text then replaces both text and content. split keeps empty pieces, so extra
		// spaces change the word count.
		if (words.size() == 7 && "2".equals(words.elementAt(1))) {
			text = new SmsReplyHandler(null, null).parseMessage(text.trim());
			content = text;
		}
		boolean typed = false;
		Vector fields = StringUtil.split(text, "#");
		for (int i = 0; i < fields.size(); i++) {
			String field = (String) fields.elementAt(i);
			// Only the first '|' splits key from value, so "MSG|a|b" gives the content "a|b".
			// Pieces without a '|' are skipped.
			int sep = field.indexOf('|');
			if (sep == -1) {
				continue;
			}
			String key = field.substring(0, sep).trim();
			String value = field.substring(sep + 1);
			// Keys are trimmed and matched ignoring case, while values keep their spaces except
			// for TYPE and ID. A repeated key overwrites the earlier value.
			if (StringUtil.equals(key, "TYPE", true)) {
				type = value.trim();
				typed = true;
			} else if (StringUtil.equals(key, "CMD", true)) {
				header.setCommandCode(value);
			} else if (StringUtil.equals(key, "ID", true)) {
				header.transactionId = value.trim();
			} else if (StringUtil.equals(key, "USER", true)) {
				userName = value;
			} else if (StringUtil.equals(key, "DEV", true)) {
				deviceId = value;
			} else if (StringUtil.equals(key, "PHONE", true)) {
				phoneNumber = value;
			} else if (StringUtil.equals(key, "MSG", true)) {
				content = value;
			}
		}
		// Fields read so far stay set even when this exception is thrown.
		if (!typed) {
			throw new Exception("Invalid Message.");
		}
	}

	public RequestHeader getHeader() {
		return header;
	}

	public String getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getContent() {
		return content;
	}
}
