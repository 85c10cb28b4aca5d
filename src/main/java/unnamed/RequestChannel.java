/*
 * Contract for a channel that writes an envelope and sends a named request with a header, a
 * request id and a result listener.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public interface RequestChannel {

	public void setEnvelope(SoapEnvelope2 ev);
	
	public void write(RequestOutput os, Object envelope)
			throws IOException;


	public Object send(SoapHeader soapHeader, String methodName,
			String requestId, ResultListener2 resultListener)
			throws IOException, XmlPullParserException;
}
