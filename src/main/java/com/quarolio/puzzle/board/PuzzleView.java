package com.quarolio.puzzle.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The puzzle board.
 */
public final class PuzzleView extends View implements View.OnTouchListener {

    /** The Handler for the runnable timer task. */
    private Handler useTimeHandler;
    private Handler moveHandler;
    private Handler completeHandler;
    private Handler resetHandler;

    private int counter = 0;
    /**
     * 0 means the board is not built, 1 running, 2 paused, 3 solved. These are not the codes
     * getState returns.
     */
    private int state = 0;
    /** The puzzle data. */
    PuzzleData data;

    PuzzleBoard board;
    /** The timer for the runnable task. */
    private Timer timer;

    /** The task for the timer. */
    private TimerTask timerTask;

    /** The paint used when drawing the puzzle pieces. */
    Paint paint = new Paint();

    EmptyExtras extras;

    /**
     * Elapsed seconds, incremented once per tick.
     */
    private long useTime = 0;

    /** The number of steps thus far completed. */
    private int completedSteps = 0;
    /**
     * 1 draws every piece at its home cell whatever the grid holds; 0 draws grid contents. Set to
     * 1 on the first draw and to 0 by restart.
     */
    private int drawMode = 0;

    private Piece selectedPiece;

    private Point downPoint = new Point();
    private Point dragOffset = new Point();
    /**
     * The gap between ticks, one second.
     */
    private final int delayMillis = 1000;

    /**
     * The cell where the drag began; x is the column and y the row.
     */
    private Point originCell = new Point();

    /**
     * Create a puzzle board.
     *
     * @param context the context in which the puzzle is to be drawn
     */
    public PuzzleView(final Context context, final PuzzleData data, final int size) {

        super(context);

        setFocusable(true);

        setOnTouchListener(this);

        // Long-clickable makes View.onTouchEvent return true, so onTouch keeps receiving MOVE and
        // UP after DOWN.
        setLongClickable(true);
        // Cleared so the first onDraw sends the reset message exactly once.
        this.resetSent = false;

        this.data = data;
        extras = new EmptyExtras();
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                size, size);
        lp.weight = 1;
        // The view is size x size px, with weight 1 in its LinearLayout.
        setLayoutParams(lp);
    }

    /**
     * Pause the runnable timer task.
     */
    private void pauseGame() {
        // Only the state changes. The pending tick then sees state != 1 and schedules no further
        // tick, so the clock stops.
        if (state != 2) {
            state = 2;
        }
    }

    /**
     * 运行
     */
    private void resumeGame() {
        // Drops the pending tick of an earlier chain, then starts a tick chain; tick reschedules
        // itself while state stays 1.
        if (timerTask != null) {
            timerTask.cancel();
        }
        state = 1;
        tick();
    }

    /**
     * Restart the game.
     */
    public void restart() {
        // Needs the board, which exists only after the first onDraw.
        board.resetMoveCount();
        useTime = 0;
        completedSteps = 0;
        drawMode = 0;

        board.shuffle();
        // The layout shown is the one applyOrder leaves, which replaces the grid using
        // targetOrder.
        board.applyOrder();
        postInvalidate();
        resumeGame();
    }

    /**
     * Set the tick handler for the runnable timer task.
     *
     * @param useTimeHandler the handler for the timer task.
     */
    public void setUseTimeHandler(final Handler useTimeHandler) {

        this.useTimeHandler = useTimeHandler;

    }

    /**
     * Called from the runnable timer task every second of the game.
     */
    public void tick() {

        // timer is created in onDraw, so ticking can only begin after the first draw. Later ticks
        // run on the Timer's thread.
        if (state == 1) {
            timerTask = new TimerTickTask(this);
            timer.schedule(timerTask, delayMillis);
            // The count rises when the next tick is scheduled, so right after restart useTime is
            // already 1 and reaches 2 one second later.
            useTime += 1;

            if (useTimeHandler != null) {
                final Message msg = useTimeHandler.obtainMessage();

                // Each tick message gets its own Bundle, as the handler reads it on another thread.
                final Bundle bundle = new Bundle();
                bundle.putLong("useTime", useTime);

                msg.setData(bundle);
                // sendMessage passes the value to the handler's thread for formatting.
                useTimeHandler.sendMessage(msg);
            }

        }

    }

    /**
     * Set the move handler for the game.
     *
     * @param moveHandler the handler for the game moves.
     */
    public void setMoveHandler(final Handler moveHandler) {

        this.moveHandler = moveHandler;

    }

    /**
     * Gets the state of the game.
     *
     * @return the state of the game.
     */
    public int getState() {

        // Returns 1 only when solved, 0 before the board exists, and -1 otherwise; CompleteHandler
        // checks for 1.
        switch (state) {
            case 0 :
                return 0;
            case 1:
                return -1;
            case 2:
                return -1;
            case 3:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Set the handler notified when the number of correctly placed pieces changes.
     *
     * @param completeHandler the handler for completion updates.
     */
    public void setCompleteHandler(final Handler completeHandler) {
        this.completeHandler = completeHandler;
    }

    /**
     * Set the handler notified after the first draw.
     *
     * @param resetHandler the handler for the reset notification.
     */
    public void setResetHandler(final Handler resetHandler) {
        this.resetHandler = resetHandler;
    }

    private boolean resetSent;

    /**
     * Draws the game board and all of the image pieces.
     *
     * @param canvas the canvas for the drawing.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The board is built on the first draw because getWidth and getHeight are known only after
        // layout.
        if (board == null) {
            state = 0;
            drawMode = 1;
            board = new PuzzleBoard(data.getBitmap(), data.getGridRows(),
                    data.getGridCols(), data.getOrder(), getWidth(), getHeight());
            timer = new Timer();
        }

        // In this mode grid placement is ignored and every piece appears at its home cell.
        if (1 == drawMode) {
            paint.setColor(Color.RED);
            final Point[][] p = board.getPositions();
            final Piece[][] pieces = board.getGrid();
            final int rows = board.getRows();
            final int cols = board.getCols();
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    final Piece piece = pieces[i][j];
                    final Point point = p[piece.getRow()][piece.getColumn()];
                    canvas.drawBitmap(piece.getBitmap(), point.x, point.y, paint);
                }
            }
        } else {

            paint.setColor(Color.RED);
            final Point[][] p = board.getPositions();
            final Piece[][] pieces = board.getGrid();
            final int rows = board.getRows();
            final int cols = board.getCols();

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    final Point point = p[i][j];
                    final Piece piece = pieces[i][j];
                    // The dragged piece is left out here and drawn below at the finger.
                    if (!piece.isSelected()) {
                        canvas.drawBitmap(piece.getBitmap(), point.x, point.y, paint);
                    } else {
                        Log.d("puzzle", "draw [" + piece.isSelected() + "]");
                    }
                }
            }
        }
        // Drawn last so it sits above every other piece. The offset keeps the grab point under the
        // finger.
        if (selectedPiece != null) {
            final Bitmap bitmap = selectedPiece.getBitmap();
            canvas.drawBitmap(bitmap, downPoint.x - dragOffset.x, downPoint.y
                    - dragOffset.y, paint);
        }

        // resetHandler must be set before the first draw.
        if (!resetSent) {
            final Message msg = resetHandler.obtainMessage();

            resetHandler.sendMessage(msg);
            resetSent = true;
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Touches are handled only while running; on an unstarted, paused or solved board the
        // event passes straight through.
        if (state != 1) {
            return super.onTouchEvent(event);
        }
        Log.d("puzzle", "onTouch Acton[" + event.getAction() + "]");
        final Point point = new Point();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                point.set((int) event.getX(), (int) event.getY());
                // Integer division gives the cell; for example, x 250 with 100 px pieces is column
                // 2.
                final int col = point.x / board.getPieceWidth();
                final int row = point.y / board.getPieceHeight();
                Log.d("puzzle", "[" + col + "," + row + "]");
                // Rect.contains is half-open, so this accepts only col in 0 to cols-1 and row in 0
                // to rows-1.
                if (new Rect(0, 0, board.getCols(), board.getRows()).contains(
                        col, row)) {
                    Log.d("puzzle", "IN[rect]");
                    final Point p = board.getPositions()[row][col];
                    // The distance from the cell's top-left to the finger, kept for the whole
                    // drag.
                    dragOffset.set(point.x - p.x, point.y - p.y);
                    downPoint.set((int) event.getX(), (int) event.getY());
                    selectedPiece = board.getGrid()[row][col];
                    selectedPiece.setSelected(true);
                    originCell.set(col, row);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedPiece != null) {
                    point.set((int) event.getX(), (int) event.getY());
                    final int moveCol = point.x / board.getPieceWidth();
                    final int moveRow = point.y / board.getPieceHeight();
                    Log.d("puzzle", "[" + moveCol + "," + moveRow + "]");
                    if (new Rect(0, 0, board.getCols(), board.getRows())
                            .contains(moveCol, moveRow)) {

                        downPoint.set((int) event.getX(), (int) event.getY());
                        postInvalidate();
                    } else {
                        // Leaving the board cancels the drag, and the piece stays in its cell.
                        selectedPiece.setSelected(false);
                        selectedPiece = null;
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selectedPiece != null) {
                    final Point dropPoint = new Point((int) event.getX(), (int) event.getY());
                    final int dropCol = dropPoint.x / board.getPieceWidth();
                    final int dropRow = dropPoint.y / board.getPieceHeight();
                    selectedPiece.setSelected(false);
                    // Swaps the drop cell with the origin cell. Dropping on the origin still
                    // counts as a move.
                    board.swap(dropRow, dropCol, originCell.y, originCell.x);
                    selectedPiece = null;
                    // 发送移动信息
                    if (moveHandler != null) {
                        final Message msg = moveHandler.obtainMessage();
                        final Bundle bundle = new Bundle();
                        bundle.putInt("moveStep", board.getMoveCount());
                        msg.setData(bundle);
                        moveHandler.sendMessage(msg);
                    }
                    // A completion message is sent only when the number of correct pieces changes.
                    if (completedSteps != board.countCorrect()) {
                        // 有正确移动则发送完成通知
                        if (completeHandler != null) {
                            completedSteps = board.countCorrect();
                            // With all pieces in place, state becomes 3, so ticking stops and
                            // getState reports 1.
                            if (board.getTotal() == completedSteps) {
                                // 停计时器，发送完成提示
                                pauseGame();
                                state = 3;
                            }
                            final Message msg = moveHandler.obtainMessage();
                            final Bundle bundle = new Bundle();
                            // CompleteHandler reads "completeStep" and opens the finish screen
                            // only when getState is 1.
                            bundle.putInt("completeStep", board.countCorrect());
                            msg.setData(bundle);
                            completeHandler.sendMessage(msg);
                        }

                    }
                    Log.d("puzzle", "PuzzleView,PlayStep[" + board.getMoveCount() + "]" + "CompleteStep["
                            + board.countCorrect() + "]");
                    postInvalidate();

                }
                break;
            default:
                if (selectedPiece != null) {
                    selectedPiece.setSelected(false);
                    selectedPiece = null;
                    postInvalidate();
                }
                break;
        }
        return super.onTouchEvent(event);

    }

    /**
     * Stops the timer's thread when the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Pauses or resumes the game when the window focus changes.
     *
     * @param hasWindowFocus has the window gained focus <code>true</code> or
     *         has it lost focus <code>false</code>.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {

        // State 0 means the board is not built yet, so focus changes before the first draw are
        // ignored; so are those after it is solved (state 3).
        if (state != 0 && state != 3) {
            // If the window loses focus then notify the game to pause.
            if (!hasWindowFocus) {
                pauseGame();
            } else {
                // If the window gains focus then notify the game to resume.
                resumeGame();
            }
        }

    }

}
