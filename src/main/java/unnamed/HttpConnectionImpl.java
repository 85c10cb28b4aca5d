/*
 * Adapts the HttpConnection contract to a MIDP HTTP connection, delegating every call to one
 * lazily opened connection that disconnect closes and forgets.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

/**
 * HttpConnection over MIDP's javax.microedition.io.HttpConnection. The connection is opened on
 * its first use, so creating this object does no I/O.
 */
public class HttpConnectionImpl implements HttpConnection {
	private String url;
	private javax.microedition.io.HttpConnection connection;

	public HttpConnectionImpl(String url) {
		this.url = url;
	}

	/**
	 * Opens on first use, read-write with timeout exceptions requested; every delegating method
	 * goes through here, so calling any of them after disconnect opens a new connection to the
	 * same URL.
	 */
	private javax.microedition.io.HttpConnection getConnection() throws IOException {
		if (connection == null) {
			connection = (javax.microedition.io.HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
		}
		return connection;
	}

	public void setRequestProperty(String key, String value) throws IOException {
		getConnection().setRequestProperty(key, value);
	}

	public void setRequestMethod(String method) throws IOException {
		getConnection().setRequestMethod(method);
	}

	public OutputStream openOutputStream() throws IOException {
		return getConnection().openOutputStream();
	}

	public InputStream openInputStream() throws IOException {
		return getConnection().openInputStream();
	}

	public void disconnect() throws IOException {
		if (connection != null) {
			javax.microedition.io.HttpConnection c = connection;
			// The field is cleared before close, so a close that throws still leaves the object
			// ready to reopen.
			connection = null;
			c.close();
		}
	}
}
