/*
 * Handles a click on the finish screen by starting the menu activity and then finishing the finish
 * screen itself.
 */
package com.quarolio.puzzle;

import android.content.Intent;
import android.view.View;

final class BackToMenuListener implements View.OnClickListener {

	final GameFinish finish;

	BackToMenuListener(GameFinish gameFinish) {
		finish = gameFinish;
	}

	public final void onClick(View view) {

		Intent intent = new Intent();
		intent.setClass(finish, MainScreen.class);
		finish.startActivity(intent);
		finish.finish();
	}
}
