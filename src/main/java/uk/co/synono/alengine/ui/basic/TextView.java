/*
 * Text label whose size and position come from a rectangle and whose colour and alignment come
 * from a theme. setBounds sizes the text and lays the view out in a FrameLayout parent, while
 * setTheme maps the theme's text paint onto text colour and gravity.
 */
package uk.co.synono.alengine.ui.basic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import uk.co.synono.alengine.ALEngine;
import uk.co.synono.alengine.ui.Bounded;

public class TextView extends android.widget.TextView implements Bounded {

    private RectF bounds;
    private ALEngine.Themes.UIComponentTheme theme;

    public TextView(Context context, ALEngine.Themes.UIComponentTheme theme) {
        super(context);

        // A null theme falls back to the default button theme, so getTheme returns a theme right
        // after construction.
        if (theme == null) {
            this.setTheme(ALEngine.Themes.UIComponentTheme.BUTTON_DEFAULT);
        } else {
            this.setTheme(theme);
        }

        setTextColor(getTheme().TEXT_PAINT.getColor());
        setBackgroundColor(Color.TRANSPARENT);
        // This starting size holds only until setBounds replaces it with a pixel size.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setPadding(0, 0, 0, 0);

    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        // The text is a third of the height; for example, bounds 300 by 90 give 30 px text.
        float textSize = bounds.height() / 3;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) bounds.width(), (int) bounds.height());
        // The margins place the view at the rectangle's top-left corner, so bounds are in the
        // parent FrameLayout's coordinates.
        lp.leftMargin = (int) bounds.left;
        lp.topMargin = (int) bounds.top;
        setLayoutParams(lp);
        setHeight((int) bounds.height());
        setWidth((int) bounds.width());
        // layout applies the position at once instead of waiting for the next layout pass.
        layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        this.bounds = bounds;
    }

    public boolean contains(float x, float y) {
        return bounds == null ? true : bounds.contains(x, y);
    }

    public ALEngine.Themes.UIComponentTheme getTheme() {
        return theme;
    }

    public void setTheme(ALEngine.Themes.UIComponentTheme theme) {
        this.theme = theme;
        setTextColor(theme.TEXT_PAINT.getColor());

        //If center, set gravity center
        if (theme.TEXT_PAINT.getTextAlign() == Paint.Align.CENTER) {
            setGravity(Gravity.CENTER);
            //If right, set gravity right
        } else if (theme.TEXT_PAINT.getTextAlign() == Paint.Align.RIGHT) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            //Otherwise set it to left
        } else {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

}
