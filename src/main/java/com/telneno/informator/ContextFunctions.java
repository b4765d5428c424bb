/*
 * Keeps one progress dialog in a static field: showDialog opens it and cancelDialog dismisses
 * whichever was opened last, so calls must pair up and a cancel must follow a show.
 */
package com.telneno.informator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * The progress dialog and toasts that the download screens show.
 */
public class ContextFunctions {
	private static ProgressDialog dialog;

	public static void showDialog(Activity activity, String text) {
		// This overload makes the dialog non-cancelable, so Back does not close it and only
		// cancelDialog does.
		dialog = ProgressDialog.show(activity, null, text, true);
	}

	public static void cancelDialog(Activity activity) {
		dialog.dismiss();
	}

	/**
	 * May be called from a background thread, so the toast is posted to the UI thread.
	 */
	public static void makeToast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
