/*
 * Button drawn as a plain rectangle, filled and outlined with the theme's active paints while
 * pressed and with its normal paints otherwise. Both methods draw in the view's own coordinates,
 * from the origin to the bounds' width and height.
 */
package uk.co.synono.alengine.ui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import uk.co.synono.alengine.ALEngine;

public class RectangularButton extends Button {

    public RectangularButton(Context context) {
        super(context, null);
    }

    public RectangularButton(Context context, ALEngine.Themes.UIComponentTheme theme) {
        super(context, theme);
    }

    @Override
    public void onRenderPressed(Canvas canvas) {
        // Example: with bounds 200 by 80 and a border stroke of 4, the fill covers (0, 0, 200, 80)
        // and the outline is drawn on (4, 4, 196, 76), so the whole stroke lies inside the view.
        RectF bounds = new RectF(0, 0, getBounds().width(), getBounds().height());
        Paint backgroundPaint = theme.BACKGROUND_PAINT_ACTIVE;
        Paint borderPaint = theme.BORDER_PAINT_ACTIVE;
        canvas.drawRect(bounds, backgroundPaint);
        bounds.inset(borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth());
        canvas.drawRect(bounds, borderPaint);

    }

    @Override
    public void onRenderReleased(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getBounds().width(), getBounds().height());
        Paint backgroundPaint = theme.BACKGROUND_PAINT;
        Paint borderPaint = theme.BORDER_PAINT;
        // The fill comes first and then the border, inset by its stroke width, so the border draws
        // over the fill's edge.
        canvas.drawRect(bounds, backgroundPaint);
        bounds.inset(borderPaint.getStrokeWidth(), borderPaint.getStrokeWidth());
        canvas.drawRect(bounds, borderPaint);

    }

}
