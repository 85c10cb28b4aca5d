package unnamed;

/**
 * Receives the commands of a screen.
 */
public interface CommandActionListener
{
	public void commandAction(Command command, Screen screen);
}
