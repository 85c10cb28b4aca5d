/*
 * Paints a filled rounded rectangle with the colors and arc sizes fixed in the constructor. It
 * then draws border outlines inset by strokeWidth down to 1 pixel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RoundRectPainter extends Painter {

    private int fillColor;
    private int arcWidth;
    private int arcHeight;
    private int borderColor;

    public RoundRectPainter( int c, int aw, int ah, int bc, int sw ) {
        this.fillColor = c;
        this.arcWidth = aw;
        this.arcHeight = ah;
        this.borderColor = bc;
        this.strokeWidth = sw;
    }

    public void paint( int x1, int y1, int x2, int y2, Graphics g ) {
        g.setColor( fillColor );
        // MIDP takes width and height here, so x2 and y2 are sizes.
        g.fillRoundRect( x1, y1, x2, y2, arcWidth, arcHeight );
        x2--;
        y2--;
        g.setColor( borderColor );
        // No outline is drawn at inset 0, so strokeWidth 2 draws insets 2 and 1, and 0 draws no
        // border. Each outline shrinks by twice its inset.
        for( int offset = strokeWidth; offset > 0; offset-- ) {
            g.drawRoundRect( x1 + offset, y1 + offset, x2 - ( offset * 2 ), y2 - ( offset * 2 ), arcWidth, arcHeight );
        }
    }

    public void applyStyle( Attributes style ) {
    }

    public RoundRectPainter() {
    }

}
