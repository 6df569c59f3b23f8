/*
 * Routes call audio over Bluetooth SCO by calling AudioManager's startBluetoothSco and
 * stopBluetoothSco, with the same stream type and audio mode choices as BluetoothHeadsetVoice.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

final class BluetoothScoAudio extends AudioRouteBase {

    public BluetoothScoAudio(Context context) {
        super(context);
    }

    /**
     * Initialized after the superclass constructor returns, so it reads context as the superclass
     * left it.
     */
    private AudioManager audioManager =
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

    @Override
    public final void startSco() {
        audioManager.startBluetoothSco();
    }

    @Override
    public final int getStreamType() {
        return this.isBluetoothAvailable() ? AudioConstants.STREAM_BLUETOOTH : 6;
    }

    @Override
    public final int getAudioMode() {
        return this.isBluetoothAvailable() ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public final void stopSco() {
        this.audioManager.stopBluetoothSco();
    }
}
