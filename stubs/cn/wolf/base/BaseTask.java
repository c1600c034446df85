// Stand-in for the library cn.wolf: an AsyncTask handing its result to the callback.
package cn.wolf.base;

import android.content.Context;
import android.os.AsyncTask;

import cn.wolf.http.BaseResp;
import cn.wolf.http.HttpCallBack;

public abstract class BaseTask<Params, Progress, R> extends AsyncTask<Params, Progress, BaseResp> {

	protected Context mContext;
	private HttpCallBack<R> mCallBack;

	public BaseTask(HttpCallBack<R> callBack, Context context) {
		mCallBack = callBack;
		mContext = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(BaseResp result) {
		if (mCallBack != null) {
			mCallBack.call((R) result);
		}
	}
}
