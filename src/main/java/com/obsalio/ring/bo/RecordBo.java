/*
 * Sends a request to the server's record path and drops the reply, since no callback is given.
 */
package com.obsalio.ring.bo;

import android.content.Context;

import cn.wolf.http.BaseResp;

import com.obsalio.ring.task.ServerTask;

public class RecordBo {

	private Context mContext;

	public RecordBo(Context context) {
		mContext = context;
	}

	public void record() {
		new ServerTask<BaseResp>(null, mContext, "record", new BaseResp()).execute();
	}
}
