// Stand-in for the library cn.wolf: an HTTP GET into a new response.
package cn.wolf.http;

import java.io.InputStream;
import java.net.URL;

public class HttpRequest {

	private Class<?> respClass;

	public HttpRequest(Class<?> respClass) {
		this.respClass = respClass;
	}

	public BaseResp execute(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			BaseResp resp = (BaseResp) respClass.getDeclaredConstructor().newInstance();
			resp.httpResult = new String(in.readAllBytes(), "UTF-8");
			return resp;
		}
	}
}
