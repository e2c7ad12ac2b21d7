package uk.co.synono.wordlink.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import uk.co.synono.alengine.storage.DatabaseHelper;
import uk.co.synono.wordlink.Puzzle;
import uk.co.synono.wordlink.WordLink;

/**
 * Database help class for interfacing with the Word Link puzzle database and player data.
 */
public class WordLinkDatabaseHelper extends DatabaseHelper {

    /**
     * Constructs a new {@code WordLinkDatabaseHelper} with reference to the application context.
     * This is provided to access the android specific methods to open, update and query the database.
     * @param context application context
     */
    public WordLinkDatabaseHelper(Context context) {
        super(context, "wordlink.db");
    }

    /**
     * Retrieved the current number of hint tokens available to the player.
     * @return number of hint token available
     */
    public int getTokens() {
        openDatabase();
        String[] projection = { "tokens" };
        String sortOrder = BaseColumns._ID + " DESC";
        String selection = BaseColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(1) };
        Cursor c = database.query("player_data", projection, selection, selectionArgs, null, null, sortOrder);
        c.moveToFirst();
        int tokens = c.getInt(0);
        c.close();
        close();
        return tokens;
    }

    /**
     * Sets the current number of available hint tokens for the player.
     * @param tokens number of hint tokens available
     */
    public void setTokens(int tokens) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("tokens", tokens);
        String selection = BaseColumns._ID + " LIKE ?";
        String[] selectionArgs = { String.valueOf(1) };
        database.update("player_data", values, selection, selectionArgs);
        close();
    }

    /**
     * Retrieves the current puzzle number the player is up to.
     * @return number of current puzzle
     */
    public int getCurrentPuzzleId() {
        openDatabase();
        String[] projection = { "puzzle" };
        String sortOrder = BaseColumns._ID + " DESC";
        String selection = BaseColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(1) };
        Cursor c = database.query("player_data", projection, selection, selectionArgs, null, null, sortOrder);
        c.moveToFirst();
        int puzzleId = c.getInt(0);
        c.close();
        close();
        return puzzleId;
    }

    /**
     * Sets the current puzzle number for the player to a given integer.
     * @param id number puzzle player is up to
     */
    public void setCurrentPuzzleId(int id) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("puzzle", id);
        String selection = BaseColumns._ID + " LIKE ?";
        String[] selectionArgs = { String.valueOf(1) };
        database.update("player_data", values, selection, selectionArgs);
        close();
    }

    /**
     * Returns true if this is the first app launch after a fresh install, otherwise returns false.
     * If this is a first launch it also sets the first launch flag to 0, thus only returning true for
     * the first launch after install.
     * @return true if first launch
     */
    public boolean isFirstLaunch() {
        openDatabase();
        String[] projection = { "first_launch" };
        String sortOrder = BaseColumns._ID + " DESC";
        String selection = BaseColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(1) };
        Cursor c = database.query("player_data", projection, selection, selectionArgs, null, null, sortOrder);
        c.moveToFirst();
        int firstLaunch = c.getInt(0);
        if(firstLaunch > 0) {
            ContentValues values = new ContentValues();
            values.put("first_launch", 0);
            selection = BaseColumns._ID + " LIKE ?";
            database.update("player_data", values, selection, selectionArgs);
        }
        c.close();
        close();
        return firstLaunch > 0;
    }

    /**
     * Retrieves the puzzle at a given index in the database.
     * @param id puzzle number
     * @return puzzle at index, null if no puzzle found
     */
    public Puzzle getPuzzle(int id) {
        openDatabase();
        String[] projection = {
                "answer",
                "word_1",
                "word_2",
                "word_3",
                "word_1_before",
                "word_2_before",
                "word_3_before"
        };
        String sortOrder = BaseColumns._ID + " DESC";
        String selection = BaseColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(id) };
        Cursor c = database.query("puzzle", projection, selection, selectionArgs, null, null, sortOrder);
        if(c.moveToFirst()) {
            // Retrieve puzzle info from cursor
            String answer = c.getString(0);
            String word1 = c.getString(1);
            String word2 = c.getString(2);
            String word3 = c.getString(3);
            answer = (answer != null ? answer.toUpperCase().trim() : "");
            word1 = (word1 != null ? word1.toUpperCase().trim() : "");
            word2 = (word2 != null ? word2.toUpperCase().trim() : "");
            word3 = (word3 != null ? word3.toUpperCase().trim() : "");
            boolean word1Before = (c.getInt(4) > 0);
            boolean word2Before = (c.getInt(5) > 0);
            boolean word3Before = (c.getInt(6) > 0);
            c.close();
            // Retrieve puzzle state info from cursor
            String[] projection1 = {
                    "word_placement_used",
                    "remove_letters_used",
                    "word_state"
            };
            String sortOrder1 = BaseColumns._ID + " DESC";
            String selection1 = BaseColumns._ID + " = ?";
            String[] selectionArgs1 = { String.valueOf(1) };
            c = database.query("player_data", projection1, selection1, selectionArgs1, null, null, sortOrder1);
            c.moveToFirst();
            boolean wordPlacementUsed = (c.getInt(0) > 0);
            boolean removeLettersUsed = (c.getInt(1) > 0);
            String wordState = c.getString(2);
            wordState = (wordState != null ? wordState.trim() : "");
            Puzzle puzzle = new Puzzle(id, answer, word1, word2, word3, word1Before, word2Before, word3Before, wordState,
                    wordPlacementUsed, removeLettersUsed);
            c.close();
            close();
            return puzzle;
        } else {
            c.close();
            close();
            return null;
        }
    }

    /**
     * Returns true if the given puzzle number is the most recent, otherwise returns false.
     * @param id number of puzzle
     * @return true if last puzzle in database
     */
    public boolean isLastPuzzle(int id) {
        openDatabase();
        String countQuery = "SELECT * FROM puzzle";
        Cursor cursor = database.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        close();
        return count == id;
    }

    /**
     * Gets the last saved state of the gap word of the current puzzle.
     * @return word state as a string
     */
    public String getWordState() {
        openDatabase();
        String[] projection = { "word_state" };
        String sortOrder = BaseColumns._ID + " DESC";
        String selection = BaseColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(1) };
        Cursor c = database.query("player_data", projection, selection, selectionArgs, null, null, sortOrder);
        c.moveToFirst();
        String state = c.getString(0);
        c.close();
        close();
        return (state != null) ? state : "";
    }

    /**
     * Gets whether the remove letters hint has been used for the current puzzle.
     * @return true if hint has been used
     */
    public boolean getRemoveLettersUsed() {
        openDatabase();
        String[] projection = { "remove_letters_used" };
        String sortOrder = BaseColumns._ID + " DESC";
        String selection = BaseColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(1) };
        Cursor c = database.query("player_data", projection, selection, selectionArgs, null, null, sortOrder);
        c.moveToFirst();
        int removeLettersUsed = c.getInt(0);
        c.close();
        close();
        return removeLettersUsed > 0;
    }

    /**
     * Gets whether the get word hint has been used for the current puzzle.
     * @return true if hint has been used
     */
    public boolean getWordPlacementUsed() {
        openDatabase();
        String[] projection = { "word_placement_used" };
        String sortOrder = BaseColumns._ID + " DESC";
        String selection = BaseColumns._ID + " = ?";
        String[] selectionArgs = { String.valueOf(1) };
        Cursor c = database.query("player_data", projection, selection, selectionArgs, null, null, sortOrder);
        c.moveToFirst();
        int wordPlacementUsed = c.getInt(0);
        c.close();
        close();
        return wordPlacementUsed > 0;
    }

    /**
     * Clears any saved hint states for the current puzzle, setting removeLettersUsed and
     * wordPlacementUsed to false and saving the empty word state string.
     */
    public void clearHints() {
        WordLink.removeLettersUsed = false;
        WordLink.wordPlacementUsed = false;
        WordLink.wordState = "";
        setHints(false, false, "");
    }

    /**
     * Saves the state of the puzzle's hints to the database, thus retaining the state on app close or application.
     * @param wordPlacementUsed new state of word placement
     * @param removeLettersUsed new state of removed letters
     * @param wordState new state of gap word
     */
    public void setHints(boolean wordPlacementUsed, boolean removeLettersUsed, String wordState) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("word_placement_used", (wordPlacementUsed) ? 1 : 0);
        values.put("remove_letters_used", (removeLettersUsed) ? 1 : 0);
        values.put("word_state", wordState);
        String selection = BaseColumns._ID + " LIKE ?";
        String[] selectionArgs = { String.valueOf(1) };
        database.update("player_data", values, selection, selectionArgs);
        close();
    }
}
