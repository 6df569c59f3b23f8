/*
 * Checked exception, thrown for example by Action.run, with or without a message.
 */
package unnamed;

/** 异常 */
public final class XModeException extends Exception {

  public XModeException() {}

  public XModeException(String s) {
    super(s);
  }
}
