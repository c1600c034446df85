/*
 * Adds one tab per menu_tabs string to the TabHost, using the label as both tag and indicator;
 * each tab's content is an empty View.
 */
package com.obsalio.ring.bo;

import android.app.TabActivity;
import android.view.View;
import android.widget.TabHost;

import com.obsalio.ring.R;

public class MenuTabsBo {

	public MenuTabsBo(final TabActivity activity, TabHost tabHost) {
		for (String label : activity.getResources().getStringArray(R.array.menu_tabs)) {
			tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label)
					.setContent(tag -> new View(activity)));
		}
	}
}
