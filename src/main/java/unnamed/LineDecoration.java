/*
 * Paints a solid vertical bar in one color along the left edge, with its thickness taken from the
 * left inset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LineDecoration extends Decoration {
   private int color;

   public LineDecoration(int color, int width) {
      super(width, 0, 0, 0);
      this.color = color;
   }

   public void paint(int x, int y, int width, int height, Graphics graphics) {
      graphics.setColor(this.color);
      int bottomY = y + height;
      graphics.drawLine(x, y, x, bottomY);
      if(this.left > 1) {
         // Adds columns to the right of x until the width is filled: width 3 draws x, then x+2 and
         // x+1.
         for(int offset = this.left - 1; offset > 0; --offset) {
            graphics.drawLine(x + offset, y, x + offset, bottomY);
         }
      }

   }

   public LineDecoration() {
   }
}
