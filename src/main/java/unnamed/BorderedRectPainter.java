/*
 * Paints a filled rectangle with a border made of strokeWidth nested outlines. Both colors are
 * read from ColorAttribute objects on the first paint call and cached as ints after that.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BorderedRectPainter extends Painter {

    private int fillColor;
    private ColorAttribute fillSource;
    private int borderColor;
    private ColorAttribute borderSource;

    /**
     * Becomes true after the first paint copies both colors. The sources are then nulled, so they
     * are never read again.
     */
    private boolean resolved;

    public BorderedRectPainter( ColorAttribute fillSource, ColorAttribute borderSource, int strokeWidth ) {
        this.fillSource = fillSource;
        this.borderSource = borderSource;
        this.strokeWidth = strokeWidth;
        this.resolved = false;
    }
    
    public void paint( int x1, int y1, int x2, int y2, Graphics g ) {
        if( !resolved ) {
            fillColor = fillSource.getColor();
            borderColor = borderSource.getColor();
            resolved = true;
            fillSource = null;
            borderSource = null;
        }
        g.setColor( fillColor );
        // MIDP fillRect takes width and height, so x2 and y2 act as a size here, not as corner
        // coordinates.
        g.fillRect( x1, y1, x2, y2 );
        // drawRect covers width + 1 pixels, so one is taken off to outline the same area the fill
        // covered.
        x2--;
        y2--;
        g.setColor( borderColor );
        g.drawRect( x1, y1, x2, y2 );
        // Each inner outline is inset by offset on every side, so it shrinks by 2 * offset. A
        // strokeWidth of 3 draws insets 0, 2 and 1. A strokeWidth of 0 or 1 draws only the outer
        // outline.
        for( int offset = strokeWidth - 1; offset > 0; offset-- ) {
            g.drawRect( x1 + offset, y1 + offset, x2 - ( offset << 1 ), y2 - ( offset << 1 ) );
        }
    }

    public void applyStyle( Attributes style ) {
    }

    public BorderedRectPainter() {
    }

}
