/*
 * Plays puzzles in Play as a user would, then checks what the screen, the database and WordLink's
 * static fields hold. It covers the first puzzle's layout, wrong and right answers, leaving and
 * resuming, mute and fonts, and the last puzzle leading to GameComplete and a restart. keyboard,
 * type and sendBack are shared with other test classes. They treat child 0 of the first
 * WordSelector as not a letter and every later child as a letter button, tap through Screens.tap,
 * and wait after each tap. Stored state is read through a WordLinkDatabaseHelper on the same
 * application.
 */
package uk.co.synono.wordlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.synono.wordlink.Screens.all;
import static uk.co.synono.wordlink.Screens.drawnText;
import static uk.co.synono.wordlink.Screens.forgetSounds;
import static uk.co.synono.wordlink.Screens.launch;
import static uk.co.synono.wordlink.Screens.nextStarted;
import static uk.co.synono.wordlink.Screens.pass;
import static uk.co.synono.wordlink.Screens.played;
import static uk.co.synono.wordlink.Screens.tap;
import static uk.co.synono.wordlink.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;

import com.android.vending.billing.StandInBillingService;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import uk.co.synono.alengine.ui.basic.ImageView;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.specialist.WordSelector;
import uk.co.synono.alengine.util.Device;
import uk.co.synono.wordlink.storage.WordLinkDatabaseHelper;
import uk.co.synono.wordlink.view.WordView;

/**
 * Jobs 3, 5, 6, 9 and 11: playing puzzles in Play, resuming, and GameComplete.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Opened on the test application, so assertions read what the game stored.
     */
    private final WordLinkDatabaseHelper database = new WordLinkDatabaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void registerBilling() {
        // A billing service is registered before each test, so every Play launched here has one.
        Start.registerBilling(RuntimeEnvironment.getApplication(), new StandInBillingService());
    }

    /** The puzzle's letter keyboard. */
    static WordSelector keyboard(Activity play) {
        // The first WordSelector met in a depth-first walk from the window's root view.
        return all(play, WordSelector.class).get(0);
    }

    /** Taps the free letter buttons that spell the given letters. */
    static void type(Activity play, String letters) {
        WordSelector selector = keyboard(play);
        for (char letter : letters.toCharArray()) {
            // For each letter, the first button from index 1 with that text and not already in the
            // placeholder is tapped, so a repeated letter picks a different button. A letter with
            // no free button is skipped without failing.
            for (int i = 1; i < selector.getChildCount(); i++) {
                Button button = (Button) selector.getChildAt(i);
                if (button.getText().toString().equals("" + letter) && !selector.getPlaceholder().contains(button)) {
                    tap(button);
                    break;
                }
            }
            // Waits 300 ms after each letter so the next search sees the placement done.
            pass(300);
        }
    }

    /** Taps each placed letter, sending it back to the keyboard. */
    static void sendBack(Play play) {
        WordSelector selector = keyboard(play);
        for (int i = 1; i < selector.getChildCount(); i++) {
            Button button = (Button) selector.getChildAt(i);
            // Placed buttons are recognised by membership in the placeholder and tapped once each,
            // with 150 ms between taps.
            if (selector.getPlaceholder().contains(button)) {
                tap(button);
                pass(150);
            }
        }
    }

    @Test
    public void showsTheCurrentPuzzleBelowTheBanner() {
        Play play = launch(Play.class).get();
        Puzzle puzzle = database.getPuzzle(1);

        // The word view must draw the puzzle's three clue words, in order.
        assertEquals(List.of(puzzle.getWord1(), puzzle.getWord2(), puzzle.getWord3()),
                drawnText(all(play, WordView.class).get(0)));
        // text() throws when a label is missing, so these lines require views reading "1" and "0".
        text(play, "1");
        text(play, "0");
        AdView banner = all(play, AdView.class).get(0);
        // The ad banner sits at the top with a height above zero, and the word view starts at or
        // below the banner's bottom in window coordinates.
        assertEquals(0, banner.getTop());
        assertTrue(banner.getHeight() > 0);
        int[] wordsAt = new int[2];
        all(play, WordView.class).get(0).getLocationInWindow(wordsAt);
        assertTrue(wordsAt[1] >= banner.getHeight());

        WordSelector keyboard = keyboard(play);
        StringBuilder letters = new StringBuilder();
        for (int i = 1; i < keyboard.getChildCount(); i++) {
            letters.append(((Button) keyboard.getChildAt(i)).getText());
        }
        // There must be ten letter buttons containing every letter of the answer. The check is by
        // presence only, so repeated answer letters are not counted.
        assertEquals(10, letters.length());
        for (char letter : puzzle.getAnswer().toCharArray()) {
            assertTrue(letters.indexOf("" + letter) >= 0);
        }
    }

    @Test
    public void aWrongWordShakesAndTheRightOneCompletesTheLevel() {
        Play play = launch(Play.class).get();
        String answer = database.getPuzzle(1).getAnswer();
        // This rotates the answer left by one, so WORD becomes ORDW. It keeps the answer's
        // letters, so type() can place them all, yet it differs from the answer unless every
        // letter is the same.
        String wrong = answer.substring(1) + answer.charAt(0);
        // Sounds played earlier are forgotten, so played() reflects only this attempt.
        forgetSounds();

        type(play, wrong);
        assertEquals(wrong, keyboard(play).getCurrentWord());
        boolean shaking = false;
        // Polls every 50 ms, for up to 500 ms, until the placeholder is flashing.
        for (int i = 0; i < 10 && !shaking; i++) {
            pass(50);
            shaking = keyboard(play).getPlaceholder().isFlashing();
        }
        assertTrue(shaking);
        assertTrue(played(R.raw.wrong));

        // 1300 ms pass before the letters are sent back, so the shake is over before the taps.
        pass(1300);
        sendBack(play);
        assertEquals("", keyboard(play).getCurrentWord());
        type(play, answer);
        pass(2800);

        assertTrue(text(play, "AWESOME!").isShown());
        assertTrue(text(play, "Next Level >>").isShown());
        // Solving puzzle 1 from no coins gives 4, and the current puzzle becomes 2 in both
        // WordLink and the database.
        assertEquals(4, WordLink.tokens);
        assertEquals(4, database.getTokens());
        assertEquals(2, database.getCurrentPuzzleId());

        // Next Level reloads the same Play with puzzle 2, checked by its first clue word and the
        // label "2".
        tap(text(play, "Next Level >>"));
        Puzzle next = database.getPuzzle(2);
        assertEquals(next.getWord1(), drawnText(all(play, WordView.class).get(0)).get(0));
        text(play, "2");
    }

    @Test
    public void leavingAndComingBackKeepsThePuzzleCoinsAndHintsButNotTappedLetters() {
        // The saved state is written directly: 25 coins, puzzle 3 and the word-placement hint
        // used. save() comes before launch so Play reads this state.
        WordLink.initialise(RuntimeEnvironment.getApplication());
        WordLink.earnTokens(25);
        WordLink.puzzleId = 3;
        WordLink.wordPlacementUsed = true;
        WordLink.save();
        ActivityController<Play> controller = launch(Play.class);
        Play play = controller.get();
        String answer = database.getPuzzle(3).getAnswer();
        // Only the first two letters are placed, to show that tapped letters are not kept.
        type(play, answer.substring(0, 2));

        // Main Menu finishes Play, and the controller then completes the teardown before a fresh
        // launch.
        tap(text(play, "Main Menu"));
        assertTrue(play.isFinishing());
        controller.pause().stop().destroy();

        Play again = launch(Play.class).get();
        assertEquals("", keyboard(again).getCurrentWord());
        text(again, "3");
        text(again, "25");
        assertTrue(all(again, WordView.class).get(0).hasShownHint());
    }

    @Test
    public void muteSwitchesAndTappingTheWordsChangesTheirFonts() {
        Play play = launch(Play.class).get();
        ImageView mute = null;
        // The last ImageView with a click listener is taken as the mute switch.
        for (ImageView image : all(play, ImageView.class)) {
            if (image.hasOnClickListeners()) {
                mute = image;
            }
        }
        // Two clicks flip the mute state and then restore it, whatever it was at the start.
        boolean before = Device.isMuted();
        mute.performClick();
        assertEquals(!before, Device.isMuted());
        mute.performClick();
        assertEquals(before, Device.isMuted());

        WordView words = all(play, WordView.class).get(0);
        Typeface font = typefaceOfFirstWord(words);
        boolean changed = false;
        // Tapping the words up to ten times must change the typeface of the first drawn text. The
        // comparison is by reference, so a different Typeface object counts as a change.
        for (int i = 0; i < 10 && !changed; i++) {
            tap(words);
            changed = typefaceOfFirstWord(words) != font;
        }
        assertTrue(changed);
    }

    private static Typeface typefaceOfFirstWord(WordView words) {
        // Draws the view on a fresh canvas and reads the paint of its first text draw.
        return shadowOf(Screens.drawn(words)).getDrawnTextEvent(0).paint.getTypeface();
    }

    @Test
    public void theLastPuzzleLeadsToGameCompleteWhichRestarts() {
        // Finds the last puzzle id by probing upward from 1 until getPuzzle returns null, which
        // assumes the ids run without gaps.
        int last = 1;
        while (database.getPuzzle(last + 1) != null) {
            last++;
        }
        // Written straight into the database, so Play opens on the last puzzle.
        database.setCurrentPuzzleId(last);
        ActivityController<Play> finished = launch(Play.class);
        Play play = finished.get();
        type(play, database.getPuzzle(last).getAnswer());
        // Next Level on the last puzzle starts GameComplete instead of loading another puzzle.
        pass(2800);
        tap(text(play, "Next Level >>"));
        pass(400);
        assertEquals(GameComplete.class.getName(), nextStarted().getComponent().getClassName());
        finished.pause().stop().destroy();

        ActivityController<GameComplete> controller = launch(GameComplete.class);
        GameComplete complete = controller.get();
        // GameComplete must show the coin balance as text.
        text(complete, "" + WordLink.tokens);
        // Back must not finish GameComplete.
        complete.onBackPressed();
        assertFalse(complete.isFinishing());

        Button googlePlay = null;
        for (Button button : all(complete, Button.class)) {
            // The last text-less button with bounds set is taken as the link button.
            if (button.getText().length() == 0 && button.getBounds() != null) {
                googlePlay = button;
            }
        }
        tap(googlePlay);
        // The link opens with a VIEW intent.
        Intent developerPage = nextStarted();
        assertEquals(Intent.ACTION_VIEW, developerPage.getAction());

        // Restart sets the saved puzzle to 1, starts Play and finishes GameComplete.
        tap(text(complete, "Restart Puzzles"));
        pass(400);
        assertEquals(1, database.getCurrentPuzzleId());
        assertEquals(Play.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(complete.isFinishing());
        // A fresh Play must show puzzle 1 with no letters placed.
        Play restarted = launch(Play.class).get();
        assertEquals(database.getPuzzle(1).getWord1(), drawnText(all(restarted, WordView.class).get(0)).get(0));
        assertEquals("", keyboard(restarted).getCurrentWord());
    }
}
