package uk.co.synono.wordlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.synono.alengine.util.Device;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the game's screens in tests as a player and as Android's host would.
 */
final class Screens {

    private Screens() {
    }

    /** Runs what is due on the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass, for the app's sleeping threads and for its animations. */
    static void pass(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts an activity, with the billing stand-in registered as the start registers it. */
    static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller;
    }

    /** The activity the app started last, or null; it is taken off the list. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Presses and releases a view at its centre, through its own touch handling. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** Every view under the activity's window of the given type. */
    static <T extends View> List<T> all(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The text view (a button, too) with the given text, a shown one first. */
    static TextView text(Activity activity, String text) {
        TextView hidden = null;
        for (TextView view : all(activity, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                if (view.isShown()) {
                    return view;
                }
                hidden = hidden == null ? view : hidden;
            }
        }
        if (hidden != null) {
            return hidden;
        }
        throw new AssertionError("No view shows \"" + text + "\"");
    }

    /** A canvas that the view has drawn itself on. */
    static Canvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    /** The texts a view draws on a canvas, in order. */
    static List<String> drawnText(View view) {
        Canvas canvas = drawn(view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** Whether Device has played the given sound since the sounds were last forgotten. */
    static boolean played(int sound) {
        pass(100);
        return shadowOf(soundPool()).wasResourcePlayed(sound);
    }

    /** Forgets the sounds played so far. */
    static void forgetSounds() {
        pass(100);
        shadowOf(soundPool()).clearPlayed();
    }

    private static SoundPool soundPool() {
        try {
            Field field = Device.class.getDeclaredField("soundpool");
            field.setAccessible(true);
            return (SoundPool) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
