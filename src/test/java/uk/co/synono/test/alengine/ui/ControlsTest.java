/*
 * Tests RoundedButton and WordSelector on a newly set-up MainMenu. Touches are dispatched straight
 * to the views with touch, and pass moves real and looper time on together for the selector's
 * timed steps. Letters subclasses WordSelector only to count wrong-word callbacks and ignores the
 * added-button ones.
 */
package uk.co.synono.test.alengine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Locale;

import uk.co.synono.alengine.ALEngine.Themes.UIComponentTheme;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.button.RoundedButton;
import uk.co.synono.alengine.ui.specialist.WordSelector;
import uk.co.synono.wordlink.MainMenu;

/**
 * The engine's buttons and word selector, which every screen of the game is made of.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

	private MainMenu menu;

	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * One single-pointer event at (x, y) in the view's own coordinates, recycled once dispatched.
	 */
	private static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void pass(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A word selector that counts the wrong words it is told of. */
	private static class Letters extends WordSelector {
		/**
		 * Raised by onWrongWordInput, so it stays 0 while each check finds the word right.
		 */
		int wrongWords;

		Letters(Context context, String target) {
			super(context, target);
		}

		@Override
		public void onAddedButtonPress() {}

		@Override
		public void onAddedButtonRelease() {}

		@Override
		public void onWrongWordInput() {
			wrongWords++;
		}
	}

	@Test
	public void aButtonActsOnReleasesWithoutBoundsAndACancelOnlyUnpressesIt() {
		// An array, so that the anonymous behaviour can change the count.
		final int[] releases = { 0 };
		RoundedButton button = new RoundedButton(menu);
		button.addBehaviour(new Button.Behaviour() {
			@Override
			public void onPress(Pointer pointer) {}

			@Override
			public void onRelease(Pointer pointer) {
				releases[0]++;
			}
		});

		// With no bounds set, a down and an up still count one release.
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		touch(button, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(1, releases[0]);

		// With 100 by 40 bounds, a down at their middle presses the button; a cancel then
		// unpresses it, restores the default theme's text colour and is not counted as a release.
		button.setBounds(new RectF(0, 0, 100, 40));
		touch(button, MotionEvent.ACTION_DOWN, 50, 20);
		assertTrue(button.isPressed());
		touch(button, MotionEvent.ACTION_CANCEL, 50, 20);
		assertFalse(button.isPressed());
		assertEquals(UIComponentTheme.BUTTON_DEFAULT.TEXT_PAINT.getColor(), button.getCurrentTextColor());
		assertEquals(1, releases[0]);
	}

	@Test
	public void aBlackAndWhiteButtonIsDrawnWhiteWithABlackBorder() {
		RoundedButton button = new RoundedButton(menu, UIComponentTheme.BLACK_AND_WHITE);
		button.setBounds(new RectF(0, 0, 100, 40));
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		button.draw(canvas);

		// The first round rect drawn is the white fill and the second the black border, so the
		// order of draws matters to this check.
		assertEquals(Color.WHITE, shadowOf(canvas).getDrawnRoundRect(0).paint.getColor());
		assertEquals(Color.BLACK, shadowOf(canvas).getDrawnRoundRect(1).paint.getColor());
		assertEquals(Color.BLACK, button.getCurrentTextColor());
	}

	/**
	 * In Turkish, "i" capitalises to a dotted capital I, but the target word is capitalised in
	 * English, so a right word with small letters must not count as wrong there.
	 */
	@Test
	public void aRightWordInSmallLettersIsNotWrongInATurkishLocale() throws InterruptedException {
		Locale before = Locale.getDefault();
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			// Target "hi" with buttons h and i; the selector is added beside the overlay, so it is
			// attached before its bounds are set.
			Letters letters = new Letters(menu, "hi");
			letters.addButtons("h", "i");
			((ViewGroup) menu.getOverlay().getParent()).addView(letters);
			letters.setBounds(new RectF(0, 0, 320, 200));
			int count = letters.getChildCount();
			// The two letter buttons are the last two children; each is tapped at (1, 1) inside
			// itself, h then i.
			for (View letter : new View[] { letters.getChildAt(count - 2), letters.getChildAt(count - 1) }) {
				touch(letter, MotionEvent.ACTION_DOWN, 1, 1);
				touch(letter, MotionEvent.ACTION_UP, 1, 1);
			}
			// The slide ends first; the check for a wrong word comes 100 ms after it.
			pass(800);
			// The second pass gives the check after the slide its time, with room to spare.
			pass(300);

			assertEquals("hi", letters.getCurrentWord());
			assertEquals(0, letters.wrongWords);
		} finally {
			// The default locale is shared by the whole JVM, so it is put back even when an
			// assertion fails.
			Locale.setDefault(before);
		}
	}
}
