/*
 * Opens a named resource and returns its contents as an input stream.
 */
package unnamed;

import java.io.InputStream;

public interface ResourceLoader {

	InputStream openResource(String name);
	
}
