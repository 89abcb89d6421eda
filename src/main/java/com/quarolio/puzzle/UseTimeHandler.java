package com.quarolio.puzzle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * A Handler to update the puzzle state.
 */
final class UseTimeHandler extends Handler {

    /** The puzzle to be updated. */
    final Puzzle puzzle;

    /**
     * Create a Handler to update the referenced puzzle.
     *
     * @param puzzle the puzzle to update.
     */
    UseTimeHandler(final Puzzle puzzle) {

        this.puzzle = puzzle;

    }

    /**
     * Formats the elapsed seconds from the posted message as mm:ss.
     *
     * @param msg the message posted to this Handler.
     */
    @Override
    public void handleMessage(final Message msg) {

        final Bundle data = msg.getData();
        final long useTime = data.getLong("useTime");

        // useTime is in whole seconds; for example, 125 gives 2 minutes and 5 seconds, shown as
        // "02:05".
        final long minute = useTime / 60;
        final long second = useTime % 60;

        final StringBuffer sb = new StringBuffer("");
        // Minutes are padded only below 10, so 100 minutes or more print three digits.
        sb.append(minute < 10 ? "0" : "").append(minute)
                .append(second < 10 ? ":0" : ":").append(second);
        // CompleteHandler forwards the formatted time as "time".
        puzzle.timeText = sb.toString();

    }

}
