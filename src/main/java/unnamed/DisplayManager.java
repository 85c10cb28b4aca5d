/*
 * Bridges the program's screens and lcdui as one shared Canvas. getInstance(MIDlet) must run
 * first, because the other static helpers read the instance without checking it. setCurrent sends
 * alerts through a remembered follow-on screen. show hides the old screen, shows the new one,
 * cancels any pending alert timeout and puts this canvas on the display. Painting, keys, pointer
 * events and size changes go to the current screen. lcdui commands go first to the focused item
 * that holds them, then to a listener, and an alert without a listener is ended.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The one lcdui Canvas of the program. It paints the current Screen, hands it the keys and
 * pointer events, and holds the screen's commands as lcdui commands, so the host shows them on
 * its soft keys; a chosen command goes to the focused item that holds it, else to the screen's
 * listener.
 */
public class DisplayManager extends Canvas implements CommandListener
{
	private static DisplayManager instance;
	/** Runs the alert timeouts and the tickers. */
	static final Timer timer = new Timer();

	private javax.microedition.lcdui.Display display;
	private Screen current;
	/**
	 * Set by a shown screen and cleared by show; commandAction then falls back to the screen's own
	 * listener.
	 */
	private CommandActionListener commandActionListener;
	/** The height left to a screen beside the soft keys. */
	int contentHeight;
	/** The screen an alert gives way to. */
	private Screen afterAlert;
	private TimerTask alertTask;
	private int state;
	private boolean active;

	private DisplayManager()
	{
		setCommandListener(this);
		// Starts as the full canvas height, and paint and sizeChanged refresh it.
		contentHeight = getHeight();
	}

	/**
	 * @return the DisplayManager bound to the MIDlet's display
	 */
	public static synchronized DisplayManager getInstance(MIDlet midlet)
	{
		if (instance == null)
		{
			instance = new DisplayManager();
		}
		// The display is bound once, on the first call that passes a MIDlet; later MIDlets are
		// ignored.
		if (instance.display == null && midlet != null)
		{
			instance.display = javax.microedition.lcdui.Display.getDisplay(midlet);
		}
		return instance;
	}

	/**
	 * @return the DisplayManager, or null before one is bound to the MIDlet
	 */
	public static DisplayManager getInstance()
	{
		return instance;
	}

	public static int getScreenWidth()
	{
		// Needs an instance, which getInstance(MIDlet) must have made beforehand.
		return instance.getWidth();
	}

	public static int getScreenHeight()
	{
		return instance.getHeight();
	}

	public Screen getCurrent()
	{
		return current;
	}

	/**
	 * Shows the screen. An Alert gives way, when it ends, to the screen shown before it.
	 */
	public void setCurrent(Screen next)
	{
		if (next instanceof Alert)
		{
			setCurrent((Alert) next, null);
			return;
		}
		show(next);
	}

	/**
	 * Shows the alert; when it ends, next is shown (the current screen when next is null).
	 */
	public void setCurrent(Alert alert, Screen next)
	{
		if (alert == null)
		{
			show(next);
			return;
		}
		// Without a follow-on screen, the alert returns to the current screen. If that screen is
		// itself an alert, it returns to the screen that alert was to give way to, so stacked
		// alerts never return to an alert.
		if (next == null || next instanceof Alert)
		{
			next = (current instanceof Alert) ? afterAlert : current;
		}
		afterAlert = next;
		show(alert);
	}

	private synchronized void show(Screen next)
	{
		if (next == null)
		{
			return;
		}
		// Showing the current screen again skips the hide and show cycle but still brings the
		// canvas forward and repaints.
		if (next != current)
		{
			if (alertTask != null)
			{
				// The old alert's pending timeout is cancelled so it no longer fires.
				alertTask.cancel();
				alertTask = null;
			}
			if (current instanceof GameScreen)
			{
				((GameScreen) current).hide();
			}
			current = next;
			// Clears the previous screen's listener and the canvas title before the new screen is
			// shown.
			commandActionListener = null;
			setTitle(null);
			if (next instanceof GameScreen)
			{
				((GameScreen) next).show();
			}
		}
		// Switches the lcdui display only when another displayable, such as a native editor, is
		// up.
		if (display != null && display.getCurrent() != this)
		{
			display.setCurrent(this);
		}
		repaint();
	}

	/**
	 * Ends the alert after its timeout, if it is still shown.
	 */
	void scheduleAlertEnd(final Alert alert, int timeout)
	{
		alertTask = new TimerTask()
		{
			public void run()
			{
				endAlert(alert);
			}
		};
		// Only the latest task is kept, and show cancels it. A negative timeout other than
		// FOREVER, e.g. -1, fires at once.
		timer.schedule(alertTask, Math.max(0, timeout));
	}

	/** Shows the screen the alert gives way to. */
	public void endAlert(Alert alert)
	{
		// Ignored once another screen has replaced the alert, so a late timer or command changes
		// nothing.
		if (current == alert)
		{
			show(afterAlert);
		}
	}

	/** Shows the DisplayManager again on the lcdui display (after a native screen). */
	public void showAgain()
	{
		if (display != null)
		{
			display.setCurrent(this);
		}
		repaint();
	}

	/** Shows a native lcdui screen (a text editor) in place of the DisplayManager. */
	public void showNative(Displayable displayable)
	{
		if (display != null)
		{
			display.setCurrent(displayable);
		}
	}

	public void setCommandActionListener(CommandActionListener listener)
	{
		this.commandActionListener = listener;
	}

	public void commandAction(javax.microedition.lcdui.Command c, Displayable d)
	{
		// Only toolkit commands are handled; other lcdui commands are dropped.
		if (!(c instanceof Command))
		{
			return;
		}
		Command command = (Command) c;
		Screen screen = current;
		// Item commands take precedence over screen listeners.
		if (screen instanceof Display && ((Display) screen).handleItemCommand(command))
		{
			return;
		}
		CommandActionListener listener = commandActionListener;
		if (listener == null && screen instanceof GameScreen)
		{
			listener = ((GameScreen) screen).getListener();
		}
		if (listener != null)
		{
			listener.commandAction(command, screen);
		}
		else if (screen instanceof Alert)
		{
			// An alert with no listener is ended by any command, such as the shared OK command.
			endAlert((Alert) screen);
		}
	}

	/** Paints the current screen now. */
	public void refreshDisplay()
	{
		repaint();
		// serviceRepaints blocks until the pending paint is done.
		serviceRepaints();
	}

	static void setState(DisplayManager manager, int state)
	{
		manager.state = state;
	}

	static void setActive(DisplayManager manager, boolean active)
	{
		manager.active = active;
	}

	protected void paint(Graphics g)
	{
		// contentHeight is reset to the full height on each paint.
		contentHeight = getHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (current instanceof GameScreen)
		{
			((GameScreen) current).paint(g);
		}
	}

	protected void sizeChanged(int w, int h)
	{
		contentHeight = h;
		if (current != null)
		{
			// Passed on before the repaint, so the screen can adjust first.
			current.sizeChanged(w, h);
		}
		repaint();
	}

	protected void keyPressed(int keyCode)
	{
		if (current instanceof GameScreen)
		{
			((GameScreen) current).keyPressed(keyCode);
		}
	}

	protected void keyReleased(int keyCode)
	{
		if (current instanceof GameScreen)
		{
			((GameScreen) current).keyReleased(keyCode);
		}
	}

	protected void keyRepeated(int keyCode)
	{
		if (current instanceof GameScreen)
		{
			((GameScreen) current).keyRepeated(keyCode);
		}
	}

	protected void pointerPressed(int x, int y)
	{
		if (current instanceof GameScreen)
		{
			((GameScreen) current).pointerPressed(x, y);
		}
	}

	protected void pointerReleased(int x, int y)
	{
		if (current instanceof GameScreen)
		{
			((GameScreen) current).pointerReleased(x, y);
		}
	}

	protected void pointerDragged(int x, int y)
	{
		if (current instanceof GameScreen)
		{
			((GameScreen) current).pointerDragged(x, y);
		}
	}
}
