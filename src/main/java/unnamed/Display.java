/*
 * Lays out a container of items and paints it below an optional title bar and ticker strip,
 * keeping the focused leaf in view. paint measures the header to set viewTop, then ensureLayout
 * lays out the container again only when it was invalidated or the width changed. The container is
 * drawn shifted up by scrollY. Keys and pointer events go to the container first, with pointer y
 * turned into container coordinates, and keys it does not use scroll the view. While the screen is
 * shown, item commands on the focus path are mirrored onto the host; they are removed on hide.
 */
package unnamed;

import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of the screens that show items (ListScreen, Form, Alert): a title bar, an optional ticker
 * and a container of items below them that scrolls to keep the focused item in view. Up and down
 * move the focus, fire activates the focused item. The commands of the focused item are shown
 * beside the screen's own.
 */
public class Display extends GameScreen
{
	protected static final int TITLE_COLOR = 0xFFFFFF;
	protected static final int TITLE_BACKGROUND = 0x1F4E8C;
	protected static final int BACKGROUND = 0xFFFFFF;

	protected ItemContainer container;
	private Ticker ticker;
	/**
	 * Grows by 3 pixels every 200 ms while the ticker runs, and paint wraps it by the strip width.
	 */
	private int tickerOffset;
	private TimerTask tickerTask;
	/**
	 * Pixels of the container scrolled above the view; clampScroll keeps it between 0 and the
	 * container height minus the view height.
	 */
	private int scrollY;
	/**
	 * Height of the title and ticker strips, set by each paint; pointer handling and scrolling
	 * measure from it.
	 */
	private int viewTop;
	private boolean layoutValid;
	/**
	 * Width of the last layout; -1 forces the first layout.
	 */
	private int layoutWidth = -1;
	/** The item commands shown on the host now. */
	private final Vector itemCommands = new Vector();

	protected Display(String title, ItemContainer container)
	{
		this.title = title;
		setContainer(container);
	}

	protected void setContainer(ItemContainer container)
	{
		this.container = container;
		// The container gets its back-reference before initializeOnce, so its items can reach the
		// screen from the start.
		container.display = this;
		container.initializeOnce();
		container.setFocused(true);
		invalidate();
	}

	public void setTitle(String title)
	{
		super.setTitle(title);
		repaint();
	}

	public void setCommandListener(CommandActionListener listener)
	{
		setListener(listener);
		// Only a shown screen pushes the listener to the DisplayManager at once. Otherwise the
		// stored listener is what commandAction falls back to.
		if (shown)
		{
			DisplayManager.getInstance().setCommandActionListener(listener);
		}
	}

	public void setTicker(Ticker ticker)
	{
		this.ticker = ticker;
		if (shown)
		{
			startTicker();
		}
		invalidate();
	}

	/**
	 * @return true when the key is the one that chooses (fire)
	 */
	public boolean handleKey(int keyCode, int gameAction)
	{
		// Only FIRE counts; every other key returns false.
		return gameAction == Canvas.FIRE;
	}

	/**
	 * Fires the command to the screen's listener.
	 */
	public void setDefaultCommand(Command command)
	{
		// Nothing is stored, and a null command or a missing listener makes the call do nothing.
		CommandActionListener listener = getListener();
		if (listener != null && command != null)
		{
			listener.commandAction(command, this);
		}
	}

	/** The layout is out of date: lay out and paint again. */
	public void invalidate()
	{
		layoutValid = false;
		repaint();
	}

	protected void onShow()
	{
		container.visible = true;
		container.setFocused(true);
		// Forces a fresh layout on the first paint after showing.
		layoutValid = false;
		updateItemCommands();
		startTicker();
	}

	protected void onHide()
	{
		DisplayManager dm = DisplayManager.getInstance();
		// All mirrored item commands are taken off the host and the list is emptied, so the next
		// onShow adds them again.
		for (int i = 0; i < itemCommands.size(); i++)
		{
			dm.removeCommand((Command) itemCommands.elementAt(i));
		}
		itemCommands.removeAllElements();
		if (tickerTask != null)
		{
			// Cancelled so that a hidden screen's ticker stops repainting.
			tickerTask.cancel();
			tickerTask = null;
		}
	}

	private void startTicker()
	{
		// An earlier task is cancelled first, so two tasks never advance the same offset.
		if (tickerTask != null)
		{
			tickerTask.cancel();
			tickerTask = null;
		}
		if (ticker != null)
		{
			tickerTask = new TimerTask()
			{
				public void run()
				{
					tickerOffset += 3;
					repaint();
				}
			};
			// The first tick comes after 200 ms and then every 200 ms, on the shared timer's
			// thread.
			DisplayManager.timer.schedule(tickerTask, 200, 200);
		}
	}

	/**
	 * The focus moved: show the focused item's commands and bring it into view.
	 */
	void focusChanged()
	{
		updateItemCommands();
		repaint();
	}

	/**
	 * Shows on the host the commands of the items on the focus path, and takes away the others.
	 */
	void updateItemCommands()
	{
		if (!shown)
		{
			return;
		}
		Vector wanted = new Vector();
		// Walks from the container down through each focusedItem and collects the commands of
		// every level.
		for (Item item = container; item != null; item = focusedChild(item))
		{
			if (item.commands != null)
			{
				for (int i = 0; i < item.commands.getCount(); i++)
				{
					wanted.addElement(item.commands.getItem(i));
				}
			}
		}
		DisplayManager dm = DisplayManager.getInstance();
		// Runs backwards so that removing an element does not shift the ones not yet visited.
		for (int i = itemCommands.size() - 1; i >= 0; i--)
		{
			Command c = (Command) itemCommands.elementAt(i);
			if (!wanted.contains(c))
			{
				itemCommands.removeElementAt(i);
				// A command the screen itself also holds stays on the host.
				if (commands == null || !commands.contains(c))
				{
					dm.removeCommand(c);
				}
			}
		}
		for (int i = 0; i < wanted.size(); i++)
		{
			Command c = (Command) wanted.elementAt(i);
			// Commands already on the host are not added twice.
			if (!itemCommands.contains(c))
			{
				itemCommands.addElement(c);
				dm.addCommand(c);
			}
		}
	}

	private static Item focusedChild(Item item)
	{
		return (item instanceof ItemContainer) ? ((ItemContainer) item).focusedItem : null;
	}

	/**
	 * Gives a command to the focused item that holds it.
	 * @return true when an item took it
	 */
	boolean handleItemCommand(Command command)
	{
		Item holder = null;
		// The deepest focused item holding the command wins, because later matches overwrite
		// earlier ones.
		for (Item item = container; item != null; item = focusedChild(item))
		{
			if (item.commands != null && item.commands.contains(command))
			{
				holder = item;
			}
		}
		if (holder != null && holder.handleCommand(command))
		{
			// A handled command may change the items, so layout is redone.
			invalidate();
			return true;
		}
		return false;
	}

	protected void keyPressed(int keyCode)
	{
		int gameAction = toAction(keyCode);
		boolean used = container.keyPressed(keyCode, gameAction);
		// An up or down the container did not use scrolls by two font heights, e.g. 32 pixels for
		// a 16-pixel font, clamped to the content. A used key instead brings the new focus into
		// view.
		if (!used && (gameAction == Canvas.UP || gameAction == Canvas.DOWN))
		{
			// Nothing more to focus that way: scroll the text.
			int step = Font.getDefaultFont().getHeight() * 2;
			scrollY += (gameAction == Canvas.UP) ? -step : step;
			clampScroll();
		}
		else if (used)
		{
			scrollToFocus();
		}
		repaint();
	}

	protected void keyRepeated(int keyCode)
	{
		int gameAction = toAction(keyCode);
		// Only up and down repeat, and each repeat acts like a fresh press.
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN)
		{
			keyPressed(keyCode);
		}
	}

	protected void keyReleased(int keyCode)
	{
		container.keyReleased(keyCode, toAction(keyCode));
		repaint();
	}

	protected void pointerPressed(int x, int y)
	{
		if (y >= viewTop)
		{
			// y becomes a container coordinate: with a 24-pixel header and scroll 100, a touch at
			// 60 gives 136. Touches on the header are ignored.
			container.pointerPressed(x, y - viewTop + scrollY);
			repaint();
		}
	}

	protected void pointerReleased(int x, int y)
	{
		if (y >= viewTop)
		{
			container.pointerReleased(x, y - viewTop + scrollY);
			repaint();
		}
	}

	/** The game action of a key; number keys stay number keys. */
	private int toAction(int keyCode)
	{
		// Digits map to 0 so they are never read as game actions, such as 2 as UP.
		if (keyCode >= '0' && keyCode <= '9')
		{
			return 0;
		}
		try
		{
			return toGameAction(keyCode);
		}
		catch (IllegalArgumentException e)
		{
			// Keys with no game action yield 0 instead of throwing.
			return 0;
		}
	}

	private void ensureLayout()
	{
		int w = getWidth();
		// Layout runs again when it was invalidated or when the width differs from the last
		// layout.
		if (!layoutValid || w != layoutWidth)
		{
			layoutValid = true;
			layoutWidth = w;
			container.layout(0, 0, w);
			// The scroll is fitted again because item positions may have moved.
			scrollToFocus();
		}
	}

	/** Scrolls so that the focused item is in view. */
	private void scrollToFocus()
	{
		int top = 0;
		Item item = container;
		Item leaf = null;
		// Adds up each level's y, because an item's y is relative to its parent; leaf ends as the
		// deepest focused item.
		while (item instanceof ItemContainer && ((ItemContainer) item).focusedItem != null)
		{
			item = ((ItemContainer) item).focusedItem;
			top += item.y;
			leaf = item;
		}
		if (leaf != null)
		{
			int view = getHeight() - viewTop;
			// The bottom is checked first and the top second, so an item taller than the view
			// shows its top. With view 200, an item at 350 of height 30 and scroll 100, scroll
			// becomes 350 + 30 - 200 = 180.
			if (top + leaf.height > scrollY + view)
			{
				scrollY = top + leaf.height - view;
			}
			if (top < scrollY)
			{
				scrollY = top;
			}
		}
		clampScroll();
	}

	private void clampScroll()
	{
		// max goes negative when the content fits, and the second check then leaves scroll at 0.
		int max = container.height - (getHeight() - viewTop);
		if (scrollY > max)
		{
			scrollY = max;
		}
		if (scrollY < 0)
		{
			scrollY = 0;
		}
	}

	protected void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		Font font = Font.getDefaultFont();
		int lineHeight = font.getHeight() + 4;
		int top = 0;
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, w, h);
		if (title != null)
		{
			g.setColor(TITLE_BACKGROUND);
			g.fillRect(0, 0, w, lineHeight);
			g.setColor(TITLE_COLOR);
			g.setFont(Font.getFont(font.getFace(), Font.STYLE_BOLD, font.getSize()));
			g.drawString(title, 2, 2, Graphics.LEFT | Graphics.TOP);
			top += lineHeight;
		}
		if (ticker != null && ticker.getString() != null)
		{
			String text = ticker.getString();
			int textWidth = font.stringWidth(text);
			// x runs from the right edge leftward and wraps after the text width plus the screen
			// width. With w 240, text 100 and offset 350, 350 % 340 = 10 gives x = 230.
			int x = w - tickerOffset % (w + textWidth);
			g.setColor(0xFFFFE0);
			g.fillRect(0, top, w, lineHeight);
			g.setColor(0x000000);
			g.setFont(font);
			g.drawString(text, x, top + 2, Graphics.LEFT | Graphics.TOP);
			top += lineHeight;
		}
		// viewTop must be set before ensureLayout, which scrolls against the view height below it.
		viewTop = top;
		ensureLayout();
		// The clip keeps items from drawing over the title and ticker.
		g.setClip(0, top, w, h - top);
		container.paintItem(0, top - scrollY, 0, w, g);
		int view = h - top;
		if (container.height > view && view > 0)
		{
			// Scroll bar.
			int barHeight = Math.max(6, view * view / container.height);
			int barY = top + (view - barHeight) * scrollY / (container.height - view);
			g.setColor(0x808080);
			g.fillRect(w - 3, barY, 3, barHeight);
		}
	}
}
