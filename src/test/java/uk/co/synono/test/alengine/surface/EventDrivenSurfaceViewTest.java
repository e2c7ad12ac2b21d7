/*
 * Tests EventDrivenSurfaceView through Recorder, a subclass that logs each callback as a string.
 * Multi-touch events built by touch are dispatched to it, and the log shows each finger pressed,
 * moved and released as its own Pointer. redraw is run against a Surface handed in through a proxy
 * holder. Pressed pointers are kept so that the tests can check which events reuse the same
 * Pointer object.
 */
package uk.co.synono.test.alengine.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.surface.EventDrivenSurfaceView;

/**
 * Job 13: touches reach a surface view's subclass as tracked pointers, and redraw draws only on a
 * valid surface.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDrivenSurfaceViewTest {

	/** A surface view that records what reaches it. */
	private static class Recorder extends EventDrivenSurfaceView {
		/**
		 * Each callback in order, with the pointer id and x where there is one.
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * The Pointer objects pressed, kept to compare their identity.
		 */
		final List<Pointer> pressed = new ArrayList<>();

		Recorder() {
			super(RuntimeEnvironment.getApplication());
		}

		/** Stands in for the window system, which hands a real view its surface. */
		void useSurface(final Surface surface) {
			// Replaces the view's inherited holder with a dynamic proxy: only getSurface,
			// lockCanvas and unlockCanvasAndPost reach the given surface, and every other
			// SurfaceHolder method does nothing and returns null.
			holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
					new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
						switch (method.getName()) {
						case "getSurface":
							return surface;
						case "lockCanvas":
							return surface.lockCanvas(null);
						case "unlockCanvasAndPost":
							surface.unlockCanvasAndPost((Canvas) args[0]);
							return null;
						default:
							return null;
						}
					});
		}

		@Override
		protected void onUpdate() {
			calls.add("update");
		}

		@Override
		protected void onRender(Canvas canvas) {
			calls.add("render");
		}

		@Override
		protected void onPress(Pointer pointer) {
			pressed.add(pointer);
			calls.add("press " + pointer.getId() + " " + pointer.getPosition().getX());
		}

		@Override
		protected void onRelease(Pointer pointer) {
			calls.add("release " + pointer.getId() + " " + pointer.getPosition().getX());
		}
	}

	/**
	 * Builds an event with one pointer per id, ids[i] at x xs[i] and y 5; each pointer's index is
	 * its place in the arrays.
	 */
	private static MotionEvent touch(int action, int[] ids, float[] xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 5;
		}
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void twoFingersArePressedMovedAndReleasedAsTheirOwnPointers() {
		Recorder view = new Recorder();
		// A POINTER_DOWN with index 1 in the action's index bits says the finger at index 1, id 9,
		// went down; firstUp has index 0, so id 7 lifts.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int firstUp = MotionEvent.ACTION_POINTER_UP;

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 7 }, new float[] { 10 }));
		view.dispatchTouchEvent(touch(secondDown, new int[] { 7, 9 }, new float[] { 10, 50 }));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new int[] { 7, 9 }, new float[] { 20, 60 }));
		view.dispatchTouchEvent(touch(firstUp, new int[] { 7, 9 }, new float[] { 20, 60 }));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new int[] { 9 }, new float[] { 60 }));

		// A move is reported as a fresh press at the new x, 20 for id 7 and 60 for id 9, and each
		// release gives the finger's last x.
		assertEquals(List.of("press 7 10.0", "press 9 50.0", "press 7 20.0", "press 9 60.0", "release 7 20.0",
				"release 9 60.0"), view.calls);
		// The move's press for id 7 reuses the Pointer from its first press, while id 9 has its
		// own; after every finger lifts, a new down with id 7 gets a new Pointer.
		assertSame(view.pressed.get(0), view.pressed.get(2));
		assertNotSame(view.pressed.get(0), view.pressed.get(1));

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 7 }, new float[] { 1 }));
		assertNotSame(view.pressed.get(0), view.pressed.get(4));
	}

	@Test
	public void aCancelledGestureReleasesEveryFinger() {
		Recorder view = new Recorder();
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 7 }, new float[] { 10 }));
		view.dispatchTouchEvent(touch(secondDown, new int[] { 7, 9 }, new float[] { 10, 50 }));
		// A cancel releases both fingers at their last positions, in pointer order, with no up for
		// either.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, new int[] { 7, 9 }, new float[] { 10, 50 }));

		assertEquals(List.of("press 7 10.0", "press 9 50.0", "release 7 10.0", "release 9 50.0"), view.calls);
	}

	@Test
	public void redrawUpdatesAndRendersOnlyOnAValidSurface() {
		Recorder view = new Recorder();
		// A surface over a texture, made invalid below by release.
		Surface surface = new Surface(new SurfaceTexture(0));
		view.useSurface(surface);

		// On the valid surface, redraw updates and then renders, in that order.
		view.redraw();
		assertEquals(List.of("update", "render"), view.calls);

		surface.release();
		// After release the surface is no longer valid, so redraw adds neither call and the log
		// stays at two.
		view.redraw();
		assertEquals(2, view.calls.size());
	}
}
