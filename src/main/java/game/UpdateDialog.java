/*
 * Runnable that builds and shows a non-cancelable update notice, with its HTML message taken from
 * the owner's settings and Update and Later buttons. It sets AppUpdateState.checkedThisSession
 * once the dialog is shown, and both buttons clear it again. It creates and shows UI, so it must
 * run on a thread that can show dialogs.
 */
package game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Button;

final class UpdateDialog implements Runnable {
	final AppUpdateState owner;

	UpdateDialog(AppUpdateState outer) {
		owner = outer;
	}

	@Override
	public final void run() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
		dialog.setIcon(owner.context.getApplicationInfo().icon);
		dialog.setTitle("Update Notice");
		dialog.setCancelable(false);
		dialog.setMessage(Html.fromHtml(owner.settings.updateMessage));
		dialog.setPositiveButton("Update", new UpdateClickListener(this));
		dialog.setNegativeButton("Later", new LaterClickListener(this));
		AlertDialog shown = dialog.create();
		shown.show();
		AppUpdateState.checkedThisSession = true;
		// the "Later" button stays disabled while a 5 second countdown runs
		final Button btn = shown.getButton(DialogInterface.BUTTON_NEGATIVE);
		btn.setText("5");
		btn.setEnabled(false);
		new Thread(new CountdownRunnable(this, btn)).start();
	}
}
