/*
 * Declares an empty final class with no fields or methods.
 */
package com.quarolio.puzzle;

public final class EmptyHolder {
}
