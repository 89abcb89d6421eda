/*
 * Holds the attribute array GalleryImageAdapter reads item backgrounds through.
 */
package com.quarolio.puzzle;

public final class GalleryAttrs {
    public static final int[] galleryItemBackground = new int[] { android.R.attr.galleryItemBackground };
}
