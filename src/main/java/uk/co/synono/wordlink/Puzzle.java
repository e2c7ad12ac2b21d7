/*
 * Plain data holder for one puzzle: its id, the answer, three words each paired with a Before
 * flag, and saved hint progress made up of a word state string and two used flags.
 * WordLink.getCurrentPuzzle returns instances through the database helper, and nothing here checks
 * the values or relates them to each other.
 */
package uk.co.synono.wordlink;

public class Puzzle {

    private int id;

    private String answer;

    private String word1;

    private String word2;

    private String word3;

    /**
     * The flags are boxed Boolean, so a setter can store null, and a caller that unboxes the
     * getter's result would then throw NullPointerException. The constructor takes primitives, so
     * values set through it are never null.
     */
    private Boolean word1Before;

    private Boolean word2Before;

    private Boolean word3Before;

    private Boolean removeLettersUsed;

    private Boolean wordPlacementUsed;

    private String wordState;

    /**
     * The argument order differs from the field order: wordState, wordPlacementUsed and
     * removeLettersUsed come last. Swapping the two adjacent booleans still compiles, so callers
     * must keep to this order.
     */
    public Puzzle(int id, String answer, String word1, String word2, String word3, boolean word1Before, boolean word2Before, boolean word3Before, String wordState, boolean wordPlacementUsed, boolean removeLettersUsed) {
        // Each value passes through its setter, which assigns it unchanged.
        setId(id);
        setAnswer(answer);
        setWord1(word1);
        setWord2(word2);
        setWord3(word3);
        setWord1Before(word1Before);
        setWord2Before(word2Before);
        setWord3Before(word3Before);
        setWordState(wordState);
        setWordPlacementUsed(wordPlacementUsed);
        setRemoveLettersUsed(removeLettersUsed);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getWord1() {
        return word1;
    }

    public void setWord1(String word1) {
        this.word1 = word1;
    }

    public String getWord2() {
        return word2;
    }

    public void setWord2(String word2) {
        this.word2 = word2;
    }

    public String getWord3() {
        return word3;
    }

    public void setWord3(String word3) {
        this.word3 = word3;
    }

    public Boolean getWord1Before() {
        return word1Before;
    }

    public void setWord1Before(Boolean word1Before) {
        this.word1Before = word1Before;
    }

    public Boolean getWord2Before() {
        return word2Before;
    }

    public void setWord2Before(Boolean word2Before) {
        this.word2Before = word2Before;
    }

    public Boolean getWord3Before() {
        return word3Before;
    }

    public void setWord3Before(Boolean word3Before) {
        this.word3Before = word3Before;
    }

    public Boolean getRemoveLettersUsed() {
        return removeLettersUsed;
    }

    public void setRemoveLettersUsed(Boolean removeLettersUsed) {
        this.removeLettersUsed = removeLettersUsed;
    }

    public Boolean getWordPlacementUsed() {
        return wordPlacementUsed;
    }

    public void setWordPlacementUsed(Boolean wordPlacementUsed) {
        this.wordPlacementUsed = wordPlacementUsed;
    }

    public String getWordState() {
        return wordState;
    }

    public void setWordState(String wordState) {
        this.wordState = wordState;
    }
}
