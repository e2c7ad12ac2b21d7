package uk.co.synono.alengine.util.tool;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import uk.co.synono.alengine.ui.Bounded;

public class ViewTools {
	
	/**
	 * Moves the view with an animation to the given point on the screen
	 * @param view The view to move
	 * @param x The destination X-coordinate for the view
	 * @param y The destination Y-coordinate for the view
	 * @param duration The duration for the animation
	 * @param interpolator The Interpolator for the animation, if any. Can be null for no Interpolator
	 * @return The animation used for the view transition
	 */
	public static Animation move(final View view, final float x, final float y, final long duration, final Interpolator interpolator) {
		// Get the relative position translation
		float xTranslate = x - ((Bounded) view).getBounds().left;
		float yTranslate = y - ((Bounded) view).getBounds().top;
		
		// Create a translation animation
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, xTranslate, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, yTranslate);
		
		// Animate for set duration
		anim.setDuration(duration);
		
		// Apply interpolator if one exists
		if (interpolator != null) {
			anim.setInterpolator(interpolator);
		}
		
		// When animation ends, move the object to the new location
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// Replaces the finished translation with a 1 ms no-op so the view is not drawn
				// offset once its bounds are updated below.
				final Animation resetAnimation = new TranslateAnimation(0, 0, 0, 0);
				resetAnimation.setDuration(1);
				view.startAnimation(resetAnimation);
				
				// Set the real view to the end translation
				((Bounded) view).setBounds(new RectF(x,y,x+((Bounded) view).getBounds().width(),y+((Bounded) view).getBounds().height()));
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});
		
		// Start the animation
		view.startAnimation(anim);
		// Setting another listener on the returned animation replaces the one above, and the
		// bounds are then not updated at the end.
		return anim;
	}
	
	/**
	 * Moves the view with an animation to the given point on the screen
	 * @param view The view to move
	 * @param x The destination X-coordinate for the view
	 * @param y The destination Y-coordinate for the view
	 * @param duration The duration for the animation
	 * @return The animation used for the view transition
	 */
	public static Animation move(final View view, final float x, final float y, final long duration) {
		return move(view, x, y, duration, null);
	}
	
	/**
	 * Fades the given view between two alpha values
	 * @param view The view to fade
	 * @param origin The initial alpha value
	 * @param destination The final alpha value
	 * @param duration The duration the fade animation
	 * @return The animation used for the transition
	 */
	public static Animation fade(final View view, final float origin, final float destination, final long duration) {
        // Create the fade animation and animate for set duration
        AlphaAnimation anim = new AlphaAnimation(origin, destination);
        anim.setDuration(duration);
        anim.setFillAfter(true); // Stay as whatever the end state is
        
        // Start the animation
        view.startAnimation(anim);
        return anim;
	}
	
	/**
	 * Moves a view to a new position and size with an AnimationSet using both
	 * translation and scaling effects
	 * @param view The view to move to the new positon
	 * @param endBounds The RectF of where the view should end up
	 * @param duration The duration of the AnimationSet
	 * @return The AnimationSet that is used to create the move and resize
	 */
	public static Animation move(final View view, final RectF endBounds, final long duration, final Interpolator interpolator) {
		// Passing true makes the child animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);
		
		if (interpolator != null) {
			set.setInterpolator(interpolator);
		}
		
		// Move it to the relative location
		Animation translateAnim = move(view, endBounds.left, endBounds.top, duration);
		set.addAnimation(translateAnim);
		
		// Calculate the scale values
		float xRatio = endBounds.width() / ((Bounded) view).getBounds().width();
		float yRatio = endBounds.height() / ((Bounded) view).getBounds().height();
		
		// Create the scale animation. The set applies the translation first, so the scale pivots on
		// the translated top-left corner, which then ends on the new bounds.
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, xRatio, 1f, yRatio, endBounds.left - ((Bounded) view).getBounds().left, endBounds.top - ((Bounded) view).getBounds().top);
		scaleAnim.setDuration(duration);
		set.addAnimation(scaleAnim);
		
		// When animation ends, move the object to the new location
		set.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				final Animation resetAnimation = new TranslateAnimation(0, 0, 0, 0);
				resetAnimation.setDuration(1);
				view.startAnimation(resetAnimation);
				
				// Set the real view to the end translation
				((Bounded) view).setBounds(endBounds);
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});
		
		// Start the animation
		view.startAnimation(set);
		return set;
	}
	
	/**
	 * Moves a view to a new position and size with an AnimationSet using both
	 * translation and scaling effects
	 * @param view The view to move to the new positon
	 * @param endBounds The RectF of where the view should end up
	 * @param duration The duration of the AnimationSet
	 * @return The AnimationSet that is used to create the move and resize
	 */
	public static Animation move(final View view, final RectF endBounds, final long duration) {
		return move(view, endBounds, duration, null);
	}
	
	/**
	 * Scale the view to a given size
	 * @param view The view to scale
	 * @param scaleX The X scale
	 * @param scaleY The Y scale
	 * @param duration The duration of the animation
	 * @param interpolator Any interpolator assigned to the animation, can be null
	 * @return The Animation used to perform the scale
	 */
	public static Animation scale(final View view, final float scaleX, final float scaleY, final long duration, final Interpolator interpolator) {
		
		// Create the scale animation
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, scaleX, 1f, scaleY, (float) view.getWidth() / 2, (float) view.getHeight() / 2);
		scaleAnim.setDuration(duration);
		
		// Assign an interpolator, if one exists
		if (interpolator != null) {
			scaleAnim.setInterpolator(interpolator);
		}
		
		// Start the animation
		view.startAnimation(scaleAnim);
		return scaleAnim;
	}
	
	/**
	 * Scale the view to a given size
	 * @param view The view to scale
	 * @param scaleX The X scale
	 * @param scaleY The Y scale
	 * @param duration The duration of the animation
	 * @return The Animation used to perform the scale
	 */
	public static Animation scale(final View view, final float scaleX, final float scaleY, final long duration) {
		return scale(view, scaleX, scaleY, duration, null);
	}
}
