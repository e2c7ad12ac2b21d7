/*
 * Platform image view, set from a resource id or a bitmap, that also records bounds for hit
 * testing. Without bounds, contains reports every point as inside.
 */
package uk.co.synono.alengine.ui.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import uk.co.synono.alengine.ui.Bounded;

public class ImageView extends android.widget.ImageView implements Bounded {

    private RectF bounds;

    public ImageView(Context context, int id) {
        super(context);
        setImageResource(id);
    }

    public ImageView(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        // Only stores the rectangle; it neither resizes nor places the view.
        this.bounds = bounds;
    }

    public boolean contains(float x, float y) {
        return bounds == null ? true : bounds.contains(x, y);
    }

}
