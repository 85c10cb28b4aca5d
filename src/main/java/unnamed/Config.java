/*
 * Holds a shared cache Hashtable, initially null, and a version number starting at 1.
 */
package unnamed;

import java.util.Hashtable;

public class Config {

   static Hashtable cache = null;
   public static int version = 1;
}
