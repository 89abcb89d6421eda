/*
 * Cuts a picture into a rows-by-cols grid of Pieces and tracks where each one sits. The
 * constructor fills grid and positions through split; applyOrder then lays grid out by
 * targetOrder, shuffle scatters it and swap exchanges two cells, counting a move. countCorrect
 * compares every cell with its piece's home row and column, so a solved board scores total.
 * getGrid returns the same public array, so callers share it.
 */
package com.quarolio.puzzle.board;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class PuzzleBoard {
    private int rows;
    private int cols;
    /**
     * Static, so every board shares it; split shifts each piece by margin / 2 and trims its bitmap
     * by the same.
     */
    public static int margin = 2;

    private int total;
    private int width = 0;
    private int height = 0;

    private int emptyCol;
    private int emptyRow;
    private int moveCount = 0;
    private int correctCount = 0;

    private Point[][] positions;

    public Piece[][] grid;

    /**
     * Filled once with the pieces in split order, row by row, for applyOrder to index.
     */
    final List pieces = new ArrayList();

    /**
     * Each entry indexes pieces, so values must lie between 0 and total - 1.
     */
    public int[][] targetOrder;

    public PuzzleBoard(final Bitmap bitmap, final int rows, final int cols, final int[][] order, final int width, final int height) {
        this.rows = rows;
        this.cols = cols;
        total = this.rows * this.cols;
        this.width = width;
        this.height = height;

        emptyCol = this.rows - 1;
        emptyRow = this.cols - 1;
        targetOrder = order;

        // Both are indexed [row][col].
        grid = new Piece[this.rows][this.cols];
        positions = new Point[this.rows][this.cols];

        split(bitmap);

    }

    private void split(final Bitmap bitmap) {

        final float ratioH = height * 1.0f / bitmap.getHeight();
        final float ratioW = width * 1.0f / bitmap.getWidth();
        // The larger ratio makes the scaled picture cover the board both ways: a 200x100 bitmap on
        // a 300x300 board gives ratios 1.5 and 3, so it becomes 600x300.
        final float ratio = ratioH > ratioW ? ratioH : ratioW;
        final int newWidth = (int) (bitmap.getWidth() * ratio);
        final int newHeight = (int) (bitmap.getHeight() * ratio);

        final Bitmap newImage = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        final int pieceWidth = getPieceWidth();
        final int pieceHeight = getPieceHeight();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // With 100-pixel pieces and margin 2, the cell at row 1, column 2 starts at (201,
                // 101) and its bitmap is 99 by 99.
                final Point point = new Point(j * pieceWidth + margin / 2, i * pieceHeight + margin / 2);
                positions[i][j] = point;

                final Bitmap pieceBitmap = Bitmap.createBitmap(newImage, point.x, point.y, pieceWidth - margin / 2, pieceHeight - margin / 2);
                final Piece piece = new Piece(pieceBitmap, j, i);
                grid[i][j] = piece;

            }
        }

    }

    public void applyOrder() {
        // Only the first call fills pieces, so later calls reorder from the split order, not the
        // current grid; targetOrder[0][0] of 4 puts the fifth split piece top-left.
        if (pieces.size() == 0) {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    pieces.add(grid[i][j]);
                }
            }
        }

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                grid[i][j] = (Piece) pieces.get(targetOrder[i][j]);
            }
        }
    }

    public void swap(final int oldRow, final int oldCol, final int newRow, final int newCol) {
        final Piece temp = grid[newRow][newCol];
        grid[newRow][newCol] = grid[oldRow][oldCol];
        grid[oldRow][oldCol] = temp;
        // Counts a move even when both coordinates name the same cell.
        moveCount += 1;
    }

    public void shuffle() {
        final List list = new ArrayList();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                list.add(grid[i][j]);
            }
        }
        final Random rand = new Random();
        // Drawing from the shrinking pool without replacement places every piece once; a selected
        // piece's cell goes to emptyRow and emptyCol.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                final int n = rand.nextInt(list.size());
                final Piece piece = (Piece) list.get(n);
                if (piece.isSelected()) {
                    emptyCol = j;
                    emptyRow = i;
                }
                grid[i][j] = piece;
                list.remove(n);
            }
        }
    }

    public final int countCorrect() {
        correctCount = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                final Piece piece = grid[i][j];
                if (piece.getColumn() == j && piece.getRow() == i) {
                    correctCount++;
                }
            }
        }
        return correctCount;
    }

    public final int getMoveCount() {
        return moveCount;
    }

    public final int getPieceWidth() {
        // Integer division drops leftover pixels: a 305-pixel board with 3 columns gives 101-pixel
        // pieces.
        return width / cols;
    }

    public final int getPieceHeight() {
        return height / rows;
    }

    public final int getTotal() {
        return total;
    }

    public final Point[][] getPositions() {
        return positions;
    }

    public final Piece[][] getGrid() {
        return grid;
    }

    public final int getRows() {
        return rows;
    }

    public final int getCols() {
        return cols;
    }

    public final void resetMoveCount() {
        moveCount = 0;
    }

}
