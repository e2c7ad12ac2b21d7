/*
 * Abstract themed button that handles its own multi-touch and passes press and release to a list
 * of Behaviour objects. Its touch listener wraps each relevant pointer in a new Pointer and calls
 * prePress for down and move, or preRelease for up. Behaviours run only while the button is
 * enabled, and a release runs them only when it lands near the button. The pressed flag chooses
 * which of the two abstract render methods onDraw calls.
 */
package uk.co.synono.alengine.ui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import uk.co.synono.alengine.ALEngine;
import uk.co.synono.alengine.input.Pointer;
import uk.co.synono.alengine.ui.Bounded;

public abstract class Button extends android.widget.Button implements Bounded {

    /**
     * Mirrors the platform pressed state; setPressed keeps the two in step.
     */
    private boolean pressed;
    private RectF bounds;
    /**
     * Each Behaviour gets this button as its owner when it is added through addBehaviour.
     */
    protected ArrayList<Behaviour> behaviours;
    protected ALEngine.Themes.UIComponentTheme theme;

    public Button(Context context, ALEngine.Themes.UIComponentTheme theme) {
        super(context);

        // A null theme falls back to the default button theme, which subclass render methods read
        // directly through the theme field.
        if (theme == null) {
            this.setTheme(ALEngine.Themes.UIComponentTheme.BUTTON_DEFAULT);
        } else {
            this.setTheme(theme);
        }

        setTextColor(getTheme().TEXT_PAINT.getColor());
        setBackgroundColor(Color.TRANSPARENT);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setPressed(false);
        setPadding(0, 0, 0, 0);
        behaviours = new ArrayList<Behaviour>();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                for (int i = 0; i < event.getPointerCount(); i += 1) {
                    int activePointerId = event.getPointerId(i);
                    int pointerIndex = event.findPointerIndex(activePointerId);

                    // On down and up events only the pointer at the action index changed, so the
                    // others are skipped; on ACTION_MOVE every pointer is reported.
                    if (pointerIndex == event.getActionIndex() || event.getActionMasked() == MotionEvent.ACTION_MOVE) {

                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                // Each event builds a fresh Pointer, so behaviours can tell one
                                // finger's events apart only by id, not by object.
                                prePress(new Pointer(x, y, activePointerId));
                                break;
                            case MotionEvent.ACTION_UP:
                                preRelease(new Pointer(x, y, activePointerId));
                                break;
                            case MotionEvent.ACTION_POINTER_DOWN:
                                prePress(new Pointer(x, y, activePointerId));
                                break;
                            case MotionEvent.ACTION_POINTER_UP:
                                preRelease(new Pointer(x, y, activePointerId));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // A move counts as a press, so behaviours' onPress runs again on
                                // every move of a held finger.
                                prePress(new Pointer(x, y, activePointerId));
                                break;
                            // A gesture taken over by a parent unpresses the button without
                            // running its behaviours.
                            case MotionEvent.ACTION_CANCEL:
                                setTextColor(getTheme().TEXT_PAINT.getColor());
                                setPressed(false);
                                invalidate();
                        }
                    }
                }

                return true;
            }
        });

    }

    public RectF getBounds() {
        return bounds;
    }

    public void setBounds(RectF bounds) {
        // The text is a third of the height; for example, bounds 240 by 60 give 20 px text. The
        // margins place the view at the rectangle's top-left corner in the parent FrameLayout, and
        // layout applies the position at once.
        float textSize = bounds.height() / 3;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) bounds.width(), (int) bounds.height());
        lp.leftMargin = (int) bounds.left;
        lp.topMargin = (int) bounds.top;
        setLayoutParams(lp);
        setHeight((int) bounds.height());
        setWidth((int) bounds.width());
        setGravity(Gravity.CENTER);
        layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        this.bounds = bounds;
    }

    public boolean contains(float x, float y) {
        // With no bounds set, every point counts as inside.
        return bounds == null ? true : bounds.contains(x, y);
    }

    public ArrayList<Behaviour> getBehaviours() {
        return behaviours;
    }

    public void setBehaviours(ArrayList<Behaviour> behaviours) {
        this.behaviours = behaviours;
    }

    public void resetBehaviours() {
        // Drops every behaviour by swapping in an empty list; a list returned earlier by
        // getBehaviours keeps its contents.
        this.behaviours = new ArrayList<Behaviour>();
    }

    public void addBehaviour(Behaviour behaviour) {
        // The back reference is set before the behaviour is added, so a Behaviour can reach its
        // button from its first callback.
        behaviour.setButton(this);
        behaviours.add(behaviour);
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        // Keeps the platform pressed state and the field read by isPressed and onDraw together.
        super.setPressed(pressed);
        this.pressed = pressed;
    }

    public ALEngine.Themes.UIComponentTheme getTheme() {
        return theme;
    }

    public void setTheme(ALEngine.Themes.UIComponentTheme theme) {
        // Only stores the theme. The constructor, prePress and preRelease set the text colour from
        // it.
        this.theme = theme;
    }

    public void prePress(Pointer pointer) {
        // A disabled button ignores presses entirely: no behaviour runs and its look does not
        // change.
        if (this.isEnabled()) {
            for (Behaviour behaviour : behaviours) {
                behaviour.onPress(pointer);
            }
            setTextColor(theme.TEXT_PAINT_ACTIVE.getColor());
            // A redraw is requested only on the change to pressed, not on every move that repeats
            // the press.
            if (!isPressed()) {
                setPressed(true);
                invalidate();
            }
        }
    }

    public void preRelease(Pointer pointer) {
        if (this.isEnabled()) {
            float x = pointer.getPosition().getX();
            float y = pointer.getPosition().getY();
            // Releases slightly outside the button still count. Without bounds, as in contains,
            // every release counts.
            RectF buttonBounds = getBounds() == null ? null : new RectF(-getBounds().width() / 4, -getBounds().height() / 4, getBounds().width() * 5 / 4, getBounds().height() * 5 / 4);
            // Example: bounds 200 by 80 give the zone (-50, -20, 250, 100) in the view's own
            // coordinates, a quarter of each side added all round.
            if (buttonBounds == null || buttonBounds.contains(x, y)) {
                for (Behaviour behaviour : behaviours) {
                    behaviour.onRelease(pointer);
                }
            }
            // The unpressed look comes back whether or not the release was close enough to run
            // behaviours.
            setTextColor(theme.TEXT_PAINT.getColor());
            setPressed(false);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn before bounds are set. The shape is drawn first, and super.onDraw then
        // draws the text over it.
        if (getBounds() != null) {
            if (isPressed()) {
                onRenderPressed(canvas);
            } else {
                onRenderReleased(canvas);
            }
            super.onDraw(canvas);
        }
    }

    public abstract void onRenderPressed(Canvas canvas);

    public abstract void onRenderReleased(Canvas canvas);

    /**
     * Reacts to its button's touches: the button calls onPress for each down and move, and
     * onRelease for each up inside its release zone.
     */
    public static abstract class Behaviour {

        private Button button;

        public Button getButton() {
            return button;
        }

        public void setButton(Button button) {
            this.button = button;
        }

        public abstract void onPress(Pointer pointer);

        public abstract void onRelease(Pointer pointer);

    }

}
