package unnamed;

/**
 * The StringTable under the name LoginForm uses.
 */
public class Messages extends StringTable
{
	public static String format(int index, String[] args) { return formatText(index, args); }
}
