/*
 * Defines a renderer whose one method takes a Camera and an Android Canvas to draw on.
 */
package uk.co.synono.alengine.graphics;

import android.graphics.Canvas;

public class Renderer {
	
	public void render(Camera camera, Canvas canvas) {

	}

}
