/*
 * Closes the menu activity when its button is clicked; only that activity is finished.
 */
package com.quarolio.puzzle;

import android.view.View;

final class ExitListener implements View.OnClickListener {

	final MainScreen screen;

	ExitListener(MainScreen s) {
		screen = s;
	}

	public final void onClick(View view) {
		screen.finish();
	}
}
