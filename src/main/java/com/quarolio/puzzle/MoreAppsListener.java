/*
 * Opens the library's app list activity from the menu, and the menu stays open underneath it.
 */
package com.quarolio.puzzle;

import android.content.Intent;
import android.view.View;

import cn.ralvotor.download.AppListActivity;

final class MoreAppsListener implements View.OnClickListener {

	final MainScreen screen;

	MoreAppsListener(MainScreen s) {
		screen = s;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(screen, AppListActivity.class);
		screen.startActivity(intent);
	}
}
