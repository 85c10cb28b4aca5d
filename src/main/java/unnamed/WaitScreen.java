/*
 * Builds a titled Form that is shown while waiting for a reply.
 */
package unnamed;

/**
 * A form shown while the program waits for an answer: its title, its text and the commands the
 * client adds.
 */
public class WaitScreen extends Form
{
	public WaitScreen(String title)
	{
		super(title);
	}
}
