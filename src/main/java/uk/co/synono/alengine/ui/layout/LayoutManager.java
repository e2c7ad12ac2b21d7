/*
 * Base for layouts that turn integer placement parameters into rectangles through calculateBounds.
 * The rectangle goes either to a nested manager, which stores it as its bounds, or to an Android
 * view, which gets a matching FrameLayout size and margins and is added to the container. Managers
 * link upward through parent, and getContainer walks that chain to the nearest manager that holds
 * a container.
 */
package uk.co.synono.alengine.ui.layout;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.synono.alengine.ui.Bounded;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;

public abstract class LayoutManager implements Bounded {

	protected BoundedFrameLayout container;
	protected LayoutManager parent;
	protected RectF bounds;
	
	public LayoutManager(BoundedFrameLayout container) {
		this.container = container; 
	}
	
	public LayoutManager(LayoutManager parent) {
		this.parent = parent;
	}
	
	@Override
	public RectF getBounds() {
		return bounds;
	}

	@Override
	public void setBounds(RectF bounds) {
		this.bounds = bounds;
	}
	
	@Override
	public boolean contains(float x, float y) {
		// With no bounds set, every point counts as inside.
		return bounds == null ? true : bounds.contains(x, y);
	}
	
	public BoundedFrameLayout getContainer() {
		if (container == null && parent == null) {
			return null;
		} else {
			return container == null ? parent.getContainer() : container;
		}
	}
	
	/**
	 * The child's rectangle comes from this manager's calculateBounds. Only the child's parent and
	 * bounds change; no view is added.
	 */
	public void add(LayoutManager child, int ... params) {
		child.parent = this;
		Rect bounds = calculateBounds(params);
		child.setBounds(new RectF(bounds));
	}
	
	public void add(View view, int ... params) {
		Rect bounds = calculateBounds(params);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
		layoutParams.leftMargin = bounds.left;
		layoutParams.topMargin = bounds.top;
		view.setLayoutParams(layoutParams);
		
		// Bounded views also get the same rectangle as float bounds, in container coordinates.
		if (view instanceof Bounded) {
			((Bounded) view).setBounds(new RectF(bounds.left, bounds.top, bounds.left + bounds.width(), bounds.top + bounds.height()));
		}
		
		// Needs a container on this manager or on an ancestor, because getContainer returns null
		// otherwise.
		getContainer().addView(view);
	}
	
	public abstract Rect calculateBounds(int ... params);
	
}
