/*
 * Reads a Fault element's faultcode and faultstring and reports them together as the exception
 * message. Being an IOException, it can be thrown along I/O paths once it has been read.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A SOAP Fault read from a response body. SoapTransport throws it once the call is over.
 */
public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	/**
	 * Reads the Fault element the parser stands on, up to and past its end tag. Children other
	 * than faultcode and faultstring are skipped.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		// The null namespace lets the Fault tag match in any namespace. nextText leaves the parser
		// on each child's end tag, so nextTag reaches the next child or the Fault end tag.
		parser.require(XmlPullParser.START_TAG, null, "Fault");
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if (name.equals("faultcode")) {
				faultcode = parser.nextText();
			} else if (name.equals("faultstring")) {
				faultstring = parser.nextText();
			} else {
				SoapEnvelope.skip(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "Fault");
		parser.next();
	}

	/**
	 * A missing code or string shows as "null", for example "null: null".
	 */
	public String getMessage() {
		return faultcode + ": " + faultstring;
	}
}
