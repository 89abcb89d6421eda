/*
 * Holds one board tile: its cut bitmap, its home column and row in the solved picture, and a
 * selected flag PuzzleView sets while it is dragged.
 */
package com.quarolio.puzzle.board;

import android.graphics.Bitmap;

public final class Piece {
    private boolean selected = false;

    private Bitmap bitmap;
    private int column;
    private int row;

    /**
     * Leaves bitmap null and column and row at zero.
     */
    public Piece() {
    }

    public Piece(final Bitmap bitmap, final int column, final int row) {
        this.bitmap = bitmap;
        this.column = column;
        this.row = row;
    }

    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final int getColumn() {
        return column;
    }

    public final int getRow() {
        return row;
    }
}
