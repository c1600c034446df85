/*
 * On each start command, fetches the server's push path and, once the reply reaches the main
 * thread, posts a notification whose title and text are Base64-decoded from the reply's content
 * object. isEnable is a static flag, true from onCreate until onDestroy. START_STICKY asks the
 * system to restart the service if it is killed.
 */
package com.obsalio.ring.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.wolf.http.BaseResp;
import cn.wolf.tools.Base64Util;
import cn.wolf.tools.Log;

import com.obsalio.ring.task.ServerTask;

import org.json.JSONObject;

public class PushService extends Service {

	public static boolean isEnable;

	@Override
	public void onCreate() {
		super.onCreate();
		isEnable = true;
	}

	@Override
	public void onDestroy() {
		isEnable = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new ServerTask<BaseResp>(null, this, "push", new BaseResp()) {
			@Override
			protected void onPostExecute(BaseResp resp) {
				try {
					JSONObject content = new JSONObject(resp.getHttpResult()).getJSONObject("content");
					Notification notification = new Notification.Builder(mContext)
							.setSmallIcon(android.R.drawable.stat_notify_chat)
							.setContentTitle(Base64Util.decode2String(content.getString("title")))
							.setContentText(Base64Util.decode2String(content.getString("message"))).build();
					// The fixed id 1 makes each new push replace the previous notification.
					getSystemService(NotificationManager.class).notify(1, notification);
				} catch (Exception e) {
					Log.e("推送异常！" + e);
				}
			}
		}.execute();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
