/*
 * A word-building strip. Letter buttons slide into evenly spaced slots derived from this view's
 * bounds and the selector's button size, and releasing a placed letter sends it back to the origin
 * recorded when it was added. letters holds the slot contents, with null marking an empty slot,
 * and getWord joins the filled slots in order. When a move animation ends, the button takes its
 * slot bounds and onLetterAdded checks for a full but wrong word; if so, it shakes the letters,
 * toggles isFlashing for subclass drawing and calls onWrongWordInput. setBounds has to run before
 * letters are placed, since moveButtonToPosition does nothing while bounds are null.
 */
package uk.co.synono.alengine.ui.specialist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.Locale;

import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.Bounded;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.util.tool.ViewTools;

public abstract class LettersPlaceholder extends View implements Bounded {

	/**
	 * One slot per target character; null means the slot is empty.
	 */
	protected Button[] letters;
	/**
	 * Slot rectangles, recomputed in setBounds and handed to onDrawPlaceholder.
	 */
	private RectF[] placeholders;
	private RectF bounds;
	private String target;
	private WordSelector selector;
	private long duration = 400;
	/**
	 * Volatile because background threads write isFlashing while drawing reads it, and
	 * placeholderCheck is read inside a posted runnable.
	 */
	private volatile boolean isFlashing, placeholderCheck;
	private Interpolator interpolator;
	
	public LettersPlaceholder(Context context, WordSelector selector, String target) {
		super(context);
		this.selector = selector;
		// Uppercasing with a fixed English locale keeps the result the same on every device
		// locale. The target must be non-null.
		this.target = target.toUpperCase(Locale.ENGLISH);
		letters = new Button[target.length()];
		placeholders = new RectF[target.length()];
		placeholderCheck = true;
	}
	
	@Override
	public RectF getBounds() {
		return this.bounds;
	}

	@Override
	public void setBounds(RectF bounds) {
		this.bounds = bounds;
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)bounds.width(), (int)bounds.height());
		layoutParams.leftMargin = (int) bounds.left;
		layoutParams.topMargin = (int) bounds.top;
		setLayoutParams(layoutParams);
		
		// Slot rectangles depend on the bounds, so they are rebuilt on every bounds change.
		for (int i = 0; i < getTargetWord().length(); i++) {
			placeholders[i] = calculateBounds(i);
		}
	}
	
	@Override
	public boolean contains(float x, float y) {
		return bounds == null ? true : bounds.contains(x, y);
	}
	
	public boolean contains(Button button) {
		for (int i = 0; i < letters.length; i++) {
			// Matches by identity, not by letter text.
			if (letters[i] == button) {
				return true;
			}
		}
		return false;
	}
	
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}
	
	public long getDuration() {
		return duration;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public boolean isFlashing() {
		return isFlashing;
	}
	
	public void setFlashing(boolean flashing) {
		this.isFlashing = flashing;
	}
	
	public String getTargetWord() {
		return target;
	}
	
	public int getNextPosition() {
		for (int i = 0; i < letters.length; i++) {
			if (letters[i] == null) {
				return i;
			}
		}
		// A result of -1 means the strip is full; add then ignores the letter because of its index
		// check.
		return -1;
	}
	
	public void add(Button letter, final float x, final float y) {
		add(letter, x, y, getNextPosition());
	}
	
	public void add(final Button letter, final float x, final float y, int index) {
		// Out-of-range indices are dropped silently, so the letter neither moves nor gets a slot.
		if (index >= 0 && index < getTargetWord().length()) {
			
			// Replaces the button's existing behaviours so that releasing it in a slot returns it
			// to (x, y) rather than triggering its earlier handlers.
			letter.resetBehaviours();
			letter.addBehaviour(new Button.Behaviour() {
				@Override
				public void onRelease(Pointer pointer) {
					remove(getButton(), x, y);
					onAddedButtonRelease();
				}
				@Override
				public void onPress(Pointer pointer) {
					onAddedButtonPress();
				}
			});
			
			letters[index] = letter;
			moveButtonToPosition(letter, index);
		}
	}
	
	public void remove(final Button letter, final float x, final float y) {
		for (int i = 0; i < letters.length; i++) {
			// Clears only the first matching slot. A button not in any slot is still re-wired and
			// moved to (x, y).
			if (letters[i] == letter) {
				letters[i] = null;
				break;
			}
		}
		
		letter.resetBehaviours();
		// Hands later release events back to the selector.
		letter.addBehaviour(new Button.Behaviour() {
			@Override
			public void onPress(Pointer pointer) {}

			@Override
			public void onRelease(Pointer pointer) {
				selector.onButtonRelease(letter, pointer);
			}
		});
		ViewTools.move(letter, x, y, 100);
	}
	
	public String getWord() {
		// Empty slots are skipped, so slots holding C, empty, T give "CT".
		String word = "";
		for (Button letter : letters) {
			if (letter != null) {
				word += letter.getText();
			}
		}
		
		return word;
	}
	
	public void moveButtonToPosition(final Button button, int position) {
		if (getTargetWord() == null || getBounds() == null) return;
		
		// Clamps into range: with a 5-letter target, position 7 becomes 4 and -1 becomes 0.
		if (position > (getTargetWord().length() - 1)) {
			position = getTargetWord().length() - 1;
		}
		if (position < 0) {
			position = 0;
		}
		
		final RectF newBounds = calculateBounds(position);
		// Raises the button so that it slides above other letters.
		button.bringToFront();
		Animation anim = ViewTools.move(button, newBounds.left, newBounds.top, duration, interpolator);
		// Bounds are applied and onLetterAdded runs only when the selector's current word differs
		// from its target word, ignoring case.
		if (!selector.getTargetWord().toUpperCase(Locale.ENGLISH).equals(selector.getCurrentWord().toUpperCase(Locale.ENGLISH))) {
			
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// A one-millisecond zero-offset animation replaces the finished move animation
					// on the button before its bounds are set to the slot.
					Animation resetAnimation = new TranslateAnimation(0, 0, 0, 0);
					resetAnimation.setDuration(1);
					button.startAnimation(resetAnimation);
					
					button.setBounds(newBounds);
					
					onLetterAdded();
				}
			});
			
		}
	}
	
	/**
	 * Example: bounds 500 by 100, a 4-letter target and a 100 by 80 button give xPadding
	 * (500-400)/5 = 20 and yPadding 10. Position 2 then sits at left+260, top+10, and the 2-pixel
	 * inset leaves 262 to 358 across. This needs non-null bounds.
	 */
	public RectF calculateBounds(int position) {
		RectF size = selector.calculateButtonSize();
		
		float xPadding = (getBounds().width() - (getTargetWord().length() * size.width())) / (getTargetWord().length() + 1);
		float yPadding = (getBounds().height() - size.height()) / 2;
		
		float x = getBounds().left + xPadding + (position * (size.width() + xPadding));
		float y = getBounds().top + yPadding;
		
		RectF bounds = new RectF(x, y, x + size.width(), y + size.height());
		bounds.inset(2, 2);
		return bounds;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		onDrawBackground(canvas);
		for (RectF placeholder : placeholders) {
			onDrawPlaceholder(canvas, placeholder);
		}
	}
	
	public abstract void onDrawBackground(Canvas canvas);
	public abstract void onDrawPlaceholder(Canvas canvas, RectF placeholder);
	
	public void onLetterAdded() {
		// Same test as isFull.
		boolean isLastLetter = true;
		for (int i = 0; i < letters.length; i++) {
			if (letters[i] == null) {
				isLastLetter = false;
				break;
			}
		}
		
		// Case-insensitive, so an empty target with no slots counts as a match.
		boolean wordMismatch = !getWord().toUpperCase(Locale.ENGLISH).equals(getTargetWord().toUpperCase(Locale.ENGLISH));
		if (isLastLetter && wordMismatch) {
			// Waits 100 ms off the UI thread, then runs on the UI thread. placeholderCheck is read
			// only at that moment, so setPlaceholderCheck(false) in the gap suppresses the shake.
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					post(new Runnable() {
						@Override
						public void run() {
							if (placeholderCheck) {
								shakePlaceholder();
								onWrongWordInput();
							}
						}
					});
				}
			}.start();
		}	
	}
	
	public void shakePlaceholder() {		
		for (int i = 0; i < letters.length; i++) {
			final Button letter = letters[i];
			if (letter == null) continue;
			// Rocks between -5 and 5 degrees around the letter's centre in pixels.
			final RotateAnimation anim = new RotateAnimation(-5, 5, letter.getBounds().width()/2, letter.getBounds().height()/2);
			anim.setDuration(100);
			// Ten reverse repeats give 11 runs of 100 ms, about 1.1 s of rocking.
			anim.setRepeatCount(10);
			anim.setRepeatMode(RotateAnimation.REVERSE);
			anim.setInterpolator(new LinearInterpolator());
			
			// A letter whose animation is still running keeps it and is not shaken.
			if (letter.getAnimation() == null || (letter.getAnimation() != null && letter.getAnimation().hasEnded())) {
				letter.startAnimation(anim);
			}
			
			// One flash thread per placed letter. Six 200 ms steps alternate true and false and
			// end on false, with postInvalidate requesting a redraw from this thread.
			new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < 6; i++) {
						if (i % 2 == 0) {
							setFlashing(true);
						} else {
							setFlashing(false);
						}
						postInvalidate();
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}
	
	public void removeAllLetters() {
		// Waits one second off the UI thread, then on the UI thread calls preRelease, with a newly
		// built Pointer, on every letter still in a slot.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				post(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < letters.length; i++) {
							Button letter = letters[i];
							if (letter != null) {
								letter.preRelease(new Pointer(1, 1, 0));
							}
						}
					}
				});
			}
		}.start();
	}
	
	public void setPlaceholderCheck(boolean placeholderCheck) {
		this.placeholderCheck = placeholderCheck;
	}
	
	public boolean isFull() {
		// A zero-length target has no slots and so always counts as full.
		for (int i = 0; i < letters.length; i++) {
			if (letters[i] == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Called on the UI thread right after the shake starts, only when placeholderCheck is set.
	 */
	public abstract void onWrongWordInput();
	
	public abstract void onAddedButtonPress();
	
	/**
	 * Called after the released letter has been removed from its slot and sent back.
	 */
	public abstract void onAddedButtonRelease();
	
	
	
}
