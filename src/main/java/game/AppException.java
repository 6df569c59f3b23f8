/*
 * Checked exception wrapping an IabResult built from a code and message. That message also becomes
 * the exception's own message, with an optional cause.
 */
package game;

public final class AppException extends Exception {
  IabResult error;

  private AppException(IabResult error) {
    this(error, null);
  }

  public AppException(int code, String message) {
    this(new IabResult(code, message));
  }

  private AppException(IabResult error, Exception cause) {
    super(error.message, cause);
    this.error = error;
  }

  public AppException(int code, String message, Exception cause) {
    this(new IabResult(code, message), cause);
  }
}
