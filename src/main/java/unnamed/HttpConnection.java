/*
 * HTTP connection contract for posting a body and reading the reply: set method and headers, write
 * via openOutputStream, read via openInputStream, then disconnect.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The HTTP connection a SoapTransport call posts its envelope over.
 */
public interface HttpConnection {

	public void setRequestProperty(String key, String value) throws IOException;

	public void setRequestMethod(String method) throws IOException;

	public OutputStream openOutputStream() throws IOException;

	public InputStream openInputStream() throws IOException;

	public void disconnect() throws IOException;
}
