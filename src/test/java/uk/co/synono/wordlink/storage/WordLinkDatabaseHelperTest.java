/*
 * Checks WordLinkDatabaseHelper as the game uses it: defaults on a fresh install, a first-launch
 * flag that is true once, and the current puzzle's id and hint state. Most writes are read back
 * through a second helper, so they must be stored in the database and not in one instance. Tokens
 * are also changed through WordLink's static methods and then read back through a new helper.
 * Puzzles are numbered from 1 upward with no gap, and the highest id is the last puzzle.
 */
package uk.co.synono.wordlink.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.synono.wordlink.Puzzle;
import uk.co.synono.wordlink.WordLink;

/**
 * The puzzle database as the game reads and writes it, through the engine's DatabaseHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class WordLinkDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallReadsPuzzleOneAndTheDefaults() {
        WordLinkDatabaseHelper database = new WordLinkDatabaseHelper(context);

        assertEquals(0, database.getTokens());
        assertEquals(1, database.getCurrentPuzzleId());
        assertFalse(database.getWordPlacementUsed());
        assertFalse(database.getRemoveLettersUsed());
        assertEquals("", database.getWordState());
        Puzzle puzzle = database.getPuzzle(1);
        assertEquals(1, puzzle.getId());
        assertTrue(puzzle.getAnswer().length() >= 3);
        assertFalse(puzzle.getWord1().isEmpty());
    }

    @Test
    public void firstLaunchIsTrueOnceOnly() {
        WordLinkDatabaseHelper database = new WordLinkDatabaseHelper(context);

        assertTrue(database.isFirstLaunch());
        assertFalse(database.isFirstLaunch());
        // A new helper still reports false, so the flag is kept in the stored data.
        assertFalse(new WordLinkDatabaseHelper(context).isFirstLaunch());
    }

    @Test
    public void progressPersistsAcrossANewHelper() {
        WordLinkDatabaseHelper database = new WordLinkDatabaseHelper(context);
        database.setTokens(37);
        database.setCurrentPuzzleId(5);
        // The hint state is written to the current puzzle, which is why puzzle 5 holds it when
        // read back below.
        database.setHints(true, true, "#A#");

        WordLinkDatabaseHelper reopened = new WordLinkDatabaseHelper(context);
        assertEquals(37, reopened.getTokens());
        assertEquals(5, reopened.getCurrentPuzzleId());
        Puzzle puzzle = reopened.getPuzzle(5);
        assertTrue(puzzle.getWordPlacementUsed());
        assertTrue(puzzle.getRemoveLettersUsed());
        assertEquals("#A#", puzzle.getWordState());

        // The helper's own hint getters read the current puzzle, so clearing shows through them at
        // once.
        reopened.clearHints();
        assertFalse(reopened.getWordPlacementUsed());
        assertFalse(reopened.getRemoveLettersUsed());
        assertEquals("", reopened.getWordState());
    }

    @Test
    public void nestedOpensLeaveTheDatabaseUsable() {
        WordLink.initialise(context);
        WordLink.earnTokens(30);

        WordLink.spendTokens(10);

        // 30 earned minus 10 spent leaves 20, read through a helper other than the one WordLink
        // holds.
        assertEquals(20, new WordLinkDatabaseHelper(context).getTokens());
    }

    @Test
    public void lastPuzzleIsTheHighestIdAndNothingLiesPastIt() {
        WordLinkDatabaseHelper database = new WordLinkDatabaseHelper(context);
        int last = 1;
        // Counts up from 1 until an id gives null; with puzzles 1 to N, last ends at N.
        while (database.getPuzzle(last + 1) != null) {
            last++;
        }

        assertTrue(last >= 10);
        assertTrue(database.isLastPuzzle(last));
        assertFalse(database.isLastPuzzle(last - 1));
        assertNotNull(database.getPuzzle(last));
        assertNull(database.getPuzzle(last + 1));
    }
}
