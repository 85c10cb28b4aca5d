/*
 * Callback interface whose onResult method is handed a Display.
 */
package unnamed;

 public interface ResultListener 
 {
    void onResult(Display ds);
}
