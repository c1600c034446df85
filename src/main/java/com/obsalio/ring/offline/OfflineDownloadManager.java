/*
 * Downloads articles for offline use in two stages: a ServerTask fetches the list of keys, and its
 * onPostExecute on the main thread starts one ArticleTask per key against article?key=. Every task
 * goes into the shared tasks list so that cancel can stop the whole run; the static instance keeps
 * that list across callers.
 */
package com.obsalio.ring.offline;

import android.content.Context;
import android.os.AsyncTask;

import cn.wolf.http.BaseResp;
import cn.wolf.tools.Log;

import com.obsalio.ring.R;
import com.obsalio.ring.task.ArticleTask;
import com.obsalio.ring.task.ServerTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineDownloadManager {

	private static final OfflineDownloadManager instance = new OfflineDownloadManager();

	private ArrayList<AsyncTask<?, ?, ?>> tasks = new ArrayList<>();

	public static OfflineDownloadManager getInstance() {
		return instance;
	}

	public void start(Context context) {
		tasks.add(new ServerTask<BaseResp>(null, context.getApplicationContext(), "offline", new BaseResp()) {
			@Override
			protected void onPostExecute(BaseResp resp) {
				try {
					// A failed list request leaves the result text null, so building the
					// JSONObject throws and the error is only logged.
					JSONArray keys = new JSONObject(resp.getHttpResult()).getJSONArray("content");
					String url = mContext.getString(R.string.server_url) + "article?key=";
					for (int i = 0; i < keys.length(); i++) {
						String key = keys.getString(i);
						tasks.add(new ArticleTask(null, mContext, url + key, key).execute());
					}
				} catch (Exception e) {
					Log.e("离线列表异常！" + e);
				}
			}
		}.execute());
	}

	public void cancel() {
		for (AsyncTask<?, ?, ?> task : tasks) {
			// cancel(false) lets a running download finish but stops its onPostExecute, so a
			// cancelled list task starts no article tasks.
			task.cancel(false);
		}
		tasks.clear();
	}
}
