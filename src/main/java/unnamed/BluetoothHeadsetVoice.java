/*
 * Routes call audio over a Bluetooth headset by starting and stopping voice recognition on the OEM
 * headset object in the inherited headset wrapper, instead of opening SCO through AudioManager.
 * When the wrapper is not OEM, start and stop only log an error. Stream type and audio mode are
 * both chosen by isBluetoothAvailable.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

final class BluetoothHeadsetVoice extends AudioRouteBase {

    public BluetoothHeadsetVoice(Context context) {
        super(context);
    }

    @Override
    public final void startSco() {
        // Voice recognition is only available through the OEM headset API
        BluetoothHeadsetWrapper wrapper = headset;
        // The OEM branch returns after the call; if the OEM headset object is null, nothing is
        // logged and the call does nothing.
        if (wrapper.isOem) {
            if (wrapper.oemHeadset != null) {
                wrapper.oemHeadset.startVoiceRecognition();
                return;
            }
        } else if (BluetoothHeadsetWrapper.logger.isErrorEnabled()) {
            BluetoothHeadsetWrapper.logger.error("BluetoothHeadsetOEM startVoiceRecognition() called on native headset!!!");
        }
    }

    @Override
    public final int getStreamType() {
        // Without Bluetooth the stream falls back to the literal 6 rather than the Bluetooth
        // stream constant.
        return this.isBluetoothAvailable() ? AudioConstants.STREAM_BLUETOOTH : 6;
    }

    @Override
    public final int getAudioMode() {
        // With Bluetooth available the mode stays MODE_NORMAL, otherwise MODE_IN_COMMUNICATION.
        return this.isBluetoothAvailable() ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION;
    }

    @Override
    public final void stopSco() {
        BluetoothHeadsetWrapper wrapper = headset;
        if (wrapper.isOem) {
            if (wrapper.oemHeadset != null) {
                wrapper.oemHeadset.stopVoiceRecognition();
                return;
            }
        } else if (BluetoothHeadsetWrapper.logger.isErrorEnabled()) {
            BluetoothHeadsetWrapper.logger.error("BluetoothHeadsetOEM stopVoiceRecognition() called on native headset!!!");
        }
    }
}
