/*
 * Base activity whose onCreate stores itself in mContext, inflates the layout from
 * getMainContentViewId, then calls initComponents before initData, so initData can rely on views
 * that initComponents has already found.
 */
package com.obsalio.ring;

import android.app.Activity;
import android.os.Bundle;

public abstract class RingBaseActivity extends Activity {

	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(getMainContentViewId());
		initComponents();
		initData();
	}

	protected abstract String getEventID();

	protected abstract int getMainContentViewId();

	protected abstract Class<?> getResourceClass();

	protected abstract void initComponents();

	protected abstract void initData();
}
