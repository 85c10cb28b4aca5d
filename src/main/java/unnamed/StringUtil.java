/*
 * Provides split, replace, removal and search of a single character, and a null-aware comparison,
 * all scanning left to right.
 */
package unnamed;

import java.util.Vector;

/**
 * String helpers that CLDC's String lacks.
 */
public class StringUtil {

	// Splits on single spaces
	public static Vector split(String s) {
		return split(s, " ");
	}

	// Splits on every delimiter; empty pieces (also leading and trailing ones) are kept
	public static Vector split(String s, String delimiter) {
		// split("a  b", " ") gives "a", "" and "b". The empty string gives one empty piece, so the
		// Vector is never empty.
		Vector v = new Vector();
		int start = 0;
		int index = s.indexOf(delimiter);
		while (index != -1) {
			v.addElement(s.substring(start, index));
			start = index + delimiter.length();
			index = s.indexOf(delimiter, start);
		}
		v.addElement(s.substring(start));
		return v;
	}

	public static String removeChar(String s, char c) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != c) {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	// Replaces every occurrence of from with to
	public static String replace(String s, String from, String to) {
		StringBuffer sb = new StringBuffer();
		int start = 0;
		// Matches do not overlap and scanning resumes after each one, so replace("aaa", "aa", "b")
		// gives "ba".
		int index = s.indexOf(from);
		while (index != -1) {
			sb.append(s.substring(start, index)).append(to);
			start = index + from.length();
			index = s.indexOf(from, start);
		}
		sb.append(s.substring(start));
		return sb.toString();
	}

	public static boolean contains(String s, char c) {
		return s.indexOf(c) != -1;
	}

	public static boolean equals(String a, String b, boolean ignoreCase) {
		// Two nulls are equal, but null and a string never are.
		if (a == null || b == null) {
			return a == b;
		}
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}
}
