/*
 * Robolectric tests that start the Puzzle activity with an asset image and a position extra, find
 * its PuzzleView, and force one draw so the board exists before each test. Touches are synthesised
 * at the centres of grid cells and the main looper is drained after each one, so handler work has
 * run before any assertion. The tests solve the board by drags and check the finish screen's
 * extras, check the clock's reported seconds after a quick focus change, and check that a drag
 * leaving the board changes nothing.
 */
package com.quarolio.puzzle.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quarolio.puzzle.GameFinish;
import com.quarolio.puzzle.Puzzle;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The board is cut, shuffled, played by dragging and, once solved, leads to the finish. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    /**
     * Rebuilt for every test by startPuzzle, so each test gets a freshly shuffled board.
     */
    private Puzzle puzzle;
    private PuzzleView view;

    @Before
    public void startPuzzle() throws Exception {
        Bitmap image = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("imgs/puzzle1.png"));
        // The extra currentPosition 2 is checked again on the finish intent, so the two values
        // must change together.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Puzzle.class)
                .putExtra("img", image).putExtra("currentPosition", 2);
        puzzle = Robolectric.buildActivity(Puzzle.class, intent).setup().get();
        ViewGroup content = (ViewGroup) puzzle.findViewById(android.R.id.content);
        // Reaches the view by its place in the layout: the second child of the content root's
        // first child. Reordering that layout breaks the cast.
        view = (PuzzleView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        // The screen's first draw builds the board; the reset message it sends shuffles it.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, int row, int col) {
        // Aims at the middle of cell (row, col). For example, col 2 with a piece width of 100
        // gives x = 250.
        float x = col * view.board.getPieceWidth() + view.board.getPieceWidth() / 2f;
        float y = row * view.board.getPieceHeight() + view.board.getPieceHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Drains the main looper so that any messages the touch posted have run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingEveryPieceHomeOpensTheFinish() {
        PuzzleBoard board = view.board;
        assertEquals(3, board.getRows());
        assertEquals(6, board.getCols());
        Set<Piece> pieces = new HashSet<Piece>();
        for (Piece[] row : board.getGrid()) {
            for (Piece piece : row) {
                pieces.add(piece);
            }
        }
        assertEquals(18, pieces.size());
        // The shuffle must leave at least one piece out of place; a board that starts solved fails
        // here.
        assertNotEquals(18, board.countCorrect());

        int moves = 0;
        // Fills the home cells in row-major order. For each home (r, c), it scans all 18 slots for
        // the piece whose home is that cell.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 6; c++) {
                for (int i = 0; i < 18; i++) {
                    Piece piece = board.getGrid()[i / 6][i % 6];
                    // Slot i is row i / 6 and column i % 6, so i = 13 is (2, 1). A piece that
                    // already sits at its home (i == r * 6 + c) is not dragged.
                    if (piece.getRow() == r && piece.getColumn() == c && i != r * 6 + c) {
                        // The finish screen must not open before the last piece is placed.
                        assertNull(shadowOf(puzzle).getNextStartedActivity());
                        touch(MotionEvent.ACTION_DOWN, i / 6, i % 6);
                        touch(MotionEvent.ACTION_UP, r, c);
                        moves++;
                        assertSame(piece, board.getGrid()[r][c]);
                        // Each drag counts exactly one move.
                        assertEquals(moves, board.getMoveCount());
                    }
                }
            }
        }
        Intent finish = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(GameFinish.class.getName(), finish.getComponent().getClassName());
        // moveStep must equal the number of drags made, and completeStep must equal the full count
        // of 18 correct pieces.
        assertEquals(moves, finish.getIntExtra("moveStep", -1));
        assertEquals(18, finish.getIntExtra("completeStep", -1));
        assertEquals(2, finish.getIntExtra("currentPosition", -1));
        assertTrue(finish.getStringExtra("time").matches("\\d\\d:\\d\\d"));
        assertTrue(puzzle.isFinishing());
        // A solved board stays solved when the window's focus goes and comes back.
        view.onWindowFocusChanged(false);
        view.onWindowFocusChanged(true);
        assertEquals(1, view.getState());
    }

    @Test
    public void theClockCountsOncePerSecondAcrossAQuickFocusChange() throws Exception {
        // A one-element array lets the lambda keep the latest reported useTime.
        long[] shown = new long[1];
        view.setUseTimeHandler(new Handler(Looper.getMainLooper(), msg -> {
            shown[0] = msg.getData().getLong("useTime");
            return true;
        }));
        // Timing starts before the focus change, so seconds is slightly too large and the upper
        // bound errs loose.
        long start = System.nanoTime();
        view.onWindowFocusChanged(false);
        view.onWindowFocusChanged(true);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        double seconds = (System.nanoTime() - start) / 1e9;
        // The restart and the regained focus each count 1 at once; then 1 a second.
        assertTrue(shown[0] + " after " + seconds + " s", shown[0] >= 4 && shown[0] <= 2 + seconds);
    }

    @Test
    public void draggingOffTheBoardMovesNothing() {
        Piece home = view.board.getGrid()[0][0];
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        // Row 3 is past the last of the board's 3 rows.
        touch(MotionEvent.ACTION_MOVE, 3, 0);
        touch(MotionEvent.ACTION_UP, 0, 1);
        assertSame(home, view.board.getGrid()[0][0]);
        // The drag that left the board is not completed at (0, 1), so no swap or move is counted.
        assertEquals(0, view.board.getMoveCount());
    }
}
