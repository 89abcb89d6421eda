/*
 * Declares an empty final class; PuzzleView creates one as extras.
 */
package com.quarolio.puzzle.board;

public final class EmptyExtras {
}
