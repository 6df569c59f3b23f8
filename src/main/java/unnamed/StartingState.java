/*
 * Waits for start() before sending anything: entering does nothing, and start logs the command
 * name and moves the transaction to PendingState, which sends the command.
 */
package unnamed;

import android.util.Log;

import unnamed.LogFormat;

final class StartingState extends EventSource
{
  private final Transaction transaction;

  public StartingState(Transaction paramTransaction)
  {
    super(paramTransaction);
    this.transaction = paramTransaction;
  }

  @Override
  public final void onEnter()
  {
  }

  @Override
  public final void start()
  {
    Log.i("SpeechKit", LogFormat.format(this, "Starting " + this.transaction.commandName + " transaction"));
    this.transaction.setState(new PendingState(this.transaction));
  }
}
