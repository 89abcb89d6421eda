package com.quarolio.puzzle;

import android.os.Handler;
import android.os.Message;

/**
 * A Handler that restarts the puzzle board.
 */
final class ResetHandler extends Handler {

    /** The puzzle to be updated. */
    final Puzzle puzzle;

    /**
     * Create a Handler to update the referenced puzzle.
     *
     * @param puzzle the puzzle to update.
     */
    ResetHandler(final Puzzle puzzle) {

        this.puzzle = puzzle;

    }

    /**
     * Restarts the board.
     *
     * @param msg the message posted to this Handler.
     */
    @Override
    public void handleMessage(final Message msg) {

        // The board is built in PuzzleView's first onDraw, so this must only run after that draw;
        // PuzzleView sends this message from there.
        puzzle.boardView.restart();

    }

}
