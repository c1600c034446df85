// Stand-in for the library cn.wolf: the stored push frequency.
package cn.wolf.push;

import android.content.Context;

import cn.wolf.tools.SharedPreferencesUtil;

public class PushUtil {

	public static void setPushFrequency(Context context, long millis) {
		SharedPreferencesUtil.setLong(context, "push_frequency", millis);
	}

	public static long getPushFrequency(Context context) {
		return SharedPreferencesUtil.getLong(context, "push_frequency");
	}
}
