package unnamed;

/**
 * A command of the toolkit. It is an lcdui command, so the DisplayManager can hand it to the host,
 * which shows it on a soft key.
 */
public class Command extends javax.microedition.lcdui.Command
{
	public Command(String label, int commandType, int priority)
	{
		super(label, commandType, priority);
	}
}
