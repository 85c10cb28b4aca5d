package unnamed;

/**
 * Carries only an optional message and adds nothing to ProtocolException.
 */
public class XmlException extends ProtocolException
{
	/**
	 * Just the constructor
	 */
	public XmlException()
	{
	};

	/**
	 * Just a constructor
	 */
	public XmlException(String message)
	{
		super(message);
	}
}
