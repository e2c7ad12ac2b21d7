package uk.co.synono.alengine.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import uk.co.synono.alengine.ui.Bounded;
import uk.co.synono.alengine.util.UpdateLimiter;

/**
 * A non-sprite image which can be animated. The size of the image is defined by {@link #setBounds(RectF)}
 * and the image itself is formed from frame Bitmaps which are scaled to fit the bounds on a frame-by-frame
 * basis.
 */
public abstract class ScaledAnimation implements Bounded {
	/** The frames of this animation. */
    private ScaledImage[] images;
    /** The frame that is currently being displayed. */
    private int frame;
    /** The frame to be displayed subsequent to the current one. This will be looped around to 0 when it reaches the end of the frames. */
    private int nextFrame;
    /** Whether the animation is running. */
    private boolean running;
    /** Ensures that the number of frames per second does not exceed the intended limit. */
    private UpdateLimiter limiter; 
    /** The bounds within which the animation will be sized. */
    private RectF bounds;
    
    /**
     * Create a new ScaledAnimation.
     * @param context			The application context.
     * @param frameDuration		The time in between animation frames. The animation will be limited
     * 							to a maximum of one animation frame per this duration.
     * @param resources			The resource ID's to take the animation frames from.
     */
    public ScaledAnimation(Context context, int frameDuration, int[] resources) {
		// One ScaledImage per resource id, decoded now. An empty array makes draw throw
		// ArrayIndexOutOfBoundsException on images[0].
		images = new ScaledImage[resources.length];
		for (int i = 0; i < images.length; i++) {
		    images[i] = new ScaledImage(context, resources[i]);
		}
		limiter = new UpdateLimiter(frameDuration);
		frame = 0;
		// nextFrame begins one ahead of frame and is not used for drawing.
		nextFrame = frame + 1;
		running = false;
    }
    
    /**
     * The animation will run whenever {@link #draw(Canvas)} is called - if it is not explicitly
     * stopped with {@link #stopAnimation()}.
     */
    public void startAnimation() {
		running = true;
    }
    
    /**
     * The animation will not run in future calls to {@link #draw(Canvas)} until it is explicitly
     * started again with {@link #startAnimation()}. Before that has been called once, the animation 
     * is automatically stopped.
     */
    public void stopAnimation() {
		running = false;
    }
    
    /**
     * Update the frame of the animation to be drawn with the next call to {@link #draw(Canvas)}.
     */
    public void update() {
		// Both indices advance together and wrap to 0 separately at images.length.
		frame++;
		if (frame >= images.length) {
		    frame = 0;
		}
		nextFrame++;
		if (nextFrame >= images.length) {
		    nextFrame = 0;
		}
    }

    /**
     * Draw the current frame of the animation within its bounds, advancing the frame first if the
     * animation is running and the update limiter allows it, then call {@link #invalidate()}.
     * @param canvas		The <code>Canvas</code> to draw the animation on.
     */
    public void draw(Canvas canvas) {
		// The frame advances only when the limiter allows it and the animation is running.
		// Otherwise the same frame is redrawn.
		if (limiter.permissionToUpdate() && running) {
			update();
		}
		images[frame].draw(canvas);
		// Called after every draw, even when stopped.
		this.invalidate();
    }
    
    /**
     * Invalidate the drawing surface for the animation if necessary. This method is called
     * each time this {@link ScaledAnimation} draws itself to a canvas. 
     */
    public abstract void invalidate();
    
	@Override
	public RectF getBounds() {
		return this.bounds;
	}

	@Override
	public void setBounds(RectF bounds) {
		this.bounds = bounds;
		// Every frame gets the same RectF, so each one computes its own fitted rectangle from it.
		for (int i=0; i<images.length; i++) {
			images[i].setBounds(bounds);
		}
	}

	@Override
	public boolean contains(float x, float y) {
		// Null bounds make every point count as inside.
		return (bounds == null) ? true : bounds.contains(x, y);
	}
    
}
