/*
 * Reports malformed connection data as an IOException, so callers that already handle I/O errors
 * catch it too.
 */
package unnamed;

import java.io.IOException;

/**
 * Data read from a connection does not follow its protocol.
 */
public class ProtocolException extends IOException {
	public ProtocolException() {
	}

	public ProtocolException(String message) {
		super(message);
	}
}
