/*
 * Schedules PushService through AlarmManager, waking the device, firing at once and then repeating
 * at the interval PushUtil reads from stored settings.
 */
package com.obsalio.ring.bo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.wolf.push.PushUtil;

import com.obsalio.ring.service.PushService;

public class PushBo {

	private Context mContext;

	public PushBo(Context context) {
		mContext = context;
	}

	public void startAlarm() {
		// Request code 0 and an equal Intent on every call give a matching PendingIntent, so a
		// later startAlarm replaces the earlier alarm rather than adding one.
		PendingIntent operation = PendingIntent.getService(mContext, 0,
				new Intent(mContext, PushService.class), 0);
		mContext.getSystemService(AlarmManager.class).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), PushUtil.getPushFrequency(mContext), operation);
	}
}
