/*
 * Static factories build a ProgressDialog in the dialog_progress style with a message given as a
 * resource id or a string, optionally with a file path or made cancelable. Each catches any
 * exception during construction, prints its stack trace and returns null, so callers must check
 * the result before showing it.
 */
package com.calnedex.guannan.utils;

import android.app.Activity;

import com.calnedex.guannan.R;
import com.calnedex.guannan.view.ProgressDialog;

public class DialogHelper {


	public static ProgressDialog getProgressDialog(Activity context, int msgId) {
		ProgressDialog dialog = null;
		try {
			dialog = new ProgressDialog(context, R.style.dialog_progress);
			dialog.setMessage(msgId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	public static ProgressDialog getProgressDialog(Activity context, String msg) {
		ProgressDialog dialog = null;
		try {
			dialog = new ProgressDialog(context, R.style.dialog_progress);
			dialog.setMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	public static ProgressDialog getProgressDialog(Activity context, String msg, String filePath) {
		ProgressDialog dialog = null;
		try {
			// The file path goes only to this ProgressDialog constructor, and the message is set
			// after construction.
			dialog = new ProgressDialog(context, R.style.dialog_progress, filePath);
			dialog.setMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	public static ProgressDialog getCancelableProgressDialog(Activity context, String msg) {
		ProgressDialog dialog = null;
		try {
			dialog = new ProgressDialog(context, R.style.dialog_progress);
			dialog.setMessage(msg);
			// Only this factory calls setCancelable(true); the other factories keep the dialog's
			// default cancel behaviour.
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}
}
