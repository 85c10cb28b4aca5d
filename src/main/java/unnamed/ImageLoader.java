/*
 * Loads MIDP images from resource paths through a static cache keyed by path, so a kept image is
 * shared by every later caller.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the MIDlet's resources, keeping those asked to be cached.
 */
public class ImageLoader
{
	private static final Hashtable cache = new Hashtable();

	/**
	 * @param path the resource path of the image
	 * @param owner the object that shows the image
	 * @param keep whether to keep the image for later calls
	 * @return the image, or null when path is null
	 * @throws IOException when the image cannot be read (its callers catch it)
	 */
	public static Image loadImage(String path, Object owner, boolean keep) throws IOException
	{
		// Checked first because Hashtable rejects null keys.
		if (path == null)
		{
			return null;
		}
		Image image = (Image) cache.get(path);
		if (image == null)
		{
			image = Image.createImage(path);
			// With keep false the image is created fresh and not stored, yet an image kept earlier
			// under the same path is still returned.
			if (keep)
			{
				cache.put(path, image);
			}
		}
		return image;
	}
}
