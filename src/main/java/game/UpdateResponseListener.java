package game;

import android.content.SharedPreferences;

/**
 * Takes the update server's answer: keeps it as the update message, stores it for the next start
 * and checks it against the installed version. Either way the fetch is over, so the next check may
 * fetch again.
 */
final class UpdateResponseListener implements FetchCallback {
    private final AppUpdateState owner;

    UpdateResponseListener(AppUpdateState owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure() {
        owner.requesting = false;
    }

    @Override
    public final void onSuccess(byte[] data) {
        // Cleared first, so the next check can fetch even if parsing fails.
        owner.requesting = false;
        String rawMessage = new String(data);
        owner.settings.parse(rawMessage);
        SharedPreferences.Editor editor = owner.getPrefs().edit();
        editor.putString("UPDATE_JSON", rawMessage);
        editor.putBoolean("DOWNLOAD_SUCCESSFULLY", true);
        // commit writes before returning, so the stored answer is in place before the check runs.
        editor.commit();
        owner.checkForUpdate(false);
    }
}
