package unnamed;

/**
 * The Header element of a SOAP envelope; its child elements are the header entries.
 */
public class SoapHeader extends XmlElement {
}
