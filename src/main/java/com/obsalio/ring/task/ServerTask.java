/*
 * The request runs on AsyncTask's background thread, and BaseTask passes the result to the
 * callback on the main thread. HttpRequest builds its response from resp's class, so resp itself
 * is returned only when the request throws, for example on a 404 or a refused connection.
 */
package com.obsalio.ring.task;

import android.content.Context;

import cn.wolf.base.BaseTask;
import cn.wolf.http.BaseResp;
import cn.wolf.http.HttpCallBack;
import cn.wolf.http.HttpRequest;
import cn.wolf.tools.Log;

import com.obsalio.ring.R;

/**
 * GETs a path of server_url; a failure marks resp "-1".
 */
public class ServerTask<T extends BaseResp> extends BaseTask<Void, Void, T> {

	private String url;
	private T resp;

	public ServerTask(HttpCallBack<T> iCall, Context context, String path, T resp) {
		super(iCall, context);
		this.url = context.getString(R.string.server_url) + path;
		this.resp = resp;
	}

	@Override
	protected BaseResp doInBackground(Void... params) {
		try {
			return new HttpRequest(resp.getClass()).execute(url);
		} catch (Exception e) {
			Log.e(url + " " + e);
			resp.setStatus("-1");
			return resp;
		}
	}
}
