/*
 * Declares press and release callbacks that take a tracked Pointer.
 */
package uk.co.synono.alengine.input;

public interface PointerUsable {

    void onPress(Pointer pointer);

    void onRelease(Pointer pointer);

}
