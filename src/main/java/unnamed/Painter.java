/*
 * Base for objects that paint into a rectangle of a Graphics; subclasses supply paint, and the
 * style and lifecycle hooks do nothing by default. draw only sets a clip through drawBounds.
 * Because isVisible returns false here, draw does nothing unless a subclass overrides isVisible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Painter {

    /**
     * Set by subclass constructors to the border thickness in pixels.
     */
    public int strokeWidth = 0;    

    public void draw( Display display, Item item, long time, PaintTarget target ) {
        if( isVisible() ) {
            drawBounds( target, display, item, 0, 0, 0, 0 );
        }
    }

    protected void drawBounds( PaintTarget target, Display display, Item item, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom ) {
        if( item != null ) { // bounds are set
            // The width term simplifies to item.width - paddingLeft + paddingRight. With draw's
            // zero paddings, the clip is the item's full width and height.
            item.applyClip( target, paddingLeft, paddingTop,
                            item.width - 1 - paddingLeft + paddingRight + 1,
                            item.height - 1 - paddingTop + paddingBottom + 1 );
        } else {
            // With no item, the clip covers the whole display.
            target.setClip( 0, 0, display.getWidth(), display.getHeight() );
        }
    }

    public boolean isVisible() {
        return false;
    }

    public abstract void paint( int x1, int y1, int x2, int y2, Graphics g );

    public void applyStyle( Attributes style ) {
    }

    public void onShow() {
    }
    public void onBack() {
    }
    public void onDispose() {
    }

}
