package com.quarolio.puzzle;

import android.view.MotionEvent;
import android.view.View;

/**
 * The listener for touches on the board.
 */
final class PuzzleTouchListener implements View.OnTouchListener {

    /** The puzzle. */
    final Puzzle puzzle;

    /**
     * Creates a listener for touches on the board.
     *
     * @param puzzle the puzzle.
     */
    PuzzleTouchListener(final Puzzle puzzle) {

        this.puzzle = puzzle;

    }

    /**
     * Never handles the event.
     *
     * @param view the view that the touch event has been dispatched to.
     * @param event the MotionEvent object containing full information about
     *         the event.
     *
     * @return always <code>false</code>.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {

        // Returning false consumes nothing, so the event goes on to the view's own touch handling.
        return false;

    }

}
