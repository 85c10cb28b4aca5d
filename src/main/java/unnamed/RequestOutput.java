package unnamed;

import java.io.OutputStream;

/**
 * Where a RequestChannel writes a request's envelope.
 */
public abstract class RequestOutput extends OutputStream {
}
