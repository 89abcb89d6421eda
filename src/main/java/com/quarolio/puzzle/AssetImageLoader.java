/*
 * Reads the images under one asset folder into an ArrayList of Bitmaps: listPngs lists the folder
 * and passes the joined path of each name ending in "png" to loadBitmap, which opens and decodes
 * it.
 */
package com.quarolio.puzzle;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class AssetImageLoader {

    public static ArrayList listPngs(final AssetManager assetManager, final String basePath) {
        final ArrayList images = new ArrayList();
        try {
            final String[] list = assetManager.list(basePath);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // only load files ending in "png"
                    if (list[i].endsWith("png")) {
                        // The name is joined with "/", so basePath "img" and entry "a.png" open
                        // "img/a.png".
                        images.add(loadBitmap(assetManager, basePath + "/" + list[i]));
                    }
                }
            }
        } catch (final IOException e) {
            // A listing failure is only logged, and the list comes back empty.
            Log.v("List error:", "can't list" + basePath);
        }
        return images;
    }

    private static Bitmap loadBitmap(final AssetManager assetManager, final String path) {
        Bitmap returnBitmap = null;
        try {
            final InputStream is = assetManager.open(path);
            returnBitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (final Exception e) {
            // ignore exceptions
        }
        // Any failure to open or decode returns null, which listPngs still adds.
        return returnBitmap;
    }
}
