package game;

public final class AppException extends Exception {
  ErrorInfo error;

  /**
   * Wraps a code and message; the message becomes the exception message.
   */
  private AppException(ErrorInfo error) {
    this(error, null);
  }

  public AppException(int code, String message) {
    this(new ErrorInfo(code, message));
  }

  private AppException(ErrorInfo error, Exception cause) {
    super(error.message, cause);
    this.error = error;
  }

  public AppException(int code, String message, Exception cause) {
    this(new ErrorInfo(code, message), cause);
  }
}
