package com.quarolio.puzzle.board;

import java.util.TimerTask;

/**
 * The tick for the TimerTask.
 */
final class TimerTickTask extends TimerTask {

    /** The view to tick. */
    final PuzzleView view;

    /**
     * Create the tick task.
     *
     * @param view the view to tick.
     */
    TimerTickTask(final PuzzleView view) {

        this.view = view;

    }

    /**
     * Run the tick task.
     */
    @Override
    public void run() {

        // Runs once on the Timer's thread; tick schedules the next task itself.
        view.tick();

    }

}
