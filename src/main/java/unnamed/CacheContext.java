package unnamed;

import java.util.Hashtable;

/**
 * The values of one state of a CacheOwner, by key.
 */
public class CacheContext extends Hashtable {
}
