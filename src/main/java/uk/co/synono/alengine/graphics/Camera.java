package uk.co.synono.alengine.graphics;

/**
 * The view onto a scene that a {@link Renderer} draws through. It holds nothing yet.
 */
public class Camera {

}
