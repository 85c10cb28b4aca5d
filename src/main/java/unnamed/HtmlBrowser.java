/*
 * Loads a page bundled with the MIDlet and shows it as plain text in this text item. loadUrl maps
 * a resource URL to a class-path path, read decodes the whole stream as UTF-8, and toText scans
 * the markup once. That scan skips tags, decodes a few entities and collapses white space. Any
 * read failure shows the error message in place of the page, or the URL when there is no message.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shows the text of an HTML page from the MIDlet's resources ("resource://name.html"): tags are
 * dropped, paragraphs, headings and line breaks start new lines.
 */
public class HtmlBrowser extends TextItem
{
	public HtmlBrowser(Attributes style)
	{
		super(null, "", style);
	}

	public void loadUrl(String url)
	{
		String path = url;
		if (path.startsWith("resource://"))
		{
			path = "/" + path.substring("resource://".length());
		}
		try
		{
			setText(toText(read(path)));
		}
		catch (IOException e)
		{
			setText(e.getMessage() != null ? e.getMessage() : url);
		}
	}

	private String read(String path) throws IOException
	{
		InputStream in = getClass().getResourceAsStream(path);
		if (in == null)
		{
			// A missing resource becomes an IOException, so loadUrl reports it like any other read
			// failure.
			throw new IOException(path);
		}
		try
		{
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer sb = new StringBuffer();
			char[] buf = new char[512];
			int n;
			while ((n = reader.read(buf)) != -1)
			{
				sb.append(buf, 0, n);
			}
			return sb.toString();
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * The text of the page: tags dropped, white space joined, block tags as line breaks.
	 */
	static String toText(String html)
	{
		StringBuffer out = new StringBuffer();
		boolean space = false;
		int i = 0;
		int n = html.length();
		while (i < n)
		{
			char c = html.charAt(i);
			if (c == '<')
			{
				int end = html.indexOf('>', i);
				if (end < 0)
				{
					// An unclosed tag swallows the rest of the text.
					end = n - 1;
				}
				String tag = html.substring(i + 1, end).trim().toLowerCase();
				if (tag.startsWith("/"))
				{
					// Opening and closing tags are treated alike.
					tag = tag.substring(1);
				}
				if (tag.startsWith("title"))
				{
					// The page title is not part of the text.
					int close = html.toLowerCase().indexOf("</title>", end);
					// Skips to the end of </title>; when there is none, only the tag itself is
					// skipped.
					end = (close < 0) ? end : close + "</title>".length() - 1;
				}
				else if (tag.startsWith("br") || tag.startsWith("p") || tag.startsWith("h")
						|| tag.startsWith("li") || tag.startsWith("div"))
				{
					// Block tags end the line. p, h and div tags add a blank line, br and li add a
					// single break, and nothing is added at the very start. Matching is by prefix,
					// so any tag starting with p or h counts, e.g. pre or hr.
					trimEnd(out);
					if (out.length() > 0 && !tag.startsWith("br") && !tag.startsWith("li"))
					{
						out.append('\n');
					}
					if (out.length() > 0)
					{
						out.append('\n');
					}
					space = false;
				}
				i = end + 1;
			}
			else if (c == '&')
			{
				int end = html.indexOf(';', i);
				// Unknown entities, and any whose name runs to 7 characters or more, are kept: the
				// ampersand is written as a literal and scanning goes on, so &copy; stays as is.
				String entity = (end > i && end - i < 8) ? html.substring(i + 1, end) : "";
				String value = entity.equals("amp") ? "&" : entity.equals("lt") ? "<" : entity.equals("gt") ? ">"
						: entity.equals("quot") ? "\"" : entity.equals("nbsp") ? " " : null;
				if (value != null)
				{
					out.append(value);
					i = end + 1;
				}
				else
				{
					out.append(c);
					i++;
				}
				space = false;
			}
			else if (c == ' ' || c == '\n' || c == '\r' || c == '\t')
			{
				// Runs of white space collapse into at most one space, written only before the
				// next visible character.
				space = true;
				i++;
			}
			else
			{
				// No space is written at the start or right after a line break.
				if (space && out.length() > 0 && out.charAt(out.length() - 1) != '\n')
				{
					out.append(' ');
				}
				space = false;
				out.append(c);
				i++;
			}
		}
		// Trailing spaces and line breaks are dropped.
		trimEnd(out);
		return out.toString();
	}

	private static void trimEnd(StringBuffer sb)
	{
		while (sb.length() > 0 && (sb.charAt(sb.length() - 1) == ' ' || sb.charAt(sb.length() - 1) == '\n'))
		{
			sb.setLength(sb.length() - 1);
		}
	}
}
