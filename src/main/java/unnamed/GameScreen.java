/*
 * Base screen that sends all display work through the DisplayManager singleton: key lookup,
 * repaints, commands and title. The input hooks, onShow and onHide do nothing by default, for
 * subclasses to override. show pushes the stored commands, listener and title to the display and
 * sets shown; hide takes the commands back off. While the screen is shown, addCommand,
 * removeCommand and setTitle forward each change at once; otherwise the change is only stored
 * until the next show.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for a screen in the UI.
 */
public abstract class GameScreen implements Screen
{

	protected GameScreen()
	{
	}

	public int toKeyCode(int logicalKey)
	{
		return DisplayManager.getInstance().getKeyCode(logicalKey);
	}
    
	public String toKeyName(int keyCode)
	{
		return DisplayManager.getInstance().getKeyName(keyCode);
	}
    
	public int toGameAction(int keyCode)
	{
		return DisplayManager.getInstance().getGameAction(keyCode);
	}
	
	protected void keyPressed(int keyCode)
	{
	}
	
	protected void keyReleased(int keyCode)
	{
	}
	
	protected void keyRepeated(int keyCode)
	{
	}
	
	protected void pointerPressed(int x, int y)
	{
	}

	protected void pointerReleased(int x, int y)
	{
	}
	
	protected void pointerDragged(int x, int y)
	{
	}

	/**
	 * Requests a repaint of the current display, if there is one.
	 */
	public final void repaint()
	{
		DisplayManager dm = DisplayManager.getInstance();
		// Only repaint checks for a missing DisplayManager; the other methods call it directly.
		if (dm != null)
		{
			dm.repaint();
		}
	}

	/**
	 * Flush the last repaints.
	 */
	public final void flushRepaints()
	{
		DisplayManager.getInstance().serviceRepaints();
	}

	protected void show()
	{
		if (commands != null)
		{
			Object[] cmds = commands.toArray();
			DisplayManager dm = DisplayManager.getInstance();
			// Having any commands turns full-screen mode off, and getHeight then reports
			// contentHeight instead of the full screen height.
			dm.setFullScreenMode(false);
			for (int i = 0; i < cmds.length; i++)
			{
				Command cmd = (Command) cmds[i];
				// The loop stops at the first null element, so no element after it is added.
				if (cmd == null) break;
				dm.addCommand(cmd);
			}
			dm.setCommandActionListener(listener);
		}
		if (title != null)
		{
			DisplayManager.getInstance().setTitle(title);
		}
		// shown is set before onShow runs, so an override already sees isShown() return true.
		shown = true;
		onShow();
	}

	protected void hide()
	{
		if (commands != null)
		{
			Object[] cmds = commands.toArray();
			DisplayManager dm = DisplayManager.getInstance();
			for (int i = 0; i < cmds.length; i++)
			{
				Command cmd = (Command) cmds[i];
				if (cmd == null) break;
				dm.removeCommand(cmd);
			}
		}
		shown = false;
		onHide();
	}

	protected void onShow()
	{
	}

	protected void onHide()
	{
	}

	protected abstract void paint(Graphics g);

	public void sizeChanged(int width, int height)
	{
	}

	public boolean isShown()
	{
		return shown;
	}

	boolean shown;

	public int getWidth()
	{
		return DisplayManager.getScreenWidth();
	}

	public int getHeight()
	{
		if (commands != null)
			return DisplayManager.getInstance().contentHeight;
		else
			return DisplayManager.getScreenHeight();
	}

	public void setListener(CommandActionListener listener)
	{
		this.listener = listener;
	}

	public CommandActionListener getListener()
	{
		return listener;
	}
	private CommandActionListener listener;
	public CommandList commands;
	String title;

	public void addCommand(Command cmd)
	{
		if (commands == null)
			commands = new CommandList();

		// The display is told about the command only when it was not in the list before this add.
		boolean added = (!commands.contains(cmd));
		commands.add(cmd);
		if (added && shown)
			DisplayManager.getInstance().addCommand(cmd);
	}

	public void removeCommand(Command cmd)
	{
		if (commands == null) return;
		commands.remove(cmd);
		// The display drops the command only once no copy of it is left in the list.
		if (shown && !commands.contains(cmd))
			DisplayManager.getInstance().removeCommand(cmd);
	}

	public void setTitle(String title)
	{
		this.title = title;
		if (shown)
			DisplayManager.getInstance().setTitle(title);
	}

	public String getTitle()
	{
		return title;
	}
}
