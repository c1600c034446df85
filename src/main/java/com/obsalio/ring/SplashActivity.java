/*
 * Acts as the main tab screen. onCreate builds the tabs through MenuTabsBo, starts usage recording
 * and a version check, and schedules the push alarm when PushService.isEnable is false. Two back
 * presses within three seconds send the "action_exit_app" broadcast, and this activity's own
 * ExitBroadcastReceiver closes it when that broadcast arrives. The version callback decodes the
 * server reply and may offer to open the update URL. The offline button starts
 * OfflineDownloadManager, asking first when on 2G/3G.
 */
package com.obsalio.ring;

import android.app.AlarmManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.wolf.http.HttpCallBack;
import cn.wolf.push.PushUtil;
import cn.wolf.tools.AlertHelper;
import cn.wolf.tools.Base64Util;
import cn.wolf.tools.CommonUtils;
import cn.wolf.tools.SharedPreferencesUtil;

import com.obsalio.ring.bo.CheckVersionBo;
import com.obsalio.ring.bo.MenuTabsBo;
import com.obsalio.ring.bo.PushBo;
import com.obsalio.ring.bo.RecordBo;
import com.obsalio.ring.entity.VersionEntity;
import com.obsalio.ring.offline.OfflineDownloadManager;
import com.obsalio.ring.resp.VersionResp;
import com.obsalio.ring.service.PushService;

import java.util.Date;

/**
 * 启动页<br>
 */
public class SplashActivity extends TabActivity {

	/**
	 * Same object as this, assigned in onCreate before initComponents and initData, which both
	 * depend on it.
	 */
	private TabActivity mContext;

	private RecordBo mRecordBo;

	private PushBo mPushBo;

	private CheckVersionBo mCheckVerBo;

	/**
	 * Written by CheckVerCallBack and read by OnConfirmClickListener; it stays empty until a
	 * successful version reply is decoded.
	 */
	private String versionUpdateUrl = "";

	private BroadcastReceiver exitBroadcastReceiver;

	private View mOffline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_splash);
		mContext = this;
		initComponents();
		initData();
	}

	protected void initComponents() {
		mOffline = findViewById(R.id.offline);
		mOffline.setOnClickListener(new OfflineDownloadClickListener());
		registerExitReceiver();
	}

	protected void initData() {
		// 设置tab
		new MenuTabsBo(this, getTabHost());
		// 创建实例
		mRecordBo = new RecordBo(mContext);
		mPushBo = new PushBo(mContext);
		mCheckVerBo = new CheckVersionBo(mContext, new CheckVerCallBack());
		// 开始统计
		mRecordBo.record();
		// 检测版本更新
		mCheckVerBo.checkVersion();
		// 开启推送服务
		if (!PushService.isEnable) {
			// Sets the push interval to fifteen minutes before starting the alarm.
			PushUtil.setPushFrequency(mContext, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
			mPushBo.startAlarm();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 监听back键
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// super is skipped for back key-down, so on the second press the activity closes
			// through the exit broadcast, not through default back handling.
			return exitApp();
		}
		return super.dispatchKeyEvent(event);
	}

	protected boolean exitApp() {
		boolean flag = false;
		long firstTime = SharedPreferencesUtil.getLong(mContext,
				"k_exit_app");
		// Example: a stored time of 0 and a press at 10,000 ms give a gap above 3000, so the toast
		// shows and 10,000 is stored; a press at 11,500 gives 1500, which exits.
		long secondTime = new Date().getTime();
		if (secondTime - firstTime > 3000) {
			Toast.makeText(mContext, R.string.exit_app, Toast.LENGTH_SHORT)
					.show();
			SharedPreferencesUtil.setLong(mContext, "k_exit_app",
					secondTime);
			flag = true;
		} else {
			// Resetting to 0 means the next back press starts the two-press cycle again.
			SharedPreferencesUtil.setLong(mContext, "k_exit_app",
					0L);
			// Handled by ExitBroadcastReceiver, which finishes this activity, and by any other
			// receiver registered for this action.
			sendBroadcast(new Intent("action_exit_app"));
			// 取消离线下载(下载过程中)
			OfflineDownloadManager.getInstance().cancel();
		}
		return flag;
	}

	private void offlineDownload() {
		OfflineDownloadManager.getInstance().start(mContext);
	}

	/**
	 * 注册退出广播
	 */
	protected void registerExitReceiver() {
		exitBroadcastReceiver = new ExitBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_exit_app");
		registerReceiver(exitBroadcastReceiver, intentFilter);
	}

	class CheckVerCallBack implements HttpCallBack<VersionResp> {
		@Override
		public void call(VersionResp resp) {
			try {
				if (resp.isSuccess()) {
					// 从后台解码获取最新version信息
					VersionEntity.Content content = resp.getEntity().getContent();
					// Both fields are Base64-decoded, and only the value "1" shows the dialog; any
					// exception, such as a missing entity, is printed and no dialog appears.
					String update = Base64Util.decode2String(content.getUpdate());
					versionUpdateUrl = Base64Util.decode2String(content.getUrl());
					if ("1".equals(update)) {
						//后台开启版本检测功能
						String message = getString(R.string.check_version_new);
						AlertHelper.showConfirm(mContext, message, new OnConfirmClickListener(), null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Progress and network errors are ignored, so a failed version check is silent.
		 */
		@Override
		public void progress(Object... params) {}
		@Override
		public void onNetWorkError() {}
	}

	class OnConfirmClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens the decoded update URL with whatever app handles ACTION_VIEW for it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionUpdateUrl)));
		}
	}

	private class ExitBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Finishes the activity on the exit broadcast sent from exitApp.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 关闭ActivityGroup
			SplashActivity.this.finish();
		}
	}

	class OfflineDownloadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// On 2G/3G the download starts only after the user confirms; the cancel listener is
			// null, so cancelling does nothing.
			if (CommonUtils.is3g2g(mContext)) {
				String title = getString(R.string.offline_title);
				String message = getString(R.string.offline_dialog_message);
				String positive = getString(R.string.offline_dialog_confirm);
				String negative = getString(R.string.offline_dialog_cancel);
				AlertHelper.showConfirm(mContext, title, message, positive, negative,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								offlineDownload();
							}
						}, null);
			} else {
				offlineDownload();
			}
		}
	}
}
