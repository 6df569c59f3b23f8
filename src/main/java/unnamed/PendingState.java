package unnamed;

import android.util.Log;

import unnamed.LogFormat;

final class PendingState extends EventSource
{
  private final Transaction state;

  public PendingState(Transaction paramTransaction)
  {
    super(paramTransaction);
    this.state = paramTransaction;
  }

  @Override
  protected final void failWith(int paramInt, String paramString1, String paramString2)
  {
    this.state.setState(new SilentTransaction(this.state, paramInt, paramString1, paramString2));
  }

  @Override
  public final void abort()
  {
    failWithCode(0);
  }

  @Override
  public final void cancel(String paramString)
  {
    // Cancel moves to the same failure state with code 2 and keeps the reason as the last
    // argument.
    this.state.setState(new SilentTransaction(this.state, 2, null, paramString));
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
    // Only a response the result provider accepts moves to ConnectedState; a missing provider or
    // rejection fails with code 0.
    if ((this.state.resultProvider != null) && (this.state.resultProvider.handle(paramResponseMessage)))
    {
      this.state.setState(new ConnectedState(this.state));
      return;
    }
    failWithCode(0);
  }

  @Override
  public final void onEnter()
  {
    // Begin, command name, params and end must go in this order; any throw fails the transaction
    // with code 0.
    try
    {
      this.state.beginCommand();
      this.state.sendCommand(this.state.commandName);
      this.state.sendParams();
      this.state.endCommand();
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
    // A timeout fails with code 5.
    failWithCode(5);
  }
}
