package unnamed;

import android.content.Context;
import android.media.AudioManager;

final class BluetoothScoAudioRoute extends AudioRouteBase
{
  private AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);

  public BluetoothScoAudioRoute(Context paramContext) {
    super(paramContext);
  }

  @Override
  public final int getStreamType()
  {
    // The SCO stream while a route is available, stream 6 otherwise, as the sibling routes.
    if (isAvailable()) {
      return AudioModes.SCO_MODE;
    }
    return 6;
  }

  @Override
  public final int getAudioMode()
  {
    // Mode 0 while the route is available, mode 3 otherwise.
    if (isAvailable()) {
      return AudioManager.MODE_NORMAL;
    }
    return AudioManager.MODE_IN_COMMUNICATION;
  }

  @Override
  public final void startSco()
  {
    // Starting SCO is skipped entirely when the setting disables it.
    if (!AudioSettings.DISABLE_SCO)
      this.audioManager.startBluetoothSco();
  }

  @Override
  public final void stopSco()
  {
    if (!AudioSettings.DISABLE_SCO)
      this.audioManager.stopBluetoothSco();
  }
}
