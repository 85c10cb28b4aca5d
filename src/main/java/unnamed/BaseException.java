/*
 * Root checked exception, with or without a message.
 */
package unnamed;

/**
 * The base of the application's checked exceptions.
 */
public class BaseException extends Exception {
	public BaseException() {
	}

	public BaseException(String s) {
		super(s);
	}
}
