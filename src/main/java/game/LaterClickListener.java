/*
 * Handler for the update dialog's Later button; it clears AppUpdateState.checkedThisSession, which
 * UpdateDialog sets when it shows the dialog.
 */
package game;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
	private UpdateDialog updateDialog;

	LaterClickListener(UpdateDialog updateDialog) {
		this.updateDialog = updateDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUpdateState.checkedThisSession = false;
	}
}
