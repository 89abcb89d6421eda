package com.quarolio.puzzle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Supplies gallery thumbnails from a list of bitmaps. Each item's position serves as both its item
 * object and its id.
 */
public final class GalleryImageAdapter extends BaseAdapter {

    private final float density;

    private final Context context;
    private ArrayList images;
    private final int backgroundResource;
    final MainScreen screen;

    /**
     * images must be non-null here because its size is logged at once. Only getCount guards
     * against null.
     */
    public GalleryImageAdapter(final MainScreen screen, final Context c, final ArrayList images) {

        this.screen = screen;
        context = c;
        this.images = images;
        Log.w("^^^^^^^^^^^^^",images.size() + "");

        // The attribute array is recycled right after reading, so only the resolved resource id is
        // kept. It is 0 if the theme defines none.
        final TypedArray styledAttributes = screen.obtainStyledAttributes(GalleryAttrs.galleryItemBackground);
        backgroundResource = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();

        density = context.getResources().getDisplayMetrics().density;

    }

    /**
     * Gets a count of the items.
     *
     * @return a count of the items to display.
     */
    @Override
    public int getCount() {

        return (images == null ? 0 : images.size());

    }

    /**
     * Gets an item.
     *
     * @param position the position in the array of the item to return.
     *
     * @return the item at the given position.
     */
    @Override
    public Object getItem(final int position) {

        return position;

    }

    /**
     * Gets the item's position in the containing array.
     *
     * @param position the position in the array of the item to return.
     *
     * @return the item's position in the array.
     */
    @Override
    public long getItemId(final int position) {
        // Side effect: every id lookup stores the position in the screen's selectedPosition.
        screen.selectedPosition = position;
        return position;
    }

    /**
     * Gets a view for the item.
     *
     * @param position    the position in the array of the item to display.
     * @param convertView if not null a view to re-use instead of creating a new one.
     * @param parent      the parent view that this view will be attached to.
     *
     * @return the view for the item to be displayed.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final ImageView imageView;

        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The item is 150 x 100 dp converted to pixels and rounded; at density 1.5 that is 225
            // x 150 px.
            imageView.setLayoutParams(new Gallery.LayoutParams((int) (150 * density + 0.5f), (int) (100 * density + 0.5f)));
            imageView.setBackgroundResource(backgroundResource);
        } else {
            // A recycled view already has its size, scale type and background, so only the bitmap
            // changes.
            imageView = (ImageView) convertView;
        }

        // A null entry, such as a failed decode from AssetImageLoader, shows no image.
        imageView.setImageBitmap((Bitmap) images.get(position));
        return imageView;
    }

}
