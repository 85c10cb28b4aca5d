/*
 * Runs a DisplayManager's display refresh on its own thread, then resets its state to 0 and marks
 * it inactive.
 */
package unnamed;

class SessionWorker extends Thread {
   private final DisplayManager session;

   SessionWorker(DisplayManager session) {
      this.session = session;
   }

   public void run() {
      this.session.refreshDisplay();
      DisplayManager.setState(this.session, 0);
      DisplayManager.setActive(this.session, false);
   }
}
