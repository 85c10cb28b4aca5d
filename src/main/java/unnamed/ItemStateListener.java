/*
 * Callback interface notified with the Item whose state has changed.
 */
package unnamed;

public interface ItemStateListener
{
    public void itemStateChanged(Item item);
}
