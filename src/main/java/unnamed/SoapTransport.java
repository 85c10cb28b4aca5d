/*
 * Sends a SOAP envelope as an HTTP POST and parses the reply into the same envelope. call
 * serializes the envelope, opens a connection through the overridable openConnection, writes the
 * body and hands the response stream to parseResponse. With debug on, the request and response are
 * also kept as strings. release closes the stream and connection and clears busy. call checks busy
 * in its finally block, so a release made while call runs turns the call into an
 * InterruptedIOException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Transport for the simple HTTP POST transport protocol.
 */
public class SoapTransport extends Transport
{
	HttpConnection connection;
	OutputStream requestStream;
	InputStream responseStream;
	
	private boolean busy = false;

	/**
	 * URL for this server
	 */
	public SoapTransport(String url)
	{
		super(url);
	}
	
	/**
	 * Perform the remote invocation
	 * @param action SOAP action, sent as an empty quoted string when null
	 * @param envelope data to send
	 */
	public void call(String action, SoapEnvelope envelope) throws IOException, XmlPullParserException
	{
		// Custom action line
		if (action == null) action = "\"\""; 

		// Create data to be sent
		byte[] data = createRequestData(envelope);

		// The debug dumps are reset on every call, so they always describe the latest request.
		requestDump = (debug) ? new String(data) : null;
		responseDump = null;

		try
		{
			busy = true;
			connection = openConnection();

			connection.setRequestProperty("SOAPAction", action);
			connection.setRequestProperty("Content-Type", "text/xml");
			// Content-Length is the byte count of the serialized envelope.
			connection.setRequestProperty("Content-Length", "" + data.length);
			connection.setRequestProperty("User-Agent", "kSOAP/2.0");
			connection.setRequestMethod("POST");

			requestStream = connection.openOutputStream();
			requestStream.write(data, 0, data.length);
			requestStream.close();
			// The request bytes are dropped before the response is awaited.
			data = null;

			responseStream = connection.openInputStream();
			if (debug)
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[256];
				int rd;
				while ((rd = responseStream.read(buf, 0, 256)) != -1) bos.write(buf, 0, rd);
				bos.flush();
				buf = bos.toByteArray();
				responseDump = new String(buf);
				responseStream.close();
				// Reading the dump uses up the network stream, so parsing reads the in-memory copy
				// instead.
				responseStream = new ByteArrayInputStream(buf);
			}

			parseResponse(envelope, responseStream);
		}
		finally
		{
			// busy is false only if release ran during the call; the InterruptedIOException thrown
			// here replaces any exception from the try block.
			if (!busy)
			{
				throw new InterruptedIOException();
			}
			release();
		}

		// A fault is thrown only after the connection has been released.
		if (envelope.bodyIn instanceof SoapFault)
			throw (SoapFault) envelope.bodyIn;
	}

	/**
	 * Release the connection
	 */
	
	public void release()
	{
		busy = false;
		// Close errors are ignored and the fields are nulled, so a second release does nothing.
		if (responseStream != null)
		{
			try
			{
				responseStream.close();
			}
			catch (Throwable ig)
			{
			}
			responseStream = null;
		}

		if (connection != null)
		{
			try
			{
				connection.disconnect();
			}
			catch (Throwable ig)
			{
			}
			connection = null;
		}
	}

	/**
	 * Factory method
	 */
	protected HttpConnection openConnection()
	{
		return new HttpConnectionImpl(url);
	}
}
