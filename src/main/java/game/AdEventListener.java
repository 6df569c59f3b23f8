/*
 * Lifecycle callbacks an ad wrapper implements: show, hide, load and release.
 */
package game;

public interface AdEventListener {

  public void onShow();

  public void onHide();

  public void load();

  public void release();
}
