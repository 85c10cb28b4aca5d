/*
 * Application-level exception carrying an optional message up through BaseException.
 */
package unnamed;

/**
 * An exception of the application.
 */
public class AppException extends BaseException {
	public AppException() {
	}

	public AppException(String s) {
		super(s);
	}
}
