/*
 * Gives a UI element a rectangle and a test of whether a point lies inside it.
 */
package uk.co.synono.alengine.ui;

import android.graphics.RectF;

public interface Bounded {
    RectF getBounds();

    void setBounds(RectF bounds);

    boolean contains(float x, float y);
}
