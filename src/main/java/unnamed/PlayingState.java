/*
 * Drives one text-to-speech transaction through playback: start sends a TEXT_TO_READ command built
 * from the owner's input and type, then starts the owner's audio player, and stop halts that
 * player and blocks until it reports stopped. Flags on the shared player object (started,
 * stopRequested, stopped) keep start and stop from acting twice. A close task goes out only after
 * both the audio result and dispose have arrived, in either order. Errors, aborts and idle hand
 * control to other states through transition.
 */
package unnamed;

import android.util.Log;

import game.LogMessages;

final class PlayingState extends EventSourceBase
{
  /**
   * Set by onAudioReady and paired with textReady, which dispose sets, to decide when the close
   * task is sent.
   */
  private boolean audioReady = false;
  private boolean textReady = false;

  public PlayingState(TtsTransaction transaction)
  {
    super(transaction);
  }

  @Override
  public final void start()
  {
    try
    {
      this.owner.prepare();
      this.owner.setLanguage(this.owner.getLanguage());
      String ttsType = this.owner.ttsType;
      String ttsInput = this.owner.ttsInput;
      AudioPlayer audioPlayer = this.owner.player.audioPlayer;
      CommandParams params = this.owner.commandFactory.createParams();
      params.put("tts_input", ttsInput);
      params.put("tts_type", ttsType);
      // The read command is sent and marked sent before the player is started, so a failure to
      // start playback does not undo the send.
      this.owner.sendCommand(this.owner.commandFactory.createCommand("TEXT_TO_READ", params, audioPlayer));
      this.owner.markSent();

      PlayerController player = this.owner.player;
      if (!player.started)
      {
        if (player.audioPlayer != null)
        {
          // Started is set before start() runs, so a start that throws still counts as started and
          // a later call logs "already started" instead of retrying.
          player.started = true;
          try
          {
            Log.i("SpeechKit", LogMessages.format(player, "Starting audio player"));
            player.audioPlayer.start();
            return;
          }
          catch (Throwable t)
          {
            Log.e("SpeechKit", LogMessages.format(player, "Error starting player"), t);
          }
        }
      }
      else
      {
        Log.e("SpeechKit", LogMessages.format(player, "Player already started"));
      }

      // playback did not start: notify the listener right away
      player.listener.onPlayerFinished(player.source);
    }
    catch (Throwable t)
    {
      Log.e("SpeechKit", LogMessages.format(this, "Error starting PlayingState"), t);

      // Any failure while preparing, sending or starting moves to state 4, the same target the
      // error callbacks use, but without a reason string.
      this.transition(4);
    }
  }

  @Override
  public final void stop()
  {
    PlayerController player = this.owner.player;
    if (player.started && !player.stopRequested)
    {
      if (player.audioPlayer != null)
      {
        // Set before taking the lock so a second stop call skips this block instead of waiting a
        // second time.
        player.stopRequested = true;
        synchronized (player.stopLock)
        {
          try
          {
            if (!player.stopped)
            {
              Log.i("SpeechKit", LogMessages.format(player, "Stopping audio player"));
              player.audioPlayer.stop();
              player.waitingForStop = true;
              // wait until the player reports that it has stopped
              while (!player.stopped)
              {
                try
                {
                  // Interruptions are swallowed, so this thread stays blocked until stopped
                  // becomes true and the lock is notified.
                  player.stopLock.wait();
                }
                catch (InterruptedException e)
                {
                  // keep waiting
                }
              }
            }
          }
          catch (Throwable t)
          {
            Log.e("SpeechKit", LogMessages.format(player, "Error stopping player"), t);
            // Marking the player stopped after a failed stop keeps later checks of stopped from
            // waiting on a player that will never report.
            player.stopped = true;
          }
        }
        return;
      }
      // With no audio player there is nothing to stop, so the listener is told playback finished
      // at once.
      player.listener.onPlayerFinished(player.source);
    }
  }

  @Override
  public final void onError()
  {
    this.transition(4, "audioError");
  }

  @Override
  public final void onError(String reason)
  {
    this.transition(4, reason);
  }

  @Override
  public final void onAudioReady(ResponseMessage audioResult)
  {
    this.audioReady = true;
    if (this.textReady)
    {
      // Sent only if dispose has already run; dispose makes the mirror check, so whichever of the
      // two arrives second sends the close task.
      this.owner.send(new CloseTask(this.owner));
    }
  }

  @Override
  public final void end()
  {
    this.getSession().finish(this.owner);
  }

  @Override
  public final void onMessage(String message)
  {
    this.onEvent(2, (Object)null, message);
  }

  @Override
  public final void dispose()
  {
    this.textReady = true;
    if (this.audioReady)
    {
      this.owner.send(new CloseTask(this.owner));
    }
  }

  @Override
  public final void onCreateCommandFailed()
  {
    this.transition(4, "createCommandFailed");
  }

  @Override
  public final void onAbort()
  {
    this.transition(5);
  }

  @Override
  public final void onIdle()
  {
    this.transition(1);
  }
}
