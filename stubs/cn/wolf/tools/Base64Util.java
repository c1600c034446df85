// Stand-in for the library cn.wolf: Base64 to UTF-8 text.
package cn.wolf.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

	public static String decode2String(String base64) {
		return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
