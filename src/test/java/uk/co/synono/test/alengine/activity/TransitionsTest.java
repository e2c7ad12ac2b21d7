/*
 * Tests, on a real MainMenu built by Robolectric, how the activity's transitions start the next
 * activity, and how windows share the menu's overlay, take a new close button and move. Each test
 * gets a fresh menu from openMenu. nextStarted reads and takes the next activity the menu started,
 * and pass moves real and looper time on together, so that both sleeps and posted animation steps
 * advance.
 */
package uk.co.synono.test.alengine.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;

import uk.co.synono.alengine.activity.ALBaseActivity;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.button.RoundedButton;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;
import uk.co.synono.alengine.ui.window.Overlay;
import uk.co.synono.alengine.ui.window.Window;
import uk.co.synono.alengine.util.tool.ViewTools;
import uk.co.synono.wordlink.GameComplete;
import uk.co.synono.wordlink.MainMenu;

/**
 * Job 16: ALBaseActivity's transitions, and windows with their overlay and moves, on the game's
 * main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionsTest {

	private MainMenu menu;

	/**
	 * Runs before each test, so every test starts on a newly set-up menu; idling the main looper
	 * runs whatever the menu posted while it was set up.
	 */
	@Before
	public void openMenu() {
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStarted() {
		// Each call takes the intent off Robolectric's queue, so asking twice after one start
		// gives the class name and then null.
		Intent next = shadowOf(menu).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Moves both clocks by the same amount: the thread really sleeps, and the paused main looper
	 * then runs the tasks due within that time.
	 */
	private static void pass(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void fadeToACoverColourStartsTheActivityAfterTheFade() throws InterruptedException {
		menu.fadeTo(GameComplete.class, 0xFF112233);

		// The cover is taken as the last child of the overlay's parent layout, so it must have
		// been added on top of every other child.
		ViewGroup layout = (ViewGroup) menu.getOverlay().getParent();
		Overlay cover = (Overlay) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(View.VISIBLE, cover.getVisibility());
		assertEquals(0xFF112233, ((ColorDrawable) cover.getBackground()).getColor());
		// Nothing starts while the fade runs; after 400 ms the start has happened.
		assertNull(nextStarted());
		pass(400);
		assertEquals(GameComplete.class.getName(), nextStarted());
		// Walks every live thread's stack, including frames of ALBaseActivity's inner classes
		// whose names share its prefix, so that no thread is still running the activity's code
		// once the start is done.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				assertFalse(thread.getName(), frame.getClassName().startsWith(ALBaseActivity.class.getName()));
			}
		}
	}

	@Test
	public void otherTransitionsStartTheActivityAtOnce() {
		// Each transition is checked at once, with no time passed, and each check takes the intent
		// it read.
		menu.fadeTo(GameComplete.class);
		assertEquals(GameComplete.class.getName(), nextStarted());
		menu.skipTo(GameComplete.class);
		assertEquals(GameComplete.class.getName(), nextStarted());
		menu.slideLeftTo(GameComplete.class);
		assertEquals(GameComplete.class.getName(), nextStarted());
		// Only the last transition's enter animation is checked: the slide left asks for
		// slide_in_left.
		assertEquals(uk.co.synono.wordlink.R.anim.slide_in_left, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void oneWindowIsOpenAtATimeOverItsOverlay() throws InterruptedException {
		Overlay overlay = menu.getOverlay();
		// Both windows share the one overlay the menu already holds.
		Window first = new Window(menu, overlay);
		Window second = new Window(menu, overlay);
		overlay.addView(first);
		overlay.addView(second);
		first.setBounds(new RectF(0, 0, 200, 200));
		second.setBounds(new RectF(20, 40, 300, 300));
		// The close button follows its window's bounds as soon as they are set, before either
		// window is opened.
		assertEquals(new RectF(241, 6.5f, 273.5f, 39), second.getCloseButton().getBounds());

		first.open();
		// 700 ms lets the open fade finish; after it the overlay takes touches, and its background
		// alpha is 178 on the 0 to 255 scale.
		pass(700);
		assertTrue(first.isOpen());
		assertTrue(overlay.isClickable());
		assertEquals(178, overlay.getBackground().getAlpha());

		// Opening a second window closes the first at once, with no time passed.
		second.open();
		assertFalse(first.isOpen());
		assertTrue(second.isOpen());

		second.close();
		// After the close and its fade, the overlay no longer takes touches and its alpha is 0,
		// matching Overlay's end step when a hide fade is not cancelled.
		pass(700);
		assertFalse(second.isOpen());
		assertFalse(overlay.isClickable());
		assertEquals(0, overlay.getBackground().getAlpha());
	}

	@Test
	public void aNewCloseButtonTakesTheOldOnesPlaceAndClosesTheWindow() throws InterruptedException {
		Window window = new Window(menu, menu.getOverlay());
		menu.getOverlay().addView(window);
		window.setBounds(new RectF(0, 0, 200, 200));
		Button old = window.getCloseButton();
		RoundedButton close = new RoundedButton(menu);
		// The replacement is swapped in before its bounds are set; the old button leaves the
		// window and the new one becomes the window's child.
		window.setCloseButton(close);
		close.setBounds(new RectF(150, 10, 190, 50));
		assertNull(old.getParent());
		assertSame(window, close.getParent());

		window.open();
		pass(700);
		// A down and up at (20, 20) in the button's own coordinates, inside its 40 by 40 size, is
		// a full tap that must close the window.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0);
		close.dispatchTouchEvent(down);
		close.dispatchTouchEvent(up);
		assertFalse(window.isOpen());
	}

	@Test
	public void aWindowThatNothingHoldsIsLetGo() throws InterruptedException {
		// Only a weak reference holds the window, so it can be collected only if nothing made at
		// construction keeps it; System.gc is only a request, so up to 20 tries 10 ms apart are
		// made.
		WeakReference<Window> window = new WeakReference<>(new Window(menu, menu.getOverlay()));
		for (int i = 0; i < 20 && window.get() != null; i++) {
			System.gc();
			Thread.sleep(10);
		}
		assertNull(window.get());
	}

	@Test
	public void moveAndResizeEndsOnTheNewBounds() {
		BoundedFrameLayout view = new BoundedFrameLayout(menu);
		view.setBounds(new RectF(0, 0, 100, 50));
		// A move from (0, 0, 100, 50) to (40, 60, 240, 160) over 300 ms; initialize gives the
		// view's size, 100 by 50, and a parent of 320 by 470.
		Animation move = ViewTools.move(view, new RectF(40, 60, 240, 160), 300);
		move.initialize(100, 50, 320, 470);
		Transformation end = new Transformation();
		// Sampling at 0 starts the animation, and sampling at 1000 ms, past its 300 ms, gives its
		// end state.
		move.getTransformation(0, end);
		move.getTransformation(1000, end);

		// The old corners must map onto the new ones, so the move both shifts by (40, 60) and
		// scales by 2: 100 wide becomes 200, and 50 high becomes 100.
		float[] corners = { 0, 0, 100, 50 };
		end.getMatrix().mapPoints(corners);
		assertArrayEquals(new float[] { 40, 60, 240, 160 }, corners, 0.01f);
	}
}
