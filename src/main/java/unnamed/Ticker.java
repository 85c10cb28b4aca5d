/*
 * Subclasses the platform ticker so screens can show scrolling text given at construction.
 */
package unnamed;

/**
 * Text that runs across the top of a screen under its title.
 */
public class Ticker extends javax.microedition.lcdui.Ticker
{
	public Ticker(String text)
	{
		super(text);
	}
}
