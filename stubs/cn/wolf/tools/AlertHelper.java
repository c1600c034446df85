// Stand-in for the library cn.wolf: confirm dialogs.
package cn.wolf.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class AlertHelper {

	public static void showConfirm(Context context, String message, OnClickListener ok, OnClickListener cancel) {
		showConfirm(context, null, message, context.getString(android.R.string.ok),
				context.getString(android.R.string.cancel), ok, cancel);
	}

	public static void showConfirm(Context context, String title, String message, String positive,
			String negative, OnClickListener ok, OnClickListener cancel) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, ok).setNegativeButton(negative, cancel).show();
	}
}
