/*
 * Handler for the update dialog's Update button: it opens the store page for the app's own package
 * through AppLauncher, using the context of the dialog's AppUpdateState, then clears
 * checkedThisSession.
 */
package game;

import android.content.DialogInterface;

import unnamed.AppLauncher;

final class UpdateClickListener implements DialogInterface.OnClickListener {
	private UpdateDialog updateDialog;

	UpdateClickListener(UpdateDialog updateDialog) {
		this.updateDialog = updateDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppLauncher.openStorePage(updateDialog.owner.context,
				updateDialog.owner.context.getPackageName());
		AppUpdateState.checkedThisSession = false;
	}
}
