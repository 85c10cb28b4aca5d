package unnamed;

public class NumberUtils {

	public static boolean isInteger(String s) {
		int i = 0;
		try {
			i = Integer.parseInt(s);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	public static boolean isPositive(String s) {
		long i = 0;
		try {
			i = Long.parseLong(s);
			if (i > 0) {
				return true;
			}
		} catch (NumberFormatException ex) {
			return false;
		}
		return false;
	}
	
}
