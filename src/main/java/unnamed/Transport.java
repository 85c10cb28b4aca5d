/*
 * Turns a SOAP envelope into UTF-8 XML bytes and parses a response stream back into an envelope,
 * leaving the actual exchange with the service at url to subclasses. The public debug flag and
 * dump fields are there for callers to inspect the last request and response.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Base of the SOAP transports: the service URL, the debug dumps, and the envelope written to
 * and read from bytes.
 */
public abstract class Transport {
	protected String url;

	/** When set, the last request and response are kept in requestDump and responseDump. */
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public Transport(String url) {
		this.url = url;
	}

	/**
	 * The envelope written as UTF-8 XML.
	 */
	protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		XmlSerializer writer = new KXmlSerializer();
		// The declared encoding must match the bytes the serializer writes, which is why UTF-8 is
		// named here.
		writer.setOutput(bos, "UTF-8");
		envelope.write(writer);
		// Flushing before toByteArray is needed, or output still buffered in the serializer would
		// be missing.
		writer.flush();
		return bos.toByteArray();
	}

	/**
	 * Reads the response envelope from the stream into the envelope's bodyIn.
	 */
	protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException, IOException {
		XmlPullParser parser = new KXmlParser();
		// Namespace processing makes the parser report each element's namespace, so the envelope
		// can match SOAP elements by namespace.
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		// A null encoding lets the parser detect the encoding from the stream itself.
		parser.setInput(is, null);
		envelope.parse(parser);
	}
}
