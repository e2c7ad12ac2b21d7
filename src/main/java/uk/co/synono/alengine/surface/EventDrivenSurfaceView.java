/*
 * Surface view that draws a frame only on demand and passes touch input on as presses and releases
 * of tracked Pointers. Its InputHandler routes events through prePress and preRelease, which by
 * default call the abstract onPress and onRelease. A subclass can override the pre methods to act
 * before them or instead of them.
 */
package uk.co.synono.alengine.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import uk.co.synono.alengine.input.InputHandler;
import uk.co.synono.alengine.input.Pointer;

public abstract class EventDrivenSurfaceView extends SurfaceView {

    //This SurfaceView only redraws when redraw() is called, e.g. after user input

    protected SurfaceHolder holder;
    protected InputHandler inputHandler;

    public EventDrivenSurfaceView(Context context) {
        super(context);
        holder = this.getHolder();
        inputHandler = new InputHandler(this) {
            @Override
            public void press(Pointer pointer) {
                prePress(pointer);
            }

            @Override
            public void release(Pointer pointer) {
                preRelease(pointer);
            }
        };
    }

    public void redraw() {
        // Drawing is skipped while the surface is not valid. onUpdate runs before onRender so the
        // frame shows the updated state, and the canvas must be unlocked and posted for the frame
        // to appear.
        if (holder.getSurface().isValid()) {
            onUpdate();
            Canvas canvas = holder.lockCanvas();
            onRender(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    protected void prePress(Pointer pointer) {
        onPress(pointer);
    }

    protected void preRelease(Pointer pointer) {
        onRelease(pointer);
    }


    protected abstract void onUpdate();

    protected abstract void onRender(Canvas canvas);

    protected abstract void onPress(Pointer pointer);

    protected abstract void onRelease(Pointer pointer);

}
