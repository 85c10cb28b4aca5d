/*
 * Int codes for an Alert's type: info, error and confirmation.
 */
package unnamed;

/**
 * The kinds of Alert.
 */
public class AlertTypes
{
	public static final int INFO = 1;
	public static final int ERROR = 3;
	public static final int CONFIRMATION = 5;
}
