/*
 * Exercises Play's hints window: opening it from the coins button, closing it, and its four hint
 * buttons with their costs and lasting effects. Setup registers a billing service, initialises
 * WordLink and records the current answer. Each test then gives coins through playWith before Play
 * launches, and useHint opens the window and presses a hint by index. The assertions imply that
 * giving a letter costs 10 coins and that showing the place and removing letters cost 35 together.
 * Reveal is tried with 40 coins, and 9 coins buy nothing.
 */
package uk.co.synono.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.synono.wordlink.PlayTest.keyboard;
import static uk.co.synono.wordlink.Screens.all;
import static uk.co.synono.wordlink.Screens.launch;
import static uk.co.synono.wordlink.Screens.pass;
import static uk.co.synono.wordlink.Screens.tap;
import static uk.co.synono.wordlink.Screens.text;

import com.android.vending.billing.StandInBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.window.Window;
import uk.co.synono.wordlink.view.InAppBillingWindow;
import uk.co.synono.wordlink.view.WordView;

/**
 * Job 4: the hints window and its four hints.
 */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {

    /**
     * These are indexes into the text-less buttons found inside the hints window, in the order the
     * view tree is walked, so reordering those buttons breaks them.
     */
    private static final int GIVE_LETTER = 0, SHOW_PLACE = 1, REMOVE_LETTERS = 2, REVEAL = 3;

    /**
     * This is the answer of the puzzle that is current at setup, read before any hint or solve
     * moves progress on.
     */
    private String answer;

    @Before
    public void startWithCoins() {
        Start.registerBilling(RuntimeEnvironment.getApplication(), new StandInBillingService());
        WordLink.initialise(RuntimeEnvironment.getApplication());
        answer = WordLink.getCurrentPuzzle().getAnswer();
    }

    /** Play, with the player given the coins first. */
    private static ActivityController<Play> playWith(int coins) {
        // The coins are added to the balance before launch, so the coins button shows the total
        // from the start.
        WordLink.earnTokens(coins);
        return launch(Play.class);
    }

    /** The hints window of Play. */
    static Window hintWindow(Play play) {
        // The first Window that is not the billing store is taken as the hints window. Any other
        // Window placed earlier in the tree would be returned instead.
        for (Window window : all(play, Window.class)) {
            if (!(window instanceof InAppBillingWindow)) {
                return window;
            }
        }
        throw new AssertionError("Play has no hints window");
    }

    /** Opens the hints window with the coins button and presses one of the four hints. */
    private static void useHint(Play play, int hint) {
        // The coins button is found by its text, the current balance. text() prefers a shown view
        // if several show that number.
        tap(text(play, "" + WordLink.tokens));
        // Gives the window time to open before its buttons are searched.
        pass(700);
        List<Button> hints = new ArrayList<>();
        for (Button button : all(play, Button.class)) {
            // Hint buttons are the text-less buttons whose direct parent is the hints window,
            // which leaves out its labelled buttons. hintWindow is searched again for every
            // candidate.
            if (button.getParent() == hintWindow(play) && button.getText().length() == 0) {
                hints.add(button);
            }
        }
        tap(hints.get(hint));
        pass(700);
    }

    @Test
    public void coinsButtonOpensTheWindowAndXAndBackCloseIt() {
        Play play = playWith(12).get();

        // The button reads 12, because each test relies on starting with no coins.
        tap(text(play, "12"));
        Window window = hintWindow(play);
        assertTrue(window.isOpen());
        assertTrue(text(play, "Need A Hint?").isShown());
        tap(window.getCloseButton());
        assertFalse(window.isOpen());

        tap(text(play, "12"));
        assertTrue(window.isOpen());
        // Back closes the open window instead of leaving Play, so Play is not finishing.
        play.onBackPressed();
        assertFalse(window.isOpen());
        assertFalse(play.isFinishing());
    }

    @Test
    public void giveALetterPlacesARightLetterThatStaysAfterLeaving() {
        ActivityController<Play> controller = playWith(10);
        Play play = controller.get();

        useHint(play, GIVE_LETTER);

        // The one letter cost all 10 coins.
        assertEquals(0, WordLink.tokens);
        // In the word state, # marks an empty slot. Stripping the # characters must leave a single
        // letter. Its index is found by searching for that letter (for example, "##T#" gives slot
        // 2), and it must equal the answer's letter at that index.
        String state = keyboard(play).getWordState();
        assertEquals(1, state.replace("#", "").length());
        int slot = state.indexOf(state.replace("#", ""));
        assertEquals(answer.charAt(slot), state.charAt(slot));
        // Play is destroyed and launched again, so the given letter must come back from saved
        // progress, not from the old views.
        controller.pause().stop().destroy();
        assertEquals(state, keyboard(launch(Play.class).get()).getWordState());
    }

    @Test
    public void showPlaceAndRemoveLettersWorkOnceAPuzzleAndStay() {
        ActivityController<Play> controller = playWith(35);
        Play play = controller.get();
        WordView words = all(play, WordView.class).get(0);
        // The invalidation record is cleared so that wasInvalidated reflects only what the
        // show-place hint does.
        shadowOf(words).clearWasInvalidated();

        useHint(play, SHOW_PLACE);
        assertTrue(words.hasShownHint());
        assertTrue(shadowOf(words).wasInvalidated());
        useHint(play, REMOVE_LETTERS);

        assertEquals(0, WordLink.tokens);
        // The keyboard is left with the answer's length plus one children, child 0 not being a
        // letter. A 5-letter answer leaves 6 children out of the 11 that its 10 letters started
        // with.
        assertEquals(answer.length() + 1, keyboard(play).getChildCount());
        // With 35 coins given again, repeating both hints must take nothing, because each works
        // once per puzzle.
        WordLink.earnTokens(35);
        useHint(play, SHOW_PLACE);
        useHint(play, REMOVE_LETTERS);
        assertEquals(35, WordLink.tokens);

        controller.pause().stop().destroy();
        Play again = launch(Play.class).get();
        assertTrue(all(again, WordView.class).get(0).hasShownHint());
        assertEquals(answer.length() + 1, keyboard(again).getChildCount());
    }

    @Test
    public void revealFillsInTheAnswerAndCompletesTheLevel() {
        Play play = playWith(40).get();

        useHint(play, REVEAL);
        // 2500 ms covers the reveal filling in the letters and the level-complete display.
        pass(2500);

        assertEquals(answer, keyboard(play).getCurrentWord());
        assertTrue(text(play, "AWESOME!").isShown());
        // The puzzle id has moved from 1 to 2, so the test assumes puzzle 1 was current at setup.
        assertEquals(2, WordLink.puzzleId);
        // After completion, tapping the placed letters must not pull them off: the word stays the
        // answer.
        PlayTest.sendBack(play);
        assertEquals(answer, keyboard(play).getCurrentWord());
    }

    @Test
    public void aHintAboveTheBalanceDoesNothing() {
        Play play = playWith(9).get();

        useHint(play, GIVE_LETTER);

        assertEquals(9, WordLink.tokens);
        // One coin short of the 10-coin cost, no letter is placed and no coins are taken.
        assertEquals("", keyboard(play).getCurrentWord());
    }
}
