package unnamed;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The name SoapTransport throws under: kxml2's XmlPullParserException.
 */
public class XmlParseException extends XmlPullParserException {
	public XmlParseException(String message) {
		super(message);
	}
}
