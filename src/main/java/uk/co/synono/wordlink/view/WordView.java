package uk.co.synono.wordlink.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;

import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;

/**
 * {@code View} for the main puzzle interface, contains each of the three words.
 */
public class WordView extends BoundedFrameLayout {

    /**
     * Default text size for all the text displays on screen.
     */
    private float defaultTextSize = 0;

    /**
     * String value for the first word.
     */
    private String word1;

    /**
     * String value for the second word.
     */
    private String word2;

    /**
     * String value for the third word.
     */
    private String word3;

    /**
     * String value for the hint placeholder, contains the string " _" for each character in the answer.
     */
    private static String hintString;

    /**
     * Constant for the character sequence used to represent each character in the answer for the hint.
     */
    private static final String HINT_STRING_PER_CHAR = " _";

    /**
     * Whether the hint has been shown for this answer.
     */
    private boolean showHint;

    /**
     * Whether the word should be added to the start of the first word i.e. before.
     */
    private boolean word1Before;

    /**
     * Whether the word should be added to the start of the second word i.e. before.
     */
    private boolean word2Before;

    /**
     * Whether the word should be added to the start of the third word i.e. before.
     */
    private boolean word3Before;

    /**
     * Paint used when drawing the first word.
     */
    private Paint textPaint1;

    /**
     * Paint used when drawing the second word.
     */
    private Paint textPaint2;

    /**
     * Paint used when drawing the third word.
     */
    private Paint textPaint3;

    /**
     * Paint used when drawing the hint text for a word.
     */
    private Paint hintPaint;

    /**
     * List of available typefaces for the text.
     */
    private ArrayList<Typeface> typefaces;

    /**
     * Constructs a new {@code WordView} for a given set of three strings, placeholder and hint state.
     * @param context application context
     * @param target target answer
     * @param word1 first word
     * @param word2 second word
     * @param word3 third word
     * @param word1Before whether should be added before first word
     * @param word2Before whether should be added before second word
     * @param word3Before whether should be added before third word
     */
    public WordView(Context context, String target, String word1, String word2, String word3, boolean word1Before, boolean word2Before, boolean word3Before) {
        super(context);
        setWords(word1, word2, word3, word1Before, word2Before, word3Before);
        textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint1.setTextAlign(Paint.Align.CENTER);
        textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setTextAlign(Paint.Align.CENTER);
        textPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint3.setTextAlign(Paint.Align.CENTER);
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setColor(0xFFFF4444);
        typefaces = new ArrayList<Typeface>();
        try {
            String[] files = context.getAssets().list("fonts"); // Retrieve list of available fonts within the app
            for(String file : files) {
                if(!file.equals("license")) {
                    typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/" + file)); // Construct typeface for font
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        setRandomFonts();
        hintString = "";
        for(int i = 0; i < target.length(); i++) {
            hintString += HINT_STRING_PER_CHAR;
        }
    }

    /**
     * Sets the new strings for each word in the word set.
     * @param word1 first word
     * @param word2 second word
     * @param word3 third word
     */
    public void setWords(String word1, String word2, String word3, boolean word1Before, boolean word2Before, boolean word3Before) {
        this.word1 = word1;
        this.word2 = word2;
        this.word3 = word3;
        this.word1Before = word1Before;
        this.word2Before = word2Before;
        this.word3Before = word3Before;
    }

    /**
     * @return whether the placeholder has been toggled on or off
     */
    public boolean hasShownHint() {
        return showHint;
    }

    /**
     * Shows the placeholder for this answer, but does not invalidate the view to redraw. This function is only done
     * as an internal representation of the hints state and is only upon a full redraw.
     */
    public void showHint() {
        showHint = true;
    }

    /**
     * Hides the placeholder for this answer, but does not invalidate the view to redraw. This function is only done
     * as an internal representation of the hints state and is only upon a full redraw.
     */
    public void hideHint() {
        showHint = false;
    }

    /**
     * Sets the colour of the hint text.
     * @param color colour
     */
    public void setHintColor(int color) {
        hintPaint.setColor(color);
    }

    /**
     * Sets the text color to a given colour.
     * @param color colour
     */
    public void setTextColor(int color) {
        textPaint1.setColor(color);
        textPaint2.setColor(color);
        textPaint3.setColor(color);
    }

    /**
     * Sets the font of the three words to one of the available game fonts to display.
     */
    public void setRandomFonts() {
        if(typefaces.size() != 0) {
            int index = (int) (Math.random() * typefaces.size()); // Randomly retrieve a typeface
            textPaint1.setTypeface(typefaces.get(index));
            index = (int) (Math.random() * typefaces.size());
            textPaint2.setTypeface(typefaces.get(index));
            index = (int) (Math.random() * typefaces.size());
            textPaint3.setTypeface(typefaces.get(index));
            invalidate();
        }
    }

    /**
     * Sets the new bounds of the view and reconstructs the text size for each text display.
     * @param bounds new bounds
     */
    public void setBounds(RectF bounds) {
        super.setBounds(bounds);
        defaultTextSize = bounds.height() / 5; // Ensures it is a similar relative size for any dimensions
    }

    /**
     * Draws the view to the screen.
     * @param canvas canvas to be drawn to
     */
    public void onDraw(Canvas canvas) {
        if(getBounds() != null) {
            textPaint1.setTextSize(defaultTextSize);
            textPaint2.setTextSize(defaultTextSize);
            textPaint3.setTextSize(defaultTextSize);
            hintPaint.setTextSize(defaultTextSize / 2);
            float x, y;
            canvas.drawColor(Color.WHITE);
            x = canvas.getWidth() / 2f;
            y = (canvas.getHeight() / 4f) + (textPaint1.getTextSize() / 3);
            while(textPaint1.measureText(word1 + " " + hintString) > (canvas.getWidth() * 9 / 10f)) {
                textPaint1.setTextSize(textPaint1.getTextSize() - 2); // Decrease word size if too large to fit on screen
            }
            if(showHint) {
                float x1;
                if(word1Before) {
                    x1 = x - (textPaint1.measureText(word1) / 2);
                    x += (hintPaint.measureText(hintString) / 2);
                } else {
                    x1 = x + (textPaint1.measureText(word1) / 2);
                    x -= (hintPaint.measureText(hintString) / 2);
                }
                canvas.drawText(hintString, x1, y, hintPaint);
            }
            canvas.drawText(word1, x, y, textPaint1);
            x = canvas.getWidth() / 2f;
            y = y + (canvas.getHeight() / 4f);
            while(textPaint2.measureText(word2 + " " + hintString) > (canvas.getWidth() * 9 / 10f)) {
                textPaint2.setTextSize(textPaint2.getTextSize() - 2); // Decrease word size if too large to fit on screen
            }
            if(showHint) {
                float x1;
                if(word2Before) {
                    x1 = x - (textPaint2.measureText(word2) / 2);
                    x += (hintPaint.measureText(hintString) / 2);
                } else {
                    x1 = x + (textPaint2.measureText(word2) / 2);
                    x -= (hintPaint.measureText(hintString) / 2);
                }
                canvas.drawText(hintString, x1, y, hintPaint);
            }
            canvas.drawText(word2, x, y, textPaint2);
            x = canvas.getWidth() / 2f;
            y = y + (canvas.getHeight() / 4f);
            while(textPaint3.measureText(word3 + " " + hintString) > (canvas.getWidth() * 9 / 10f)) {
                textPaint3.setTextSize(textPaint3.getTextSize() - 2); // Decrease word size if too large to fit on screen
            }
            if(showHint) {
                float x1;
                if(word3Before) {
                    x1 = x - (textPaint3.measureText(word3) / 2);
                    x += (hintPaint.measureText(hintString) / 2);
                } else {
                    x1 = x + (textPaint3.measureText(word3) / 2);
                    x -= (hintPaint.measureText(hintString) / 2);
                }
                canvas.drawText(hintString, x1, y, hintPaint);
            }
            canvas.drawText(word3, x, y, textPaint3);
        }
    }

}
