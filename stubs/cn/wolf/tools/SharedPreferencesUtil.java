// Stand-in for the library cn.wolf: stored settings.
package cn.wolf.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("wolf", Context.MODE_PRIVATE);
	}

	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}
