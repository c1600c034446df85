// Stand-in for the library cn.wolf: the callback of a request.
package cn.wolf.http;

public interface HttpCallBack<T> {

	void call(T t);

	void progress(Object... params);

	void onNetWorkError();
}
