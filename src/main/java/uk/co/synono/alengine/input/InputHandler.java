/*
 * Turns raw multi-touch events on an EventDrivenSurfaceView into press and release callbacks that
 * carry lasting Pointer objects. The constructor installs a touch listener on the view. Each
 * relevant pointer then goes through onPress or onRelease, which keep a PointerRegistry keyed by
 * pointer id up to date before calling the abstract press or release. Moves are reported as
 * presses, so a subclass sees press again and again for a held finger, with the same Pointer each
 * time, until a single release.
 */
package uk.co.synono.alengine.input;

import android.view.MotionEvent;
import android.view.View;

import uk.co.synono.alengine.surface.EventDrivenSurfaceView;

public abstract class InputHandler {

    private EventDrivenSurfaceView view;
    /**
     * Holds one Pointer per finger that is down, so a finger keeps the same object from down,
     * through its moves, to up.
     */
    private PointerRegistry pointers;

    public InputHandler(EventDrivenSurfaceView edsview) {

        this.view = edsview;

        pointers = new PointerRegistry();

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                for (int i = 0; i < event.getPointerCount(); i += 1) {
                    int activePointerId = event.getPointerId(i);
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    // On down and up events only the pointer at the action index changed, so the
                    // others are skipped. On ACTION_MOVE and ACTION_CANCEL every pointer is reported.
                    if (pointerIndex == event.getActionIndex() || event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                onPress(x, y, activePointerId);
                                break;
                            case MotionEvent.ACTION_UP:
                                onRelease(x, y, activePointerId);
                                break;
                            case MotionEvent.ACTION_POINTER_DOWN:
                                onPress(x, y, activePointerId);
                                break;
                            case MotionEvent.ACTION_POINTER_UP:
                                onRelease(x, y, activePointerId);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                onPress(x, y, activePointerId);
                                break;
                            // A cancelled gesture releases every pointer that it held.
                            case MotionEvent.ACTION_CANCEL:
                                onRelease(x, y, activePointerId);
                                break;
                        }
                    }
                }
                // Returning true consumes the event, which keeps the view receiving the rest of
                // the gesture after ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * The pointer for this id is created or updated before press is called, so press always gets a
     * registered Pointer with the current position.
     */
    private void onPress(float x, float y, int id) {
        Pointer pointer = pointers.registerPointerInput(x, y, id);
        press(pointer);
    }

    private void onRelease(float x, float y, int id) {
        // release runs before the pointer is removed. x and y are not stored, so the Pointer
        // passed to release holds the position from the last press or move.
        release(pointers.getById(id));
        pointers.unregisterPointerInput(id);
    }

    public abstract void press(Pointer pointer);

    public abstract void release(Pointer pointer);

}
