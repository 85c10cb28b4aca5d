/*
 * Keeps the text, size limit and lcdui constraints of an editable field drawn as a framed white
 * box. Releasing fire, or calling edit(), opens a TextBox with the same text, size and
 * constraints. The box's OK stores the edited text and notifies listeners, while its Back only
 * returns. When the password bit is set the text is drawn as one star per character.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * A text the user can edit: label above a box with the text. Fire (or a tap) opens the host's
 * text editor with the field's constraints (lcdui TextField values) and size; OK stores the
 * text and tells the item's and the form's ItemStateListener.
 */
public class TextField extends TextItem implements CommandListener
{
	/**
	 * Same value as lcdui's TextField.PASSWORD, so the constraints given to TextBox can be tested
	 * with it.
	 */
	private static final int PASSWORD = 0x10000;

	private int maxSize;
	private int constraints;
	private String inputMode;
	private TextBox editor;
	private javax.microedition.lcdui.Command okCommand;
	private javax.microedition.lcdui.Command cancelCommand;

	public TextField(String label, String text, int maxSize, int constraints)
	{
		super(label, text != null ? text : "");
		this.maxSize = maxSize;
		this.constraints = constraints;
		this.traversable = true;
	}

	public String getString()
	{
		return text;
	}

	public void setString(String text)
	{
		setText(text);
	}

	/** No text is kept as the empty text, as lcdui's TextField does. */
	public void setText(String text, Attributes attributes)
	{
		super.setText(text != null ? text : "", attributes);
	}

	/**
	 * The input mode the editor starts in (a MIDP character subset name, e.g. "PHONENUMBER").
	 */
	public void setInputMode(String mode)
	{
		this.inputMode = mode;
	}

	protected boolean keyReleased(int keyCode, int gameAction)
	{
		// The editor opens on key release, and true reports the key as handled; other keys are
		// left to the caller.
		if (gameAction == Canvas.FIRE)
		{
			edit();
			return true;
		}
		return false;
	}

	/**
	 * Opens the host's text editor on the field.
	 */
	public void edit()
	{
		String title = (label != null) ? label : "";
		try
		{
			editor = new TextBox(title, text, maxSize, constraints);
		}
		catch (IllegalArgumentException e)
		{
			// The text does not fit the constraints (e.g. a formatted number): edit from empty.
			editor = new TextBox(title, "", maxSize, constraints);
		}
		// Both commands are made on the first edit and reused by every later TextBox.
		if (okCommand == null)
		{
			okCommand = new javax.microedition.lcdui.Command(StringTable.getString(81), javax.microedition.lcdui.Command.OK, 1);
			cancelCommand = new javax.microedition.lcdui.Command(StringTable.getString(82), javax.microedition.lcdui.Command.BACK, 1);
		}
		// A null inputMode leaves the editor in the device's default mode.
		editor.setInitialInputMode(inputMode);
		editor.addCommand(okCommand);
		editor.addCommand(cancelCommand);
		editor.setCommandListener(this);
		DisplayManager.getInstance().showNative(editor);
	}

	public void commandAction(javax.microedition.lcdui.Command c, Displayable d)
	{
		// A command from any box other than the current editor is ignored. editor is cleared
		// first, so each box acts only once.
		if (d != editor)
		{
			return;
		}
		editor = null;
		DisplayManager.getInstance().showAgain();
		// Only the OK type stores the text, and listeners are told after it is stored. Back
		// returns without changing anything.
		if (c.getCommandType() == javax.microedition.lcdui.Command.OK)
		{
			setString(((TextBox) d).getString());
			notifyItemChanged();
		}
	}

	String[] wrapText(String text, int maxWidth, int maxHeight)
	{
		// Masking happens before wrapping, so line breaks and widths are measured on the stars;
		// for example, "abc" becomes "***".
		if ((constraints & PASSWORD) != 0)
		{
			StringBuffer masked = new StringBuffer();
			for (int i = 0; i < text.length(); i++)
			{
				masked.append('*');
			}
			text = masked.toString();
		}
		return super.wrapText(text, maxWidth, maxHeight);
	}

	protected void layoutText(int availWidth, int availHeight, int layoutFlags)
	{
		// Four pixels are kept for the 2-pixel inset on each side. The box then takes the whole
		// available width and at least one line of height plus 4, so a 12-pixel line gives 16.
		super.layoutText(availWidth - 4, availHeight, layoutFlags);
		textWidth = availWidth;
		textHeight = Math.max(textHeight, getLineHeight()) + 4;
	}

	public void paint(int canvasX, int canvasY, int clipX1, int clipX2, Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(canvasX, canvasY, textWidth, textHeight);
		g.setColor(0x808080);
		// drawRect with width - 1 and height - 1 covers exactly textWidth by textHeight pixels.
		g.drawRect(canvasX, canvasY, textWidth - 1, textHeight - 1);
		// The text starts 2 pixels in, and the clip narrows by 2 on each side to match the inset
		// kept in layoutText.
		super.paint(canvasX + 2, canvasY + 2, clipX1 + 2, clipX2 - 2, g);
	}
}
