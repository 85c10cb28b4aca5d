/*
 * Element node that keeps its attributes as {namespace, name, value} string triples and its
 * namespace declarations as {prefix, uri} pairs. parse reads this tag's new declarations and its
 * attributes from the parser, calls reset, and parses the children through XmlNode. It leaves the
 * parser past the end tag. write mirrors this: it sets the prefixes, then writes the start tag,
 * attributes, children and end tag. selectChild is forwarded to delegate when one is set.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class XmlElement extends XmlNode
{
    protected String name;
    protected String namespace;
    protected Vector attributes;
    protected XmlNode delegate;
    protected Vector namespaceDecls;

    public XmlElement()
    {
    }

    public void reset()
    {
    }

    public XmlElement selectChild(String namespace, String name)
    {
        // With a delegate set, child lookup ignores this element's own children.
        return delegate == null ?
            super.selectChild(namespace, name) : delegate.selectChild(namespace, name);
    }

    public int getAttributeCount()
    {
        // Zero when no attribute was ever added; the index accessors below assume the vector
        // exists.
        return attributes == null ? 0 : attributes.size();
    }

    public String getAttributeNamespace(int i)
    {
        return ((String[]) attributes.elementAt(i))[0];
    }

    public String getAttributeName(int i)
    {
        return ((String[]) attributes.elementAt(i))[1];
    }

    public String getAttributeValue(int i)
    {
        return ((String[]) attributes.elementAt(i))[2];
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getName()
    {
        return name;
    }

    public String getNamespacePrefix(int i)
    {
        return ((String[]) namespaceDecls.elementAt(i))[0];
    }

    public String getNamespaceUri(int i)
    {
        return ((String[]) namespaceDecls.elementAt(i))[1];
    }

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // The declarations made on this start tag are those between the counts at the parent depth
        // and the current depth. For example, with counts 1 and 3, indices 1 and 2 are added.
        for (int i = parser.getNamespaceCount(parser.getDepth() - 1); i < parser.getNamespaceCount(parser.getDepth()); i++)
        {
            addNamespace(parser.getNamespacePrefix(i), parser.getNamespaceUri(i));
        }

        for (int i = 0; i < parser.getAttributeCount(); i++)
        {
            addAttribute(parser.getAttributeNamespace(i), parser.getAttributeName(i), parser.getAttributeValue(i));
        }

        reset();

        // Name and namespace are not read from the parser here; if they are null, the require call
        // below matches any end tag.
        if (parser.isEmptyElementTag())
        {
            parser.next();
        }
        else
        {
            parser.next();
            super.parse(parser);
            // An element with an explicit end tag but no content gets one empty
            // ignorable-whitespace child.
            if (getChildCount() == 0) addChild(XmlPullParser.IGNORABLE_WHITESPACE, "");
        }

        // The parser must stand on the END_TAG of this element's name and namespace, and it is then
        // advanced past that event.
        parser.require(XmlPullParser.END_TAG, getNamespace(), getName());
        parser.next();
    }

    public void addAttribute(String namespace, String name, String value)
    {
        if (attributes == null) attributes = new Vector();
        // A null namespace is stored as "", so the equals checks in the loop never meet null.
        if (namespace == null) {
            namespace = "";
        }
        // A matching namespace and name is updated in place: a null value removes it, and any
        // other value replaces the old one. For example, adding ("", "id", null) deletes an
        // existing id attribute.
        for (int i = attributes.size() - 1; i >= 0; i--)
        {
            String[] attr = (String[]) attributes.elementAt(i);
            if (attr[0].equals(namespace) && attr[1].equals(name))
            {
                if (value == null)
                {
                    attributes.removeElementAt(i);
                }
                else
                {
                    attr[2] = value;
                }
                return;
            }
        }
        // No match was found, so the triple is appended, even when the value is null.
        attributes.addElement(new String[]{namespace, name, value});
    }

    public void addNamespace(String namespacePrefix, String uri)
    {
        if (namespaceDecls == null) namespaceDecls = new Vector();
        // Declarations are appended without any duplicate check.
        namespaceDecls.addElement(new String[]{namespacePrefix, uri});
    }

    protected void setDelegate(XmlNode delegate)
    {
        this.delegate = delegate;
    }

    public void write(XmlSerializer writer) throws IOException
    {
        // Prefixes are set before startTag, as XmlSerializer needs them declared before the tag
        // they apply to.
        if (namespaceDecls != null)
        {
            for (int i = 0; i < namespaceDecls.size(); i++)
            {
                writer.setPrefix(getNamespacePrefix(i), getNamespaceUri(i));
            }
        }

        writer.startTag(getNamespace(), getName());
        
        int attributeCount = getAttributeCount();
        for (int i = 0; i < attributeCount; i++)
        {
            writer.attribute(getAttributeNamespace(i), getAttributeName(i), getAttributeValue(i));
        }

        writeChildren(writer);

        writer.endTag(getNamespace(), getName());
    }
}
