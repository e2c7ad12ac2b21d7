package uk.co.synono.alengine.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import uk.co.synono.alengine.ALEngine;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.button.Button;
import uk.co.synono.alengine.ui.button.RoundedButton;
import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;
import uk.co.synono.alengine.util.Device;
import uk.co.synono.alengine.util.tool.ViewTools;

/*
 * A modal window object
 */

public class Window extends BoundedFrameLayout {
	
	private Paint backgroundPaint;
	private Paint borderPaint;
	private Button closeButton;
	private Overlay overlay;
	
	private boolean open;
	/**
	 * Every Window constructed is added here, held weakly so that a window of a finished activity
	 * drops out once nothing else holds it; open() walks this set so that at most one window is
	 * open at a time.
	 */
	private static Set<Window> all;
	
	static {
		all = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());
	}

	public Window(Context context, Overlay overlay) {
		super(context);
		
		// May be null; open and close then skip the reparenting and the backdrop.
		this.overlay = overlay;
		
		/*
		 * Paint the window
		 */
		
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(0xffffffff);
		borderPaint.setColor(0xffdddddd);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3);
		
		/*
		 * Create a close button
		 */
		
		closeButton = new RoundedButton(context, ALEngine.Themes.UIComponentTheme.BUTTON_RED_WHITE_TEXT);
		closeButton.setText("X");
		closeButton.addBehaviour(new Button.Behaviour() {
			
			@Override
			public void onRelease(Pointer pointer) {
				close();
			}
			
			@Override
			public void onPress(Pointer pointer) {}
		});
		addView(closeButton);
		
		setOpen(false);
		
		all.add(this);
	}
	
	@Override
	public void setBounds(RectF bounds) {
		super.setBounds(bounds);
		
		// The close button is a square one eighth of the shorter side, inset from the top-right
		// corner by a fifth of its size. For 800x600 bounds the side is 75 and the padding 15, so
		// it spans 710 to 785 across and 15 to 90 down from the window's corner.
		float closeButtonSize = (bounds.width() > bounds.height() ? bounds.height() : bounds.width()) / 8; 
		float top = 0;
		float left = bounds.width() - closeButtonSize;
		float padding = closeButtonSize / 5;
		
		left -= padding;
		top += padding;
		closeButton.setBounds(new RectF(left, top, left+closeButtonSize, top+closeButtonSize));
	}
	
	public Button getCloseButton() {
		return closeButton;
	}
	
	/**
	 * Sets the close button. Should ideally be called in the Window constructor
	 * @param closeButton The new close button
	 */
	public void setCloseButton(Button closeButton) {
		// The new button takes the old one's place and its behaviours, close() among them.
		removeView(this.closeButton);
		for (Button.Behaviour behaviour : this.closeButton.getBehaviours()) {
			closeButton.addBehaviour(behaviour);
		}
		this.closeButton = closeButton;
		addView(closeButton);
	}
	
	/**
	 * Find out if the window is open
	 * @return True if window is open, else false
	 */
	public boolean isOpen() {
		return open;
	}
	
	/**
	 * Set the open status of the window
	 * @param open True if the window should be regarded as open, otherwise false
	 */
	protected void setOpen(boolean open) {
		this.open = open;
	}
	
	/**
	 * Open the dialog
	 */
	public void open() {
		// This includes this window if it is already open, so reopening runs close first.
		for(Window window : all) {
			if (window.isOpen()) {
				window.close();
			}
		}
		
		if (overlay != null) {
			((ViewGroup) getParent()).removeView(this);
			overlay.addView(this);
		}
		
		setEnabled(true);
		bringToFront();
		setVisibility(VISIBLE);
		if (overlay != null) {
			overlay.setBackgroundColor(0xff000000);
			overlay.show(0.7f, 600);
		}
		
		// Old top value, used if this is moved here with an animation
		float oldTop = getBounds().top;

		// Instantly move the box off the bottom of the screen
		setBounds(new RectF(getBounds().left, Device.getScreenDimensions()[1], getBounds().left + getBounds().width(), Device.getScreenDimensions()[1] + getBounds().height()));
		
		// Animate so that it returns back from here
		ViewTools.move(this, getBounds().left, oldTop, 300, new AccelerateInterpolator());
		
		setOpen(true);
	}
	
	/**
	 * Close the dialog
	 */
	public void close() {
		if (overlay != null) {
			overlay.hide(0.7f, 600);
		}

		// Ending a slide that open() started commits its bounds before this one starts.
		clearAnimation();
		// Slides down until the top edge reaches the bottom of the screen.
		// Device.setCurrentActivity must have been called, because getScreenDimensions otherwise
		// returns null.
		float oldTop = Device.getScreenDimensions()[1];
		ViewTools.move(this, getBounds().left, oldTop, 200, new AccelerateInterpolator()).setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The window is hidden only once the slide finishes, while the open flag and
				// enabled state change at once below.
				setVisibility(GONE);
			}
		});
		setOpen(false);
		
		setEnabled(false);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		
		// Bounds stay null until setBounds is first called, and nothing is drawn before then.
		if (getBounds() == null) {
			return;
		}
		
		// Draw a rounded rectangle with padding on the sides
		RectF bigRect = new RectF(0, 0, getBounds().width(), getBounds().height());
		// Both insets use the width, so a 600-wide window leaves 40 px on every side.
		bigRect.inset(bigRect.width() / 15, bigRect.width() / 15);
		canvas.drawRoundRect(bigRect, 20, 20, backgroundPaint);
		// The stroke is drawn after the fill so the 3 px border sits over the background.
		canvas.drawRoundRect(bigRect, 20, 20, borderPaint);
		
		// Call super onDraw to draw the content of this layout
		super.onDraw(canvas);
	}
}
