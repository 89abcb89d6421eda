/*
 * Starts a puzzle for the tapped gallery image, passing the bitmap and its index as extras.
 */
package com.quarolio.puzzle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	final MainScreen screen;

	GalleryItemClickListener(MainScreen s) {
		screen = s;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

		// Stored on the menu screen too, so a later New game click reuses this image.
		screen.selectedPosition = position;
		Intent intent = new Intent();

		intent.setClass(screen, Puzzle.class);

		intent.putExtra("img", screen.bitmaps.get(position));
		intent.putExtra("currentPosition", screen.selectedPosition);
		screen.startActivity(intent);
	}
}
