/*
 * Parse-based string checks: isInteger accepts any int, and isPositive any long above zero; input
 * that fails to parse gives false.
 */
package unnamed;

public class NumberUtils {

	public static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	public static boolean isPositive(String s) {
		try {
			if (Long.parseLong(s) > 0) {
				return true;
			}
		} catch (NumberFormatException ex) {
			return false;
		}
		return false;
	}
	
}
