/*
 * Interface for components told of a new width and height.
 */
package unnamed;

public interface Screen
{
    void sizeChanged(int width, int height);
}
