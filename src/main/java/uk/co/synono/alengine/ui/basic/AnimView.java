/*
 * Image view that plays a ScaledAnimation built from resource ids and starts it at construction.
 * The animation asks for redraws through postInvalidate, which may be called off the UI thread,
 * and onDraw hands the canvas to the animation.
 */
package uk.co.synono.alengine.ui.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import uk.co.synono.alengine.graphics.ScaledAnimation;
import uk.co.synono.alengine.ui.Bounded;

public class AnimView extends android.widget.ImageView implements Bounded {

    private RectF bounds;
    private ScaledAnimation anim;

    public AnimView(Context context, int frameDuration, int[] ids) {
        super(context);

        anim = new ScaledAnimation(context, frameDuration, ids) {
            @Override
            public void invalidate() {
                AnimView.this.postInvalidate();
            }
        };

        startAnimation();
    }

    public void startAnimation() {
        anim.startAnimation();
    }

    public void stopAnimation() {
        anim.stopAnimation();
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
        // The animation gets a rectangle of the same size at the origin because it draws in the
        // view's own coordinates; for example, bounds (50, 100, 250, 200) give (0, 0, 200, 100).
        anim.setBounds(new RectF(0, 0, bounds.width(), bounds.height()));
    }

    public boolean contains(float x, float y) {
        // With no bounds set, every point counts as inside.
        return bounds == null ? true : bounds.contains(x, y);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        anim.draw(canvas);
    }

}
