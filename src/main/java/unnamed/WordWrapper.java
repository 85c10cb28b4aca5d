/*
 * Splits text at '\n' into paragraphs and wraps each one greedily by pixel width. A long word is
 * broken mid-word. The result is then cut to as many lines as font-height rows fit in maxHeight.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Breaks a text into lines that fit a width: at line breaks, then between words, then inside
 * words too long for a line.
 */
public class WordWrapper
{
	public static String[] wrap(String text, Font font, int maxWidth, int maxHeight)
	{
		Vector lines = new Vector();
		// For example, maxHeight 50 with a 12-pixel font gives 4 lines. The inner max avoids
		// division by zero, and the outer one keeps at least one line.
		int maxLines = Math.max(1, maxHeight / Math.max(1, font.getHeight()));
		int start = 0;
		int length = text.length();
		// Using <= means a trailing newline yields a final empty line: "a\n" gives "a" and "".
		while (start <= length && lines.size() < maxLines)
		{
			int end = text.indexOf('\n', start);
			if (end < 0)
			{
				end = length;
			}
			wrapParagraph(text.substring(start, end), font, maxWidth, lines);
			start = end + 1;
		}
		// One paragraph can add several lines and overshoot maxLines, so the excess is dropped
		// from the end.
		while (lines.size() > maxLines)
		{
			lines.removeElementAt(lines.size() - 1);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	private static void wrapParagraph(String text, Font font, int maxWidth, Vector lines)
	{
		// Strips the '\r' of a CRLF line end, which would otherwise be measured and drawn.
		if (text.length() > 0 && text.charAt(text.length() - 1) == '\r')
		{
			text = text.substring(0, text.length() - 1);
		}
		// The length > 1 guard emits a single character that is wider than maxWidth as a line of
		// its own, rather than looping forever.
		while (font.stringWidth(text) > maxWidth && text.length() > 1)
		{
			// The longest head that fits, cut after the last space in it when there is one.
			int fit = 1;
			while (fit < text.length() && font.substringWidth(text, 0, fit + 1) <= maxWidth)
			{
				fit++;
			}
			// The search starts at index fit, the first character that does not fit, so a space
			// exactly there still yields a cut whose head fits. A result of 0 or -1 means there is
			// no usable space, so the cut falls back to a hard break at fit.
			int cut = text.lastIndexOf(' ', fit);
			if (cut <= 0)
			{
				cut = fit;
			}
			lines.addElement(text.substring(0, cut));
			// trim drops the space left at the start of the remainder, and any spaces after it.
			text = text.substring(cut).trim();
		}
		lines.addElement(text);
	}
}
