/*
 * Keeps one spinner progress dialog that the user cannot dismiss, so each show needs a matching
 * close.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import android.app.ProgressDialog;
import android.content.Context;

public class WaitDialog {
	private static WaitDialog WAIT = new WaitDialog();
	private ProgressDialog _dialog = null;

	public static synchronized WaitDialog getInstance() {
		return WAIT;
	}

	public synchronized void show(Context context, String title, String message) {
		// Each call replaces the held dialog, so close dismisses only the most recent one.
		this._dialog = new ProgressDialog(context);
		this._dialog.setCancelable(false);
		this._dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this._dialog.setTitle(title);
		this._dialog.setMessage(message);
		this._dialog.show();
	}

	public synchronized void close() {
		if (this._dialog != null) {
			if (this._dialog.isShowing()) {
				this._dialog.dismiss();
			}
		}
		// Clearing the reference whether or not a dialog was showing makes further close calls do
		// nothing.
		this._dialog = null;
	}
}
