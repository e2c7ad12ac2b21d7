/*
 * Button drawn as a rectangle with slightly rounded corners, whose radius is a tenth of its
 * height. It uses the theme's active paints while pressed and its normal paints otherwise.
 */
package uk.co.synono.alengine.ui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import uk.co.synono.alengine.ALEngine;

public class RoundedRectangularButton extends Button {

    public RoundedRectangularButton(Context context) {
        super(context, null);
    }

    public RoundedRectangularButton(Context context, ALEngine.Themes.UIComponentTheme theme) {
        super(context, theme);
    }

    @Override
    public void onRenderPressed(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getBounds().width(), getBounds().height());
        Paint backgroundPaint = theme.BACKGROUND_PAINT_ACTIVE;
        Paint borderPaint = theme.BORDER_PAINT_ACTIVE;
        // Example: bounds 200 by 80 give a radius of 8; with a border stroke of 4 the outline is
        // drawn on (4, 4, 196, 76) with the same radius.
        float radius = bounds.height() / 10;
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        bounds.inset(borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth());
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
    }

    @Override
    public void onRenderReleased(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getBounds().width(), getBounds().height());
        Paint backgroundPaint = theme.BACKGROUND_PAINT;
        Paint borderPaint = theme.BORDER_PAINT;
        float radius = bounds.height() / 10;
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        // The fill covers the whole view first, then the outline is inset by its stroke width so
        // that none of the stroke falls outside.
        bounds.inset(borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth());
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
    }

}
