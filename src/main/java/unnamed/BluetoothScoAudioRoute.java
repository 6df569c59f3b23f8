package unnamed;

import android.content.Context;
import android.media.AudioManager;

final class BluetoothScoAudioRoute extends AudioRouteBase
{
  private AudioManager audioManager = (AudioManager)this.context.getSystemService("audio");

  public BluetoothScoAudioRoute(Context paramContext) {
    super(paramContext);
  }

  @Override
  public final int getAudioMode()
  {
    // When a route is available the SCO mode is used, otherwise the fixed mode 6.
    if (isAvailable()) {
      return AudioModes.SCO_MODE;
    }
    return 6;
  }

  @Override
  public final int getStreamType()
  {
    // Stream 0 while the route is available, stream 3 otherwise.
    if (isAvailable()) {
      return 0;
    }
    return 3;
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
