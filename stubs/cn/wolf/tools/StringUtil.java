// Stand-in for the library cn.wolf: string checks.
package cn.wolf.tools;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
