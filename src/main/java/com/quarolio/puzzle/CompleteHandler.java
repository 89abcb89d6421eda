package com.quarolio.puzzle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * A Handler to update the puzzle state.
 */
final class CompleteHandler extends Handler {

    /** The puzzle to be updated. */
    final Puzzle puzzle;

    /**
     * Create a Handler to update the referenced puzzle.
     *
     * @param puzzle the puzzle to update.
     */
    CompleteHandler(final Puzzle puzzle) {

        this.puzzle = puzzle;

    }

    /**
     * Opens the finish screen once the board reports the game as complete.
     *
     * @param msg the message posted to this Handler.
     */
    @Override
    public void handleMessage(final Message msg) {

        final Bundle data = msg.getData();
        // A missing "completeStep" key reads as 0.
        final int completeStep = data
                .getInt("completeStep");

        Log.d("puzzle", "PuzzleView,puzzleView.getState()["
                + puzzle.boardView.getState() + "]");
        // getState returns 1 only when every piece is in place, so any other message is ignored.
        if (1 == puzzle.boardView.getState()) {
            final Intent intent = new Intent();
            intent.setClass(puzzle, GameFinish.class);
            intent.putExtra("currentPosition", puzzle.currentPosition);
            intent.putExtra("completeStep", completeStep);
            intent.putExtra("moveStep", puzzle.moveCount);
            intent.putExtra("time", puzzle.timeText);
            // Finishing after the start keeps the solved board off the back stack.
            puzzle.startActivity(intent);
            puzzle.finish();
        }

    }

}
