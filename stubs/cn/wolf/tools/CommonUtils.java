// Stand-in for the library cn.wolf: network checks.
package cn.wolf.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class CommonUtils {

	public static boolean is3g2g(Context context) {
		NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& info.getSubtype() != TelephonyManager.NETWORK_TYPE_LTE
				&& info.getSubtype() != TelephonyManager.NETWORK_TYPE_NR;
	}
}
