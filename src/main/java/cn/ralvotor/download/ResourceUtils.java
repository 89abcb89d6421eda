/*
 * Looks up resources by name instead of through generated ids, always against the fixed PACKAGE,
 * and loads PNG assets into Bitmaps. Lookups that fail give 0, null or a partial list instead of
 * throwing, except getString.
 */
package cn.ralvotor.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class ResourceUtils {

	/**
	 * Every getIdentifier call resolves names in this package, so the named resources must exist
	 * there.
	 */
	static final String PACKAGE = "com.quarolio.puzzle" ;
	
	public static ArrayList listPngBitmaps(
			final AssetManager assetManager, final String folder) {
		final ArrayList bitmapList = new ArrayList();
		try {
			final String[] fileNames = assetManager.list(folder);

			if (fileNames != null) {
				for (int i = 0; i < fileNames.length; i++) {
					// The suffix test has no dot, so "a.png" matches and so does any name that
					// ends in "png".
					if (fileNames[i].endsWith("png")) {
						final StringBuilder stringBuilder = new StringBuilder(
								folder);

						stringBuilder.append("/");

						stringBuilder.append(fileNames[i]);

						// A file that fails to decode adds a null entry, which keeps later
						// positions aligned with the file order.
						bitmapList.add(loadBitmap(
								assetManager, stringBuilder
										.toString()));
					}
				}

				return bitmapList;
			}
		} catch (IOException exception) {
			// If listing fails, whatever bitmaps were loaded so far are returned, which is an
			// empty list when list itself threw.
			Log.v("List error:", "can't list" + folder);
		}
		return bitmapList;
	}

	public static String[] getStringArray(Context context, String id) {
		String[] strArray = null;
		try {
			// An unknown name resolves to id 0, which makes getStringArray throw; the catch turns
			// that into a null return.
			strArray = context.getResources().getStringArray(
					context.getResources().getIdentifier(id, "array",
							PACKAGE));
		} catch (Exception e) {
		}
		return strArray;
	}

	public static int getId(Context context, String res) {
		return context.getResources().getIdentifier(res, "id",
				PACKAGE);
	}

	private static Bitmap loadBitmap(
			final AssetManager assetManager, final String fileName) {
		Bitmap loadedBitmap = null;
		try {
			final InputStream fileInputStream = assetManager
					.open(fileName);
			// Any failure while opening or decoding, including a missing file, returns null.
			loadedBitmap = BitmapFactory.decodeStream(fileInputStream);
			fileInputStream.close();
		} catch (Exception ex) {
		}
		return loadedBitmap;
	}

	public static int getLayoutId(Context context, String res) {
		return context.getResources().getIdentifier(res, "layout",
				PACKAGE);
	}

	public static int getDrawableId(Context context, String res) {
		return context.getResources().getIdentifier(res, "drawable",
				PACKAGE);
	}

	public static String getString(Context context, String res) {
		// Unlike the other lookups, an unknown name gives id 0 here and getString then throws.
		return context.getResources().getString(
				context.getResources().getIdentifier(res, "string",
						PACKAGE));
	}
}
