// Stand-in for the library cn.wolf: the error log.
package cn.wolf.tools;

public class Log {

	public static void e(String message) {
		android.util.Log.e("wolf", message);
	}
}
