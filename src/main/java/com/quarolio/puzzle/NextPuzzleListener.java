/*
 * Starts a puzzle with the image GameFinish picked as next and then closes the finish screen. The
 * index goes along so the following finish screen can advance again.
 */
package com.quarolio.puzzle;

import android.content.Intent;
import android.view.View;

final class NextPuzzleListener implements View.OnClickListener {

	final GameFinish finish;

	NextPuzzleListener(GameFinish gameFinish) {
		finish = gameFinish;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();

		intent.setClass(finish, Puzzle.class);

		intent.putExtra("img", finish.images.get(finish.nextPosition));

		intent.putExtra("currentPosition", finish.nextPosition);
		finish.startActivity(intent);
		finish.finish();
	}

}
