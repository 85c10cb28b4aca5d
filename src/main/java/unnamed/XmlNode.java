/*
 * Stores a node's mixed content in document order as type-tagged pairs. It builds that content
 * from an XmlPull parser and writes it back through a serializer. For each start tag an XmlElement
 * is created, named and then left to parse its own content, which gives recursive descent.
 * selectChild looks up only element children.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A node that holds children: elements (type XmlPullParser.START_TAG) and texts (the parser's
 * event type of the text), stored as {Integer type, child} arrays.
 */
public class XmlNode
{
    /**
     * Stays null until the first addChild, so every loop goes through getChildCount, which treats
     * null as zero children.
     */
    protected Vector children;

    public XmlNode()
    {
    }

    public void addChild(int type, Object child)
    {
        if (children == null) children = new Vector();
        // Index 0 holds the event type, and index 1 holds an XmlElement for START_TAG or a String
        // for anything else.
        children.addElement(new Object[]{new Integer(type), child});
    }

    public int getChildCount()
    {
        return children == null ? 0 : children.size();
    }

    /**
     * The first child element with the given name and namespace (any namespace when null), or
     * null.
     */
    public XmlElement selectChild(String namespace, String name)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            Object[] child = (Object[]) children.elementAt(i);
            if (((Integer) child[0]).intValue() != XmlPullParser.START_TAG) continue;
            XmlElement element = (XmlElement) child[1];
            // name must be non-null. An empty-string namespace matches only elements whose
            // namespace is exactly "".
            if (name.equals(element.getName())
                && (namespace == null || namespace.equals(element.getNamespace())))
            {
                return element;
            }
        }
        return null;
    }

    /**
     * Reads the children from the parser's current event up to the end tag of this node or the
     * end of the document, where the parser is left.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        while (true)
        {
            int type = parser.getEventType();
            // Returns without consuming the end tag, so the caller decides how to step past it.
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.END_DOCUMENT) return;
            if (type == XmlPullParser.START_TAG)
            {
                // The element is added before its content is parsed, which keeps children in
                // document order.
                XmlElement element = new XmlElement();
                element.namespace = parser.getNamespace();
                element.name = parser.getName();
                addChild(type, element);
                // Leaves the parser past the element's end tag.
                element.parse(parser);
            }
            else
            {
                // Every non-tag event, such as text, CDATA or whitespace, is kept with its own
                // event type.
                String text = parser.getText();
                // Events with no text are not recorded but are still stepped past.
                if (text != null) addChild(type, text);
                parser.next();
            }
        }
    }

    public void writeChildren(XmlSerializer writer) throws IOException
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            Object[] child = (Object[]) children.elementAt(i);
            int type = ((Integer) child[0]).intValue();
            // Elements write themselves recursively, ignorable whitespace is written as such, and
            // every other stored type goes through text().
            if (type == XmlPullParser.START_TAG)
                ((XmlElement) child[1]).write(writer);
            else if (type == XmlPullParser.IGNORABLE_WHITESPACE)
                writer.ignorableWhitespace((String) child[1]);
            else
                writer.text((String) child[1]);
        }
    }
}
