/*
 * Banner callback holder for the finish screen; both callbacks have empty bodies, so neither call
 * does anything.
 */
package com.quarolio.puzzle;

import cn.ralvotor.ad.BannerAdView;
import cn.ralvotor.ad.b_2;

final class GameFinishAdListener implements b_2 {
	final GameFinish finish;

	GameFinishAdListener(GameFinish gameFinish) {
		finish = gameFinish;
	}

	@Override
	public final void a(BannerAdView view) {
	}

	@Override
	public final void b(BannerAdView view) {
	}
}
