/*
 * Starts a puzzle with the menu's currently selected image, sending the bitmap and its index so
 * later screens can step to the next one.
 */
package com.quarolio.puzzle;

import android.content.Intent;
import android.view.View;

final class NewGameListener implements View.OnClickListener {

	final MainScreen screen;

	NewGameListener(MainScreen s) {
		screen = s;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(screen, Puzzle.class);

		intent.putExtra("img", screen.bitmaps.get(screen.selectedPosition));
		intent.putExtra("currentPosition", screen.selectedPosition);

		screen.startActivity(intent);
	}
}
