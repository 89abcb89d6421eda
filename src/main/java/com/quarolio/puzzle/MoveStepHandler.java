package com.quarolio.puzzle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * A Handler to update the puzzle state.
 */
final class MoveStepHandler extends Handler {

    /** The puzzle to be updated. */
    final Puzzle puzzle;

    /**
     * Create a Handler to update the referenced puzzle.
     *
     * @param puzzle the puzzle to update.
     */
    MoveStepHandler(final Puzzle puzzle) {

        this.puzzle = puzzle;

    }

    /**
     * Stores the move count from the posted message.
     *
     * @param msg the message posted to this Handler.
     */
    @Override
    public void handleMessage(final Message msg) {

        final Bundle data = msg.getData();
        // The key must match what PuzzleView writes. A message without it reads as 0 and
        // overwrites the count.
        puzzle.moveCount = data.getInt("moveStep");

    }

}
