/*
 * Requests the server's version path and hands the parsed VersionResp to the callback given at
 * construction; each checkVersion call starts a new ServerTask.
 */
package com.obsalio.ring.bo;

import android.content.Context;

import cn.wolf.http.HttpCallBack;

import com.obsalio.ring.resp.VersionResp;
import com.obsalio.ring.task.ServerTask;

public class CheckVersionBo {

	private Context mContext;
	private HttpCallBack<VersionResp> mCallBack;

	public CheckVersionBo(Context context, HttpCallBack<VersionResp> callBack) {
		mContext = context;
		mCallBack = callBack;
	}

	public void checkVersion() {
		new ServerTask<VersionResp>(mCallBack, mContext, "version", new VersionResp()).execute();
	}
}
