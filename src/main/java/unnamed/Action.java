/*
 * Callback interface whose single run step may fail with an XModeException.
 */
package unnamed;

public interface Action {
  void run() throws XModeException;
}
