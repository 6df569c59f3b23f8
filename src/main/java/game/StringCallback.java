/*
 * Callback that receives one string result through onResult.
 */
package game;

public interface StringCallback {
   public void onResult(String result);
}
