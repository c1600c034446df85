// Stand-in for the library cn.wolf: a response; status "-1" is failure.
package cn.wolf.http;

public class BaseResp {

	private String status;
	String httpResult;

	public boolean isSuccess() {
		return !"-1".equals(status);
	}

	public String getHttpResult() {
		return httpResult;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
