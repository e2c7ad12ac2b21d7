/*
 * Drives the Tutorial activity under Robolectric through its seven steps and checks how it leaves.
 * Each step is found by the start of a shown TextView's text, and taps go to the overlay or to a
 * named view. Most taps wait 1100 ms first, because a tap that comes too soon leaves the step
 * where it was. Leaving the tutorial, by the last step or by skipping, is checked through the next
 * activity started.
 */
package uk.co.synono.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uk.co.synono.wordlink.PlayTest.keyboard;
import static uk.co.synono.wordlink.PlayTest.type;
import static uk.co.synono.wordlink.Screens.all;
import static uk.co.synono.wordlink.Screens.launch;
import static uk.co.synono.wordlink.Screens.nextStarted;
import static uk.co.synono.wordlink.Screens.pass;
import static uk.co.synono.wordlink.Screens.tap;
import static uk.co.synono.wordlink.Screens.text;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.co.synono.alengine.ui.window.Window;

/**
 * Job 10: the tutorial's seven steps on the sample puzzle.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * Opening words of steps one to seven, in order; step(tutorial, n) reads entry n - 1.
     */
    private static final String[] STEPS = {
            "The aim of Word Link", "This is the toolbar", "If you get stuck", "There are 4 hints",
            "You earn 4 coins", "You can tap on the letters", "One Last Thing"};

    /** The text of the step shown, which must begin as the given step's does. */
    private static TextView step(Tutorial tutorial, int step) {
        // Only a view that is shown counts, so a step's text that is still laid out but hidden
        // cannot match.
        for (TextView view : all(tutorial, TextView.class)) {
            if (view.isShown() && view.getText().toString().startsWith(STEPS[step - 1])) {
                return view;
            }
        }
        throw new AssertionError("Step " + step + " is not shown");
    }

    /** Waits out the step's guard, then taps the screen. */
    private static void tapOn(View view) {
        pass(1100);
        tap(view);
    }

    @Test
    public void walksThroughTheSevenStepsIntoPlay() {
        // Sets up the game's shared state before launch; WordLink.tokens is read later to find the
        // view to tap.
        WordLink.initialise(org.robolectric.RuntimeEnvironment.getApplication());
        Tutorial tutorial = launch(Tutorial.class).get();
        View screen = tutorial.getOverlay();
        step(tutorial, 1);

        // A tap with no wait first must not advance, which checks that the step's guard holds.
        tap(screen);
        step(tutorial, 1);
        tapOn(screen);
        step(tutorial, 2);
        assertTrue(step(tutorial, 2).getText().toString().contains("(42)"));
        tapOn(screen);
        step(tutorial, 3);

        tapOn(screen);
        step(tutorial, 3);
        // Taps the view whose text is the current WordLink.tokens value; this opens the window
        // checked below.
        tap(text(tutorial, "" + WordLink.tokens));
        pass(700);
        Window hints = all(tutorial, Window.class).get(0);
        assertTrue(hints.isOpen());
        tap(hints.getCloseButton());
        pass(700);
        step(tutorial, 4);

        tapOn(screen);
        step(tutorial, 5);
        tapOn(screen);
        step(tutorial, 6);
        type(tutorial, "BA");
        assertEquals("BA", keyboard(tutorial).getCurrentWord());
        // Step six advances on a tap of the view holding its text, not of the overlay.
        tapOn((View) step(tutorial, 6).getParent());
        step(tutorial, 7);

        tapOn(screen);
        // Gives the last step time to start the next activity before it is read.
        pass(400);
        assertEquals(Play.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backReturnsAStepAndSkipOpensPlay() {
        Tutorial tutorial = launch(Tutorial.class).get();
        tapOn(tutorial.getOverlay());
        step(tutorial, 2);

        // Back from step two returns to step one; a second back from step one finishes the
        // activity.
        tutorial.onBackPressed();
        step(tutorial, 1);
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());

        Tutorial again = launch(Tutorial.class).get();
        tap(text(again, "I already know how to play Word Link"));
        pass(400);
        assertEquals(Play.class.getName(), nextStarted().getComponent().getClassName());
        // After the one start of Play, nothing else is queued, so skipping starts Play once.
        assertNull(nextStarted());
    }
}
