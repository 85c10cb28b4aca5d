/*
 * Builds a message screen whose single text item lives in its own ItemContainer and whose lifetime
 * is run by the DisplayManager. Each time it is shown, an alert without commands gets one shared
 * OK command so the user can always leave it. Once it is on screen, any timeout other than FOREVER
 * asks the DisplayManager to end it later, after which the screen recorded before it returns.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A screen telling the user something: title, text and type. It gives way after its timeout to
 * the screen before it; with timeout -2 it stays until a command. An alert given no commands
 * gets an OK command that ends it.
 */
public class Alert extends Display
{
	/** Stays until a command is chosen. */
	public static final int FOREVER = -2;
	/**
	 * Created on first need and shared by every alert; it has no handler of its own, and the
	 * DisplayManager ends an alert that has no listener.
	 */
	private static Command dismissCommand;

	private final TextItem text;
	/** Shown with the text; the client gives none. */
	private final Image image;
	private int type;
	/**
	 * Defaults to FOREVER, so an alert stays until a command unless setTimeout is called before it
	 * is shown.
	 */
	private int timeout = FOREVER;

	public Alert(String title)
	{
		this(title, null, null, 0);
	}

	public Alert(String title, String text, Image image, int type)
	{
		super(title, new ItemContainer(null, false, null, -1));
		// A null text is stored as an empty string.
		this.text = new TextItem(null, text != null ? text : "", ListConstants.textStyle);
		container.append(this.text);
		this.image = image;
		this.type = type;
	}

	public String getString()
	{
		return text.getText();
	}

	public void setString(String s)
	{
		text.setText(s != null ? s : "");
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * @param timeout milliseconds, or FOREVER (-2)
	 */
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}

	protected void show()
	{
		// Checked on every show, and the shared command is added only while the alert has no other
		// command.
		if (commands == null || commands.getCount() == 0)
		{
			if (dismissCommand == null)
			{
				dismissCommand = new Command(StringTable.getString(81), Command.OK, 0);
			}
			addCommand(dismissCommand);
		}
		super.show();
	}

	protected void onShow()
	{
		super.onShow();
		if (timeout != FOREVER)
		{
			DisplayManager.getInstance().scheduleAlertEnd(this, timeout);
		}
	}
}
