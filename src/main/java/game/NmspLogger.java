/*
 * Sends messages to the Android log, prefixing each with the simple class name passed to the
 * constructor. Verbose and debug output use the tag "NMSP_", while info, warn and error use
 * "NMSP". Each enabled check asks Log.isLoggable with the matching Android priority: 2 for
 * verbose, 3 for debug, 4 for info, 5 for warn and 6 for error. A null message throws a
 * NullPointerException from its toString call.
 */
package game;

import android.util.Log;

import java.io.IOException;

import unnamed.BufferDumpLogger;

public final class NmspLogger extends BufferDumpLogger {

  private String tag;

  public NmspLogger(Class clazz) {
    tag = clazz.getSimpleName();
  }

  @Override
  public void log(String logMessage) {
    // Logged at verbose priority under the tag that isLoggable checks.
    Log.v("NMSP_", "[" + tag + "] " + logMessage.toString());
  }

  @Override
  public void logError(String logErrorMessage, IOException logException) {
    // The stack trace goes to standard error as well as to the error log entry.
    logException.printStackTrace();
    Log.e("NMSP", "[" + tag + "] " + logErrorMessage.toString(), logException);
  }

  @Override
  public boolean isLoggable() {
    return Log.isLoggable("NMSP_", 2);
  }


  @Override
  public void debug(String message) {
    Log.d("NMSP_", "[" + tag + "] " + message.toString());
  }

  @Override
  public boolean isDebugEnabled() {
    return Log.isLoggable("NMSP_", 3);
  }

  @Override
  public void info(String message) {
    Log.i("NMSP", "[" + tag + "] " + message.toString());
  }

  @Override
  public boolean isInfoEnabled() {
    return Log.isLoggable("NMSP", 4);
  }

  @Override
  public void warn(String message) {
    Log.w("NMSP", "[" + tag + "] " + message.toString());
  }

  @Override
  public boolean isWarnEnabled() {
    return Log.isLoggable("NMSP", 5);
  }

  @Override
  public void error(String message) {
    Log.e("NMSP", "[" + tag + "] " + message.toString());
  }

  @Override
  public boolean isErrorEnabled() {
    return Log.isLoggable("NMSP", 6);
  }
}
