/*
 * Sends the transaction's command when entered, then waits for its response. A response the result
 * provider accepts moves the transaction to ConnectedState; a rejected response, a missing
 * provider, abort, disconnect, fail, timeout and cancel each report failure with their own result
 * code.
 */
package unnamed;

import android.util.Log;

import unnamed.LogFormat;

final class PendingState extends EventSource
{
  private final Transaction transaction;

  public PendingState(Transaction paramTransaction)
  {
    super(paramTransaction);
    this.transaction = paramTransaction;
  }

  @Override
  protected final void failWith(int result, String errorMsg, String errorCode)
  {
    this.transaction.setState(new SilentTransaction(this.transaction, result, errorMsg, errorCode));
  }

  @Override
  public final void abort()
  {
    failWithCode(0);
  }

  @Override
  public final void cancel(String paramString)
  {
    this.transaction.setState(new SilentTransaction(this.transaction, 2, null, paramString));
  }

  @Override
  public final void disconnect()
  {
    failWithCode(1);
  }

  @Override
  public final void fail(String paramString)
  {
    failWithMessage(0, paramString);
  }

  @Override
  public final void handleResponse(ResponseMessage paramResponseMessage)
  {
    // A null provider counts as rejection and fails with code 0.
    if ((this.transaction.resultProvider != null) && (this.transaction.resultProvider.handle(paramResponseMessage)))
    {
      this.transaction.setState(new ConnectedState(this.transaction));
      return;
    }
    failWithCode(0);
  }

  @Override
  public final void onEnter()
  {
    try
    {
      this.transaction.beginCommand();
      this.transaction.sendCommand(this.transaction.commandName);
      this.transaction.sendParams();
      this.transaction.endCommand();
      return;
    }
    catch (Throwable localThrowable)
    {
      Log.e("SpeechKit", LogFormat.format(this, "Error starting PendingState"), localThrowable);
      failWithCode(0);
    }
  }

  @Override
  public final void timeout()
  {
    failWithCode(5);
  }
}
