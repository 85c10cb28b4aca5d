/*
 * Abstract base for painters drawn around an item, holding the inset on each side that subclasses
 * narrow and paint into.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Decoration {
   protected int top;
   protected int bottom;
   protected int left;
   protected int right;

   public Decoration(int left, int right, int top, int bottom) {
      this.left = left;
      this.right = right;
      this.top = top;
      this.bottom = bottom;
   }

   public abstract void paint(int x, int y, int width, int height, Graphics graphics);

   /**
    * Does nothing unless isVisible is overridden to return true. It then clips to the item's own
    * bounds, or to the whole display when no item is given.
    */
   public void renderTo(Display display, Item item, long time, PaintTarget target) {
      if(this.isVisible()) {
         if(item != null) {
            item.applyClip(target, 0, 0, item.width, item.height);
         } else {
            target.setClip(0, 0, display.getWidth(), display.getHeight());
         }
      }

   }

   public boolean isVisible() {
      return false;
   }

   public void onShow() {
   }

   public void onHide() {
   }

   public void applyTheme(Attributes attributes) {
   }

   public Decoration() {
   }
}
