/*
 * A FrameLayout with float bounds that are applied at once, both as a layout pass and as
 * FrameLayout margins. It also passes its enabled state and drawing-cache state to its direct
 * children.
 */
package uk.co.synono.alengine.ui.layout.android;

import android.content.Context;
import android.graphics.RectF;
import android.widget.FrameLayout;

import uk.co.synono.alengine.ui.Bounded;

public class BoundedFrameLayout extends FrameLayout implements Bounded {

	protected RectF bounds;
	
	public BoundedFrameLayout(Context context) {
		super(context);
		// ViewGroups skip onDraw by default; clearing the flag lets this view and its subclasses
		// draw.
		setWillNotDraw(false);
	}

	@Override
	public RectF getBounds() {
		return this.bounds;
	}

	@Override
	public void setBounds(RectF bounds) {
		this.bounds = bounds;
		
		// Bounds must be non-null. Casts truncate, so a left edge of 10.7 becomes 10.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)bounds.width(), (int)bounds.height());
		layoutParams.leftMargin = (int) bounds.left;
		layoutParams.topMargin = (int) bounds.top;
		
		// layout places the view immediately, while the margins keep it in place when the parent
		// lays out again; these params assume a FrameLayout parent.
		layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
		setLayoutParams(layoutParams);
	}

	@Override
	public boolean contains(float x, float y) {
		return bounds == null ? true : bounds.contains(x, y);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only direct children are changed here; deeper levels follow only when a child overrides
		// setEnabled in the same way.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}
	
	/*
	 * Method forwards setDrawingCacheEnabled down through view hierarchy.
	 */
	@Override
	public void setDrawingCacheEnabled(boolean enabled) {
		super.setDrawingCacheEnabled(enabled);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setDrawingCacheEnabled(enabled);
		}
	}
	
}
