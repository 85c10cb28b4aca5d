/*
 * Keeps an element's namespace, name and children in two parallel Vectors, with a name and its
 * value at the same index. addProperty is the only method that adds to them, so both always grow
 * together.
 */
package unnamed;

import java.util.Vector;

/**
 * A SOAP element with named children: the method element of a request (its properties are the
 * parameters), and any element of a response that has child elements. Children keep their order;
 * a child's value is a String (an element holding text) or another SoapRequest.
 */
public class SoapRequest {
	protected String namespace;
	protected String name;
	protected Vector names = new Vector();
	protected Vector values = new Vector();

	public SoapRequest(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	/**
	 * Duplicate names are kept side by side. Values may be null, which SoapEnvelope writes as an
	 * empty element.
	 */
	public void addProperty(String name, Object value) {
		names.addElement(name);
		values.addElement(value);
	}

	/**
	 * The value of the first child of that name, or null when there is none.
	 */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		return i < 0 ? null : values.elementAt(i);
	}

	/**
	 * Indexes outside 0 to getChildCount() - 1 throw ArrayIndexOutOfBoundsException from Vector.
	 */
	public Object getChild(int index) {
		return values.elementAt(index);
	}

	public String getChildName(int index) {
		return (String) names.elementAt(index);
	}

	public int getChildCount() {
		return values.size();
	}
}
