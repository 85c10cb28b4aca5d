/*
 * Read access to a named, titled set of indexed items and values, plus lookup by key.
 */
package unnamed;

public interface Catalog {
   int getCount();

   String getName();

   String getTitle();

   int getIndex();

   String getItem(int index);

   String getValue(int index);

   String lookup(String key);

   int size();
}
