/*
 * Writes a request as an Envelope and Body around bodyOut, and reads a response back into bodyIn
 * with a namespace-aware XmlPullParser. Each tag is checked with require, which throws
 * XmlPullParserException on any mismatch. parseBody, readElement and SoapFault.parse leave the
 * parser on the event after an element, while skip leaves it on the end tag, so each caller moves
 * on to match. Subclasses override newObject to choose what elements are read into, and writeBody
 * to change how the request is written.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP envelope: bodyOut is written as the request body, and the response body is read into
 * bodyIn (a SoapFault when the service answered with one).
 */
public class SoapEnvelope {
	/** SOAP 1.1 (110) unless the version is 120 or more (SOAP 1.2). */
	public int version;
	/** The envelope namespace of that version. */
	public String env;

	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
		// Any version below 120 gets the SOAP 1.1 namespace. Both reading and writing match tags
		// against this one field.
		env = version >= 120 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
	}

	/**
	 * Reads the whole envelope; a Header is skipped.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		// nextTag skips whitespace and throws on any other text, so the document must begin with
		// the Envelope element.
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace())
				&& "Header".equals(parser.getName())) {
			// After skip the parser stands on the Header end tag, and nextTag then moves to the
			// Body start tag.
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		parseBody(parser);
		// parseBody returns on the Body end tag, which must come right before the Envelope end
		// tag.
		parser.require(XmlPullParser.END_TAG, env, "Body");
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, env, "Envelope");
	}

	/**
	 * Reads the body's first element into bodyIn; any further elements are skipped. The parser
	 * stands on the Body start tag before and on its end tag after.
	 */
	public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		// The loop runs while each step ends on a start tag, and the Body end tag stops it. A body
		// holding no elements leaves bodyIn null.
		parser.nextTag();
		while (parser.getEventType() == XmlPullParser.START_TAG) {
			if (bodyIn != null) {
				// skip stops on the end tag, so nextTag is needed to reach the following element
				// or the Body end.
				skip(parser);
				parser.nextTag();
			} else if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
				SoapFault fault = new SoapFault();
				fault.parse(parser);
				bodyIn = fault;
				// fault.parse and readElement stop on the event after the element. skipSpace
				// passes one whitespace text event so that the loop test sees the next tag.
				skipSpace(parser);
			} else {
				bodyIn = readElement(parser);
				skipSpace(parser);
			}
		}
	}

	/**
	 * Reads the element the parser stands on and moves past its end tag. An element holding only
	 * text gives that text; one with child elements, or empty, gives a SoapRequest (newObject)
	 * holding its children in order.
	 */
	protected Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		SoapRequest object = null;
		StringBuffer text = new StringBuffer();
		parser.next();
		// Text before, between or after child elements is gathered, but it is used only when no
		// child element appears.
		while (parser.getEventType() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (object == null) object = newObject(namespace, name);
				String childName = parser.getName();
				// Only the local name is kept as the property name; the child's namespace is
				// dropped.
				object.addProperty(childName, readElement(parser));
			} else {
				text.append(parser.getText());
				parser.next();
			}
		}
		parser.next();
		// For example, <a>5</a> gives the untrimmed "5", and <a><b>1</b></a> gives an object a
		// with property b of "1". <a/>, or an element holding only whitespace, gives an object a
		// with no properties.
		if (object == null && text.toString().trim().length() > 0) {
			return text.toString();
		}
		return object != null ? object : newObject(namespace, name);
	}

	/**
	 * The object an element of the response with child elements is read into.
	 */
	protected SoapRequest newObject(String namespace, String name) {
		return new SoapRequest(namespace, name);
	}

	/**
	 * Writes the envelope with bodyOut in its Body.
	 */
	public void write(XmlSerializer writer) throws IOException {
		// Binding the prefix before the first start tag makes the envelope tags use it.
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Body");
		writeBody(writer);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
	}

	/**
	 * Writes bodyOut, a SoapRequest, as its element with one child element per property; the
	 * properties are in no namespace.
	 */
	public void writeBody(XmlSerializer writer) throws IOException {
		writeElement(writer, (SoapRequest) bodyOut, false);
	}

	/**
	 * Writes the object as an element holding one element per property, with the property's
	 * value as its text (none for null). The properties are in the object's namespace when
	 * qualified is set, else in no namespace.
	 */
	protected void writeElement(XmlSerializer writer, SoapRequest object, boolean qualified) throws IOException {
		// A null namespace is written as no namespace. Only one level is written: each property's
		// value goes out as its toString() text.
		String namespace = object.getNamespace() == null ? "" : object.getNamespace();
		String childNamespace = qualified ? namespace : "";
		if (qualified) writer.setPrefix("", namespace);
		writer.startTag(namespace, object.getName());
		for (int i = 0; i < object.getChildCount(); i++) {
			Object value = object.getChild(i);
			writer.startTag(childNamespace, object.getChildName(i));
			if (value != null) writer.text(value.toString());
			writer.endTag(childNamespace, object.getChildName(i));
		}
		writer.endTag(namespace, object.getName());
	}

	/**
	 * Moves from the start tag the parser stands on to its matching end tag.
	 */
	static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		// Counts nested start and end tags from 1 and stops when the count is back at 0, which is
		// on the element's own end tag.
		while (depth > 0) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) depth++;
			else if (type == XmlPullParser.END_TAG) depth--;
		}
	}

	private static void skipSpace(XmlPullParser parser) throws IOException, XmlPullParserException {
		// At most one whitespace text event is passed; any other event is left for the caller.
		if (parser.getEventType() == XmlPullParser.TEXT && parser.isWhitespace()) parser.next();
	}
}
