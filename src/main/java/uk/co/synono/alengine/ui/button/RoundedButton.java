/*
 * Button drawn as a rounded rectangle whose corner radius is half its height, so its short sides
 * form semicircles. It uses the theme's active paints while pressed and its normal paints
 * otherwise.
 */
package uk.co.synono.alengine.ui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import uk.co.synono.alengine.ALEngine;

public class RoundedButton extends Button {

    public RoundedButton(Context context) {
        super(context, null);
    }

    public RoundedButton(Context context, ALEngine.Themes.UIComponentTheme theme) {
        super(context, theme);
    }

    @Override
    public void onRenderPressed(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getBounds().width(), getBounds().height());
        Paint backgroundPaint = theme.BACKGROUND_PAINT_ACTIVE;
        Paint borderPaint = theme.BORDER_PAINT_ACTIVE;
        // Example: bounds 200 by 80 give a radius of 40; after an inset of 4 the border is drawn
        // on (4, 4, 196, 76) with the same radius of 40.
        float radius = bounds.height() / 2;
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        bounds.inset(borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth());
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
    }

    @Override
    public void onRenderReleased(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getBounds().width(), getBounds().height());
        Paint backgroundPaint = theme.BACKGROUND_PAINT;
        Paint borderPaint = theme.BORDER_PAINT;
        float radius = bounds.height() / 2;
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        // Insetting by the whole stroke width keeps the centred stroke inside the view.
        bounds.inset(borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth());
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
    }

}
