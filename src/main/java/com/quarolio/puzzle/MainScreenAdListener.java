/*
 * Banner callback holder for the menu; both callback methods are empty, so they have no effect.
 */
package com.quarolio.puzzle;

import cn.ralvotor.ad.BannerAdView;
import cn.ralvotor.ad.b_2;

final class MainScreenAdListener implements b_2 {
	final MainScreen screen;

	MainScreenAdListener(MainScreen s) {
		screen = s;

	}

	@Override
	public final void a(BannerAdView view) {
	}

	@Override
	public final void b(BannerAdView view) {
	}
}
