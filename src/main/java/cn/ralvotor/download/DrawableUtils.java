/*
 * Rebuilds a drawable tree so that every bitmap in it is painted inside the given Shape, for
 * example to give a progress bar rounded ends. It recurses through layer lists and state lists,
 * copies their ids and state sets onto new containers, and turns each bitmap into a ShapeDrawable
 * filled with a BitmapShader. Bitmaps in a progress layer are wrapped in a left-anchored
 * horizontal ClipDrawable, so that the bar's level still controls how much of it shows. Other
 * drawable types are returned as they are.
 */
package cn.ralvotor.download;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;

public final class DrawableUtils
{
    private DrawableUtils() {
    }
    
    public static Drawable applyShape(
            Drawable drawable, boolean asProgress, Shape shape)
    {
        // For a typical progress layer list of background, secondaryProgress and progress, the
        // background becomes a plain ShapeDrawable and the other two become ClipDrawables.
        if (drawable instanceof LayerDrawable) {
            
            /*
             * All layer drawables inside layer-list resource
             * should be converted to shape drawables
             */
            LayerDrawable layer = (LayerDrawable)drawable;
            int numberOfLayers = layer.getNumberOfLayers();
            Drawable[] drawables = new Drawable[numberOfLayers];
            for (int i = 0; i < numberOfLayers; i ++) {
                int id = layer.getId(i);
                drawables[i] = applyShape(layer.getDrawable(i), 
                        id == android.R.id.progress || id == android.R.id.secondaryProgress, shape);
            }
            LayerDrawable newLayer = new LayerDrawable(drawables);
            // The ids are copied onto the new layers so that a ProgressBar can still find its
            // progress and secondaryProgress layers by id.
            for (int i = 0; i < numberOfLayers; i ++) {
                newLayer.setId(i, layer.getId(i));
            }
            return newLayer;
        }
        if (drawable instanceof StateListDrawable) {
            
            /*
             * All layer drawables inside selector resource
             * should be converted to shape drawables
             */
            StateListDrawable selector = (StateListDrawable)drawable;
            StateListDrawable newSelector = new StateListDrawable();
            int stateSize = selector.getStateCount();
            // The asProgress flag is passed down unchanged, so a selector inside a progress layer
            // produces clipped drawables for every state.
            for (int i = 0; i < stateSize; i ++) {
                int[] stateSet = selector.getStateSet(i);
                Drawable newDrawable = applyShape(
                        selector.getStateDrawable(i), asProgress, shape);
                newSelector.addState(stateSet, newDrawable);
            }
            return newSelector;
        }
        if (drawable instanceof BitmapDrawable) {
            
            /*
             * Apply shape to bitmap resource
             */
            BitmapDrawable bmDrawable = (BitmapDrawable)drawable;
            Bitmap bitmap = bmDrawable.getBitmap();
            ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
            // The bitmap repeats across the width, so it fills a shape of any length, while the
            // clamp keeps its height.
            BitmapShader shader = new BitmapShader(bitmap, 
                    Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            
            /*
             * If progress-bar was used, just convert drawable resource
             * to clip-drawable except of the background drawable
             */
            shapeDrawable.getPaint().setShader(shader);
            return asProgress ? new ClipDrawable(shapeDrawable, Gravity.LEFT, 
                    ClipDrawable.HORIZONTAL) : shapeDrawable;
        }
        // Drawables that are not layer lists, selectors or bitmaps, such as colors or shapes, are
        // returned unchanged and do not receive the shape.
        return drawable;
    }
}
