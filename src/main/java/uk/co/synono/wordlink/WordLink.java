/*
 * Holds game state shared by every screen in static fields and keeps it in step with the database
 * helper. initialise must run first, because every other method of the outer class uses database,
 * which is null until then. It loads tokens, the first-launch flag, the current puzzle id and hint
 * state. Token changes and puzzle advances write back at once, and token changes also notify
 * currentHintTokenListener. The nested Resources class separately loads button bitmaps and two
 * typefaces.
 */
package uk.co.synono.wordlink;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import uk.co.synono.wordlink.storage.WordLinkDatabaseHelper;
import uk.co.synono.wordlink.view.HintTokenChangeListener;

public class WordLink {

    public static final int REMOVE_LETTERS_LIMIT = 100;

    public static final int REQUIRED_TOKENS_FOR_REMOVE_LETTERS_HINT = 20;

    public static final int REQUIRED_TOKENS_FOR_WORD_POSITION_HINT = 15;

    public static final int REQUIRED_TOKENS_FOR_GIVE_LETTER_HINT = 10;

    public static final int REQUIRED_TOKENS_FOR_SKIP_LEVEL = 40;

    public static final int EARNED_TOKENS_PER_LEVEL = 4;

    public static final int EARNED_TOKENS_END_GAME = 20;

    public static WordLinkDatabaseHelper database;

    public static HintTokenChangeListener currentHintTokenListener;

    /**
     * These defaults hold only until initialise replaces them with stored values.
     */
    public static int tokens = 0;

    public static int puzzleId = 1;

    public static boolean firstLaunch = true;

    public static boolean wordPlacementUsed;

    public static boolean removeLettersUsed;

    public static String wordState;

    public static void initialise(Context context) {
        database = new WordLinkDatabaseHelper(context);
        tokens = database.getTokens();
        firstLaunch = database.isFirstLaunch();
        puzzleId = database.getCurrentPuzzleId();
        wordPlacementUsed = database.getWordPlacementUsed();
        removeLettersUsed = database.getRemoveLettersUsed();
        wordState = database.getWordState();
    }

    /**
     * Adds the amount, persists the new total, then notifies the listener if one is set; for
     * example, 12 tokens plus EARNED_TOKENS_PER_LEVEL gives 16.
     */
    public static void earnTokens(int amount) {
        tokens += amount;
        database.setTokens(tokens);

        if (currentHintTokenListener != null) {
            currentHintTokenListener.onHintTokenChange();
        }
    }

    /**
     * Subtracts the amount and persists the result inside an explicit openDatabase and close pair;
     * for example, 25 tokens minus REQUIRED_TOKENS_FOR_GIVE_LETTER_HINT leaves 15.
     */
    public static void spendTokens(int amount) {
        tokens -= amount;
        database.openDatabase();
        database.setTokens(tokens);
        database.close();
        if (currentHintTokenListener != null) {
            currentHintTokenListener.onHintTokenChange();
        }
    }

    public static Puzzle getCurrentPuzzle() {
        return database.getPuzzle(puzzleId);
    }

    /**
     * Stored hints are cleared before the id moves on, and save then writes the new id.
     */
    public static void advancePuzzle() {
        database.clearHints();
        puzzleId++;
        save();
    }

    public static boolean isLastPuzzle() {
        return database.isLastPuzzle(puzzleId);
    }

    /**
     * Writes the id, the tokens and the three static hint fields, so callers must update those
     * fields before calling.
     */
    public static void save() {
        database.setCurrentPuzzleId(puzzleId);
        database.setTokens(tokens);
        database.setHints(wordPlacementUsed, removeLettersUsed, wordState);
    }

    public static class Resources {

        public static Bitmap BUTTON_BACKGROUND_PRESSED;

        public static Bitmap BUTTON_BACKGROUND_RELEASED;

        public static Typeface MAIN_TYPEFACE;

        public static Typeface BUTTON_TYPEFACE;

        /**
         * Fills the four fields, which stay null until this runs; the typefaces load from two font
         * files in the app's assets.
         */
        public static void initialise(Context context) {
            BUTTON_BACKGROUND_PRESSED = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_background_pressed);
            BUTTON_BACKGROUND_RELEASED = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_background_released);
            MAIN_TYPEFACE = Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf");
            BUTTON_TYPEFACE = Typeface.createFromAsset(context.getAssets(), "fonts/FredokaOne-Regular.ttf");
        }
    }
}
