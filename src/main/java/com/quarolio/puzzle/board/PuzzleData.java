package com.quarolio.puzzle.board;

import android.graphics.Bitmap;

/**
 * The puzzle data.
 */
public final class PuzzleData {

    /** The image. */
    private Bitmap bitmap;

    /** The number of rows in the grid. */
    private int gridRows;

    /** The number of columns in the grid. */
    private int gridCols;

    /** The order of the image pieces. */
    private int[][] order;

    /**
     * Gets the image.
     *
     * @return the image.
     */
    public Bitmap getBitmap() {

        return bitmap;

    }

    /**
     * Sets the image.
     *
     * @param bitmap the image.
     */
    public void setBitmap(final Bitmap bitmap) {

        this.bitmap = bitmap;

    }

    /**
     * Sets the order of the image pieces.
     *
     * @param order the order.
     */
    public void setOrder(final int[][] order) {

        // Kept by reference. applyOrder uses each value as an index into the row-major piece list,
        // so values must lie in 0 to rows*cols-1.
        this.order = order;

    }

    /**
     * Gets the number of rows in the grid.
     *
     * @return the number of rows in the grid.
     */
    public int getGridRows() {

        return gridRows;

    }

    /**
     * Sets the number of rows in the grid to 3.
     */
    public void setSmallGrid() {

        // This sets only rows and setLargeGrid sets only cols. Both must be called, or the other
        // dimension stays 0.
        gridRows = 3;

    }

    /**
     * Gets the number of columns in the grid.
     *
     * @return the number of columns in the grid.
     */
    public int getGridCols() {

        return gridCols;

    }

    /**
     * Sets the number of columns in the grid to 6.
     */
    public void setLargeGrid() {

        gridCols = 6;

    }

    /**
     * Gets the order of the image pieces.
     *
     * @return the order of the image pieces.
     */
    public int[][] getOrder() {

        return order;

    }

}
