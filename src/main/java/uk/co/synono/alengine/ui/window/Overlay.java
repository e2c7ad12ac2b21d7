package uk.co.synono.alengine.ui.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;

import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;

/**
 * A layout drawn over an activity. Its background can be faded in to darken what lies under it,
 * which it then also keeps from being touched, and faded out again. Its children, such as windows,
 * are drawn at full strength whatever the background's alpha.
 */
public class Overlay extends BoundedFrameLayout {

	/** The fade now running, if any. */
	private ValueAnimator fade;

	/**
	 * Create an overlay with no background.
	 * @param context	The activity it is drawn over.
	 */
	public Overlay(Context context) {
		super(context);
	}

	/**
	 * Make the overlay visible and fade its background in to the given alpha. While shown it takes
	 * the touches its children do not use.
	 * @param alpha		The alpha to fade to, from 0 to 1.
	 * @param duration	The length of the fade in ms.
	 */
	public void show(float alpha, int duration) {
		setVisibility(VISIBLE);
		setClickable(true);
		fade(0, alpha, duration, false);
	}

	/**
	 * Fade the overlay's background out from the given alpha; at the end the background is hidden
	 * and what is under the overlay can be touched again.
	 * @param alpha		The alpha to fade from, from 0 to 1.
	 * @param duration	The length of the fade in ms.
	 */
	public void hide(float alpha, int duration) {
		fade(alpha, 0, duration, true);
	}

	/**
	 * Animate the background's alpha between two values.
	 */
	private void fade(float from, float to, int duration, final boolean hideAtEnd) {
		if (fade != null) {
			fade.cancel();
		}
		final Drawable background = getBackground();
		if (background == null) {
			setClickable(!hideAtEnd);
			return;
		}
		fade = ValueAnimator.ofFloat(from, to);
		fade.setDuration(duration);
		fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				background.setAlpha((int) ((Float) animation.getAnimatedValue() * 255));
				invalidate();
			}
		});
		fade.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (hideAtEnd && !cancelled) {
					background.setAlpha(0);
					setClickable(false);
				}
			}
		});
		background.setAlpha((int) (from * 255));
		fade.start();
	}
}
