package game;

import android.content.SharedPreferences;

/**
 * Takes the update server's answer: keeps it as the update message, stores it for the next start
 * and checks it against the installed version.
 */
final class UpdateResponseListener implements FetchCallback {
    private final AppUpdateState owner;

    UpdateResponseListener(AppUpdateState owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(byte[] data) {
        String rawMessage = new String(data);
        owner.settings.parse(rawMessage);
        SharedPreferences.Editor editor = owner.getPrefs().edit();
        editor.putString("UPDATE_JSON", rawMessage);
        editor.putBoolean("DOWNLOAD_SUCCESSFULLY", true);
        editor.commit();
        owner.checkForUpdate(false);
    }
}
