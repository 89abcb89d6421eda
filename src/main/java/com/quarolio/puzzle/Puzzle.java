/*
 * Puzzle activity that builds a shuffled piece order, attaches the chosen image, and lays out a
 * thumbnail above a board view sized to the screen width. The image and its index arrive as intent
 * extras. The board then gets four handler objects bound to this activity. Fields such as
 * moveCount, timeText and vibrator are package-private, so other classes in the package can reach
 * them.
 */
package com.quarolio.puzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarolio.puzzle.board.PuzzleData;
import com.quarolio.puzzle.board.PuzzleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Puzzle extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			currentPosition = intent.getIntExtra("currentPosition", 0);
			// Bitmap is Parcelable, so it travels as a parcelable extra; when absent, image stays
			// null.
			image = intent.getParcelableExtra("img");
		}

		int cols, rows;
		int[][] nums;

		PuzzleData pd = new PuzzleData();

		pd.setLargeGrid();

		pd.setSmallGrid();

		// Read only after both grid setters have run.
		cols = pd.getGridCols();
		rows = pd.getGridRows();

		// Create a number array
		nums = new int[rows][cols];

		// Get all the numbers into a list
		List<Integer> pieces = new ArrayList<Integer>();

		// Ids run from 0 to rows*cols-1; for example, a 3x3 grid gives 0 through 8.
		int val = 0;
		// The creation of the puzzle pieces. Each piece has an id.
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				pieces.add(val);
				val++;
			}
		}

		// Fill up the 2D array
		Random rand = new Random();
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// Each cell draws a random remaining id and removes it, so every id lands exactly
				// once; with 9 ids the first draw picks from 9 and the last from 1.
				int q = rand.nextInt(pieces.size());
				nums[i][j] = pieces.get(q);
				pieces.remove(q);
			}
		}

		pd.setOrder(nums);

		// Falls back to the bg2 drawable when no image extra came in.
		if (image == null) {
			Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.bg2);
			pd.setBitmap(pic);
		} else {
			pd.setBitmap(image);
		}

		Display display = getWindowManager().getDefaultDisplay();

		// Passed to the board view as its width.
		int width = display.getWidth();

		RelativeLayout mainLayout = new RelativeLayout(this);

		mainLayout.setBackgroundResource(R.drawable.bg2);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		ImageView imageView = new ImageView(this);

		// Fixed id so the board can be placed below it with RelativeLayout.BELOW.
		imageView.setId(801);
		imageView.setImageBitmap(image);

		// 90 by 60 pixels, pinned to the parent's left edge.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(90, 60);

		imageParams.leftMargin = 2;
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		mainLayout.addView(imageView, imageParams);

		boardView = new PuzzleView(this, pd, width);

		RelativeLayout.LayoutParams boardViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		boardViewParams.addRule(RelativeLayout.BELOW, imageView.getId());

		boardViewParams.leftMargin = 2;
		boardViewParams.bottomMargin = 2;
		mainLayout.addView(boardView, boardViewParams);

		setContentView(mainLayout, params);

		imageView.setOnTouchListener(new PuzzleTouchListener(this));

		// Handlers are attached only after the layout is set as the content view.
		boardView.setUseTimeHandler(new UseTimeHandler(this));
		boardView.setMoveHandler(new MoveStepHandler(this));
		boardView.setCompleteHandler(new CompleteHandler(this));
		boardView.setResetHandler(new ResetHandler(this));

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// Checked because nothing in this class assigns it, so it can be null here.
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onStop();
	}

	Vibrator vibrator;

	PuzzleView boardView;

	int currentPosition;
	int moveCount;

	private Bitmap image;

	String timeText;
	
}
