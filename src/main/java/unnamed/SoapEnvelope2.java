/*
 * Extends SoapEnvelope with three things. A per-envelope map from element namespace and name to a
 * SoapRequest subclass is used by newObject while a response is read. The dotNet switch is passed
 * to writeElement as its qualified flag. getBody unwraps the response element.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlSerializer;

/**
 * The envelope the services use: setBody gives the request, getBody the result the response
 * carried, and elements named by setNamespace are read into the class given there.
 */
public class SoapEnvelope2 extends SoapEnvelope {
	/** Writes the request's parameters in the request's namespace, as .NET services read them. */
	public boolean dotNet;

	private Hashtable classMap = new Hashtable();

	public SoapEnvelope2(int version) {
		super(version);
	}

	public void setBody(Object body) {
		bodyOut = body;
	}

	/**
	 * The result: the first child of the response element in the body (the method's Result),
	 * or the body itself when it has no children.
	 */
	public Object getBody() {
		// For a body <addResponse><addResult>3</addResult></addResponse>, bodyIn is a SoapRequest
		// with one child "3", and that child is returned. A SoapFault, a String or a childless
		// object is returned as it is.
		if (bodyIn instanceof SoapRequest && ((SoapRequest) bodyIn).getChildCount() > 0) {
			return ((SoapRequest) bodyIn).getChild(0);
		}
		return bodyIn;
	}

	/**
	 * Response elements of that namespace and name are read into a new instance of type, when
	 * type is a SoapRequest with a no-argument constructor.
	 */
	public void setNamespace(String namespace, String name, Class type) {
		// The key joins namespace and name as {namespace}name, the same form newObject builds, so
		// a later call for the same pair replaces the type.
		classMap.put("{" + namespace + "}" + name, type);
	}

	protected SoapRequest newObject(String namespace, String name) {
		Class type = (Class) classMap.get("{" + namespace + "}" + name);
		if (type != null && SoapRequest.class.isAssignableFrom(type)) {
			try {
				// newInstance needs a public no-argument constructor, and the namespace and name
				// are then set through the protected fields. Any failure falls back to a plain
				// SoapRequest.
				SoapRequest object = (SoapRequest) type.newInstance();
				object.namespace = namespace;
				object.name = name;
				return object;
			} catch (Exception e) {
				// no usable constructor: read it as a plain SoapRequest
			}
		}
		return super.newObject(namespace, name);
	}

	public void writeBody(XmlSerializer writer) throws IOException {
		writeElement(writer, (SoapRequest) bodyOut, dotNet);
	}
}
