/*
 * Splits a string into tokens separated by any character in a delimiter set, skipping runs of
 * delimiters so no empty token is returned. position always sits on the first character of the
 * next token, and hasMore records whether such a token exists. reset starts over on new text, and
 * the Enumeration methods delegate to the token methods.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class TokenEnumerator implements Enumeration
{
    private String text;
    private char[] chars;
    private String delimiters;
    private int position;
    private boolean hasMore;

    public TokenEnumerator(String text, String delimiters)
    {
        reset(text, delimiters);
    }

    public void reset(String text, String delimiters)
    {
        this.text = text;
        this.delimiters = delimiters;
        this.chars = text.toCharArray();
        this.position = 0;

        // Empty text, or text made only of delimiters, reports no tokens.
        skipDelimiters(text, chars, this.delimiters);
    }

    protected void skipDelimiters(String text, char[] chars, String delimiters)
    {
        for (; position < chars.length; position++)
        {
            if (delimiters.indexOf(chars[position]) == -1)
            {
                hasMore = true;
                return;
            }
        }

        hasMore = false;
    }

    public boolean hasMoreTokens()
    {
        return hasMore;
    }

    public String nextToken()
    {
        if (!hasMore)
        {
            throw new NoSuchElementException();
        }
        
        // Starts one past position, because position is already known not to be a delimiter; for
        // example, ",a,,bc" split on "," gives "a", then "bc".
        int s = position+1;
        int len = chars.length;

        for (; s < len; s++)
        {
            if (delimiters.indexOf(chars[s]) != -1)
            {
                break;
            }
        }
        
        // No delimiter follows, so the token runs to the end of the text and hasMore becomes
        // false.
        if (s >= len) 
        {
            String res = text.substring(position);
            position = s;
            
            skipDelimiters(text, chars, delimiters);
            
            return res;
        }
        else 
        {
            String res = text.substring(position, s);
            
            position = s;
            
            skipDelimiters(text, chars, delimiters);
            
            return res;
        }
    }

    public boolean hasMoreElements()
    {
        return hasMoreTokens();
    }

    public Object nextElement()
    {
        return nextToken();
    }
}
