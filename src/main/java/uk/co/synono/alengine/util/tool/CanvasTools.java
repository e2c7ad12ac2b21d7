package uk.co.synono.alengine.util.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import uk.co.synono.alengine.geom.Vector;

/**
 * Collection of useful methods used with the android.graphics.Canvas class
 */

public class CanvasTools {
	
	/**
	 * Draws a rectangle with 'bulges' for sides
	 * @param canvas The canvas to draw the rectangle on
	 * @param bound The bounds of the rectangle, as they would be without the bulging
	 * @param amount A relative amount of bulging - 1 will be regular bulging, 0 will be no bulging
	 */
	public static void drawBulgingRect(Canvas canvas, RectF bound, float amount, Paint paint) {
		// Size to take in from the sides
		float squareRestriction = bound.width() / 15;
		
		// Apply the bulgyness amount
		squareRestriction *= amount;
		
		// How rounded the corners should be
		float round = squareRestriction / 5;
		
		// Easier representation of the points
		float left = bound.left + squareRestriction;
		// The inset s is width/15 scaled by amount, and the corner offset is s/5; width 150 with
		// amount 1 gives s 10 and round 2. The vertical inset also uses the width.
		float right = bound.right - squareRestriction;
		float top = bound.top + squareRestriction;
		float bottom = bound.bottom - squareRestriction;
		
		// Create the path to represent the shape.
		Path bulgyRect = new Path();
		// Each side is a curve whose control point is the midpoint of the original edge, so the
		// side bulges out toward the bounds; each corner curves around the inset corner. With
		// amount 0 every point falls on the bounds and a plain rectangle is drawn.
		bulgyRect.moveTo(left + squareRestriction, top - round);
		bulgyRect.quadTo(bound.centerX(), bound.top, right - squareRestriction, top - round);
		bulgyRect.quadTo(right, top, right + round, top + squareRestriction);
		bulgyRect.quadTo(bound.right, bound.centerY(), right + round, bottom - squareRestriction);
		bulgyRect.quadTo(right, bottom, right - squareRestriction, bottom + round);
		bulgyRect.quadTo(bound.centerX(), bound.bottom, left + squareRestriction, bottom + round);
		bulgyRect.quadTo(left, bottom, left - round, bottom - squareRestriction);
		bulgyRect.quadTo(bound.left, bound.centerY(), left - round, top + squareRestriction);
		bulgyRect.quadTo(left, top, left + squareRestriction, top - round);
		
		// Draw the shape
		canvas.drawPath(bulgyRect, paint);
	}
	
	public static enum ArrowHeadStyle {LINE, TRIANGLE, POINTER}
	
	/**
	 * Draws an Arrow on the canvas given
	 * @param canvas The canvas to draw the arrow on
	 * @param origin The start of the arrow
	 * @param destination The end of the arrow (where the head will be)
	 * @param style The style of arrow head to draw
	 */
	public static void drawArrow(Canvas canvas, PointF origin, PointF destination, ArrowHeadStyle style, Paint paint) {
		drawArrow(canvas, origin.x, origin.y, destination.x, destination.y, style, paint);
	}
	
	/**
	 * Draws an arrow on the canvas given
	 * @param canvas The canvas to draw the arrow on
	 * @param xOrigin The X-coordinate of the arrow's start
	 * @param yOrigin The Y-coordinate of the arrow's start
	 * @param xDestination The X-coordinate of the arrow's end
	 * @param yDestination The Y-coordinate of the arrow's end
	 * @param style The style of arrow head to draw
	 */
	public static void drawArrow(Canvas canvas, float xOrigin, float yOrigin, float xDestination, float yDestination, ArrowHeadStyle style, Paint paint) {
		Vector ptOrigin;
		Vector ptDestination;
		
		// Create the line
		canvas.drawLine(xOrigin, yOrigin, xDestination, yDestination, paint);
		
		// Create the points that will be used to draw the arrow head
		ptOrigin = new Vector(xOrigin, yOrigin);
		ptDestination = new Vector(xDestination, yDestination);
		// A zero-length arrow draws only the line, because a head would need the unit vector of a
		// zero direction.
		if (ptOrigin.equals(ptDestination)) {
			// A point with no content, don't try and do anything with it
			return;
		}
		// The direction vector of the arrow
		Vector direction = ptOrigin.getDirection(ptDestination).unit().multiply(30);
		Vector left = direction.getPerpendicular().add(ptDestination.subtract(direction));
		Vector right = direction.getPerpendicular().inverse().add(ptDestination.subtract(direction));
		
		switch(style) {
		case LINE: // Draw a line head
			// Draw the arrowhead lines
			canvas.drawLine(left.getX(), left.getY(), xDestination, yDestination, paint);
			canvas.drawLine(right.getX(), right.getY(), xDestination, yDestination, paint);		
			break;
			
		case TRIANGLE:
			Path p = new Path();
			p.moveTo(xDestination, yDestination);
			p.lineTo(left.getX(), left.getY());
			p.lineTo(right.getX(), right.getY());
			p.close();
			// Changes the caller's Paint style and leaves it changed after the call.
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawPath(p, paint);
			break;
			
		case POINTER:
			p = new Path();
			p.moveTo(xDestination, yDestination);
			p.lineTo(left.getX(), left.getY());
			// The notch point lies on the shaft 24 units (0.8 of 30) back from the tip, short of
			// the 30-unit base, which gives a swept-back head.
			Vector subtracted = ptDestination.subtract(direction.multiply(0.8f));
			p.lineTo(subtracted.getX(), subtracted.getY());
			p.lineTo(right.getX(), right.getY());
			p.close();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawPath(p, paint);
			break;
		}
	}
}
