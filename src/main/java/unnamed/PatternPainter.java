/*
 * Paints a shaded border or drop shadow. Each row takes its own color from a pattern that
 * LineDrawer builds from the start color to the end color. The style chooses which sides are drawn
 * by zeroing the insets of the other sides. paint steps one pixel outward per row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PatternPainter extends Decoration {
   private int[] pattern;
   private int style;
   private int rowCount;

   public PatternPainter(int startColor, int endColor, int thickness, int margin, int style) {
      // Every side starts with the full thickness. Style 0 keeps right and bottom, 1 keeps right
      // and top, 2 keeps left and bottom, 3 keeps left and top, and 4 keeps all four.
      super(thickness, thickness, thickness, thickness);
      this.style = style;
      this.pattern = LineDrawer.createPattern(startColor, endColor, thickness);
      this.rowCount = thickness;
      switch(style) {
      case 0:
         this.left = 0;
         this.top = 0;
         break;
      case 1:
         this.left = 0;
         this.bottom = 0;
         break;
      case 2:
         this.right = 0;
         this.top = 0;
         break;
      case 3:
         this.right = 0;
         this.bottom = 0;
      case 4:
      }

   }

   public void paint(int x, int y, int width, int height, Graphics graphics) {
      // x1 and y1 sit one pixel before the inner left and top edges, while x2 and y2 are the inner
      // right and bottom edges. With thickness 2, style 0, x 0 and width 10, x2 is 8, so the rows
      // draw at 8 and 9.
      int x1 = x - 1 + this.left;
      int y1 = y - 1 + this.top;
      int x2 = x + width - this.right;
      int y2 = y + height - this.bottom;

      for(int row = 0; row < this.rowCount; ++row) {
         int color = this.pattern[row];
         switch(this.style) {
         case 0:
            LineDrawer.drawLine(color, x2 + row, y1 + row, x2 + row, y2 + row, graphics);
            LineDrawer.drawLine(color, x1 + row, y2 + row, x2 + row, y2 + row, graphics);
            break;
         case 1:
            LineDrawer.drawLine(color, x2 + row, y1 - row, x2 + row, y2 - row, graphics);
            LineDrawer.drawLine(color, x1 + row, y1 - row, x2 + row, y1 - row, graphics);
            break;
         case 2:
            LineDrawer.drawLine(color, x1 - row, y1 + row, x1 - row, y2 + row, graphics);
            LineDrawer.drawLine(color, x1 - row, y2 + row, x2 - row, y2 + row, graphics);
            break;
         case 3:
            LineDrawer.drawLine(color, x1 - row, y1 - row, x1 - row, y2 - row, graphics);
            LineDrawer.drawLine(color, x1 - row, y1 - row, x2 - row, y1 - row, graphics);
            break;
         // Style 4 draws all four sides, each row one pixel further out than the last.
         case 4:
            LineDrawer.drawLine(color, x1 - row, y1 + 1 + row, x1 - row, y2 - row, graphics);
            LineDrawer.drawLine(color, x2 + row, y1 + 1 + row, x2 + row, y2 - row, graphics);
            LineDrawer.drawLine(color, x1 + 1 + row, y2 + row, x2 - row, y2 + row, graphics);
            LineDrawer.drawLine(color, x1 + 1 + row, y1 - row, x2 - row, y1 - row, graphics);
         }
      }

   }

   public PatternPainter() {
   }
}
