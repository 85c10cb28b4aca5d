/*
 * Callback to which an item passes each command invoked on it, together with the item itself.
 */
package unnamed;

/**
 * Receives the commands of an item.
 */
public interface ServiceListener
{
	public void commandAction(Command command, Item item);
}
