/*
 * Tests timing helpers and drawing code against real sleeps and Robolectric's canvas records.
 * UpdateLimiter and LoopCounter are driven by sleeping the thread. ScaledImage and AnimView draw
 * into fresh 400 by 400 bitmaps, and their shadow descriptions are searched for the expected
 * placements and frames. CanvasTools is checked by counting the line and path draws the canvas
 * records.
 */
package uk.co.synono.test.alengine.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.synono.alengine.graphics.ScaledImage;
import uk.co.synono.alengine.ui.basic.AnimView;
import uk.co.synono.alengine.util.LoopCounter;
import uk.co.synono.alengine.util.UpdateLimiter;
import uk.co.synono.alengine.util.tool.CanvasTools;
import uk.co.synono.alengine.util.tool.CanvasTools.ArrowHeadStyle;
import uk.co.synono.wordlink.R;

/**
 * Job 15: the update limiter and loop counter, image fitting, animation frames and canvas tools.
 */
@RunWith(RobolectricTestRunner.class)
public class TimingAndDrawingTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A fresh canvas each time, so each shadow description holds only what was drawn into it.
	 */
	private static Canvas canvas() {
		return new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void limiterGrantsOneUpdateAPeriodAndCounterCountsASecond() throws InterruptedException {
		// With a 100 ms period, no update is granted straight after construction; after 120 ms
		// exactly one is, and the next call must wait a new period. A zero period still refuses an
		// immediate first call.
		UpdateLimiter limiter = new UpdateLimiter(100);
		assertFalse(limiter.permissionToUpdate());
		Thread.sleep(120);
		assertTrue(limiter.permissionToUpdate());
		assertFalse(limiter.permissionToUpdate());
		assertFalse(new UpdateLimiter(0).permissionToUpdate());

		// Five updates inside the first second report 0; after a second has passed, the next
		// update makes 5 the count, not counting the call that crossed the second.
		LoopCounter counter = new LoopCounter();
		for (int i = 0; i < 5; i++) {
			counter.update();
		}
		assertEquals(0, counter.iterationsPerSecond());
		Thread.sleep(1010);
		counter.update();
		assertEquals(5, counter.iterationsPerSecond());
	}

	@Test
	public void imagesFitInsideTheirBoundsCentred() {
		// word_link is 400x160 (landscape), token_side 128x128 is drawn into portrait bounds, and
		// a 60x180 image is too tall for its portrait bounds once fitted to their width, whether
		// the bounds are set or given to the constructor.
		ScaledImage landscape = new ScaledImage(context, R.drawable.word_link);
		// The 400 by 160 image fitted into 100 by 100 scales by 0.25 to 100 by 40, centred at y =
		// (100 - 40) / 2 = 30.
		landscape.setBounds(new RectF(0, 0, 100, 100));
		ScaledImage wide = new ScaledImage(context, R.drawable.word_link);
		// In 300 by 40 bounds the height limits: the same 0.25 gives 100 by 40, centred at x =
		// (300 - 100) / 2 = 100.
		wide.setBounds(new RectF(0, 0, 300, 40));
		ScaledImage square = new ScaledImage(context, R.drawable.token_side);
		// A 128 square in 50 by 200 becomes 50 by 50, at y = (200 - 50) / 2 = 75.
		square.setBounds(new RectF(10, 0, 60, 200));
		ScaledImage tall = new ScaledImage(Bitmap.createBitmap(60, 180, Bitmap.Config.ARGB_8888));
		// 60 by 180 in 100 by 150 becomes 50 by 150, at x = 50 + (100 - 50) / 2 = 75.
		tall.setBounds(new RectF(50, 50, 150, 200));
		// Bounds given to the constructor must give the same fit, only lower, at y 250.
		ScaledImage given = new ScaledImage(new RectF(50, 250, 150, 400), Bitmap.createBitmap(60, 180, Bitmap.Config.ARGB_8888));

		Canvas canvas = canvas();
		landscape.draw(canvas);
		wide.draw(canvas);
		square.draw(canvas);
		tall.draw(canvas);
		given.draw(canvas);

		// The shadow canvas records each bitmap draw as text, so placements are found by
		// substring.
		String drawn = shadowOf(canvas).getDescription();
		assertTrue(drawn, drawn.contains("at (0.0,30.0) with height=40.0 and width=100.0"));
		assertTrue(drawn, drawn.contains("at (100.0,0.0) with height=40.0 and width=100.0"));
		assertTrue(drawn, drawn.contains("at (10.0,75.0) with height=50.0 and width=50.0"));
		assertTrue(drawn, drawn.contains("at (75.0,50.0) with height=150.0 and width=50.0"));
		assertTrue(drawn, drawn.contains("at (75.0,250.0) with height=150.0 and width=50.0"));
	}

	@Test
	public void animViewMovesToTheNextFrameOncePerFrameDuration() throws InterruptedException {
		// Two frames of 50 ms each: draws 70 ms apart move one frame each time and wrap back to
		// the first after the last.
		AnimView anim = new AnimView(context, 50, new int[] { R.drawable.token_front, R.drawable.token_side });
		anim.setBounds(new RectF(0, 0, 40, 40));

		Canvas first = canvas();
		anim.draw(first);
		Thread.sleep(70);
		Canvas second = canvas();
		anim.draw(second);
		Thread.sleep(70);
		Canvas third = canvas();
		anim.draw(third);

		// Frames are known by their resource names in each canvas description.
		assertTrue(shadowOf(first).getDescription().contains("token_front"));
		assertTrue(shadowOf(second).getDescription().contains("token_side"));
		assertTrue(shadowOf(third).getDescription().contains("token_front"));
	}

	@Test
	public void canvasToolsDrawBulgesAndThreeArrowHeads() {
		Paint paint = new Paint();
		Canvas canvas = canvas();

		// A bulging rectangle is drawn as a single path.
		CanvasTools.drawBulgingRect(canvas, new RectF(0, 0, 150, 150), 1, paint);
		assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount());

		// A LINE head adds two lines to the shaft, three in all.
		CanvasTools.drawArrow(canvas, 0, 0, 100, 0, ArrowHeadStyle.LINE, paint);
		assertEquals(3, shadowOf(canvas).getLinePaintHistoryCount());
		CanvasTools.drawArrow(canvas, 0, 0, 100, 0, ArrowHeadStyle.TRIANGLE, paint);
		CanvasTools.drawArrow(canvas, 0, 0, 100, 0, ArrowHeadStyle.POINTER, paint);
		String drawn = shadowOf(canvas).getDescription();
		// The triangle runs from the tip (100, 0) back to x 70, 30 either side; the pointer runs
		// through (76, 0) between its barbs, a notch 6 in from their base. Both are paths, so with
		// the bulge they make the three path draws.
		assertTrue(drawn, drawn.contains("Point(100.0,0.0,MOVE_TO), Point(70.0,-30.0,LINE_TO), Point(70.0,30.0,LINE_TO)"));
		assertTrue(drawn, drawn.contains("Point(70.0,-30.0,LINE_TO), Point(76.0,0.0,LINE_TO), Point(70.0,30.0,LINE_TO)"));
		assertEquals(3, shadowOf(canvas).getPathPaintHistoryCount());
	}
}
