package unnamed;

import android.util.Log;

import unnamed.LogFormat;

final class StartingState extends EventSource
{
  private final Transaction state;

  public StartingState(Transaction paramTransaction)
  {
    super(paramTransaction);
    this.state = paramTransaction;
  }

  @Override
  public final void onEnter()
  {
  }

  /**
   * Logs the command and moves straight to PendingState, whose onEnter sends the command.
   */
  @Override
  public final void start()
  {
    Log.i("SpeechKit", LogFormat.format(this, "Starting " + this.state.commandName + " transaction"));
    this.state.setState(new PendingState(this.state));
  }
}
