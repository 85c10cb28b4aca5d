/*
 * Full-screen splash that draws one image, centred and shrunk to fit, and switches the
 * DisplayManager to the next screen on any key or tap. When the timeout is nonzero, it also
 * schedules a RefreshTask each time it is shown. The constructor loads the image and makes the
 * splash current immediately; an image that fails to load leaves the screen blank.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends GameScreen {

    private DisplayManager owner;
    private Screen nextScreen;
    private Timer timer = new Timer();
    private int timeoutMs = 0;
    private Image image = null;
    private String imagePath;

    public SplashScreen(DisplayManager owner, Screen next, int timeoutMs, String imagePath) {
        this.owner = owner;
        this.nextScreen = next;
        this.timeoutMs = timeoutMs;
        this.imagePath = imagePath;
        try {
            image = Image.createImage(this.imagePath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        owner.setCurrent(this);
    }

    protected void keyPressed(int keyCode){
        dismiss();
    }

    protected void paint(Graphics g) {
        if(null != image){
            int displayWidth = image.getWidth();
            int displayHeight = image.getHeight();
            // The size shrinks by 1% per pass until both sides fit; a 200×100 image on a screen
            // 176 wide ends at 176×88 after 12 passes.
            while((displayHeight > getHeight()) || (displayWidth > getWidth())){
                displayWidth = (99 * displayWidth) / 100;
                displayHeight = (99 * displayHeight) / 100;
            }
            System.out.println("displayWidth=" + displayWidth);
            System.out.println("displayHeight=" + displayHeight);
            g.drawImage(scaleImage(image, displayWidth, displayHeight), getWidth() / 2, getHeight() / 2, Graphics.HCENTER|Graphics.VCENTER);
        }
    }

    protected void pointerPressed(int x,int y) {
        dismiss();
    }

    /**
     * A zero timeout schedules nothing, so the splash stays until a key or tap.
     */
    protected void onShow() {
        if(timeoutMs != 0){
            timer.schedule(new RefreshTask(this), timeoutMs);
        }
    }


    /**
     * Cancelling the timer keeps a pending task from running after a manual dismissal.
     */
    private void dismiss() {
        timer.cancel();
        owner.setCurrent(nextScreen);
    }


     private Image scaleImage(Image source, int target_width,int target_height){
       int source_width = source.getWidth();
       int source_height = source.getHeight();
       // An image smaller than the target on either side is returned unscaled.
       if(source_width < target_width || source_height < target_height){
           return source;
       }
       Image target = Image.createImage(target_width,target_height);
       Graphics g = target.getGraphics();
         for (int y=0;y<target_height;y++){
            for (int x=0;x<target_width;x++){
               // Nearest-neighbour scaling: each target pixel is clipped to 1×1, and the source is
               // drawn offset so that source pixel x*source_width/target_width lands on it. The
               // result is copied into an immutable image.
               g.setClip(x, y, 1, 1);
               int dx = x - (x * source_width / target_width);
               int dy = y - (y * source_height / target_height);
               g.drawImage(source, dx, dy, Graphics.LEFT | Graphics.TOP);
            }
         }
         return Image.createImage(target);
    }

    static void closeSplash(SplashScreen splash) {
        splash.dismiss();
    }

}
