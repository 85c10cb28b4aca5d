/*
 * Indexed collection whose items can be read, replaced, and loaded from an offset with a result
 * handler.
 */
package unnamed;

import java.util.Hashtable;

public interface ItemList {
	
	public Object getItem(int index);
	
	public int size();
	
	public void setItem(int index, Object serviceInfo);
	
	void load(int offset, Hashtable sendingInfo, ResultListener2 handler);
	
}
