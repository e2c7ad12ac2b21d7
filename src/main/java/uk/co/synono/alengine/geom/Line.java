package uk.co.synono.alengine.geom;

/**
 * Defines a 2D line by a position <code>Vector</code> and a direction <code>Vector</code>.
 */
public class Line {

	/** The position vector. This is an end of the line from which the direction vector extends. */
	protected Vector position;
	/** The direction vector extending from the {@link #position} defines the angle of the line. */
	protected Vector direction; 
	
	/**
	 * Create a new Line, based on the position of an end of the <code>Line</code>
	 * and a direction vector extending from that end.
	 * @param position	The position vector of an end of the <code>Line</code>.
	 * @param direction	The direction vector extending from <code>position</code> defining the angle
	 * 					of the <code>Line</code>.
	 */
	public Line(Vector position, Vector direction) {
		// The vectors are kept by reference, so later changes to either one through another holder
		// move this line.
		this.set(position, direction);
	}
		
	/**
	 * Get the start point of the <code>Line</code>.
	 * @return The start point of the <code>Line</code>. This <code>Vector</code>
	 * 		   will be an end of the <code>Line</code>.
	 */
	public Vector getPosition() {
		// Returns the stored vector itself, so changing it changes this line.
		return this.position;
	}
	
	/**
	 * Set the start point of the <code>Line</code>.
	 * @param position The new start point of the <code>Line</code>. This <code>Vector</code>
	 * 				will be one end of the <code>Line</code>.
	 */
	public void setPosition(Vector position) {
		this.position = position;
	}
	
	/**
	 * Get the direction <code>Vector</code>. This is used to extend the <code>Line</code>
	 * from <code>position</code>.
	 * @return	The direction <code>Vector</code>.
	 */
	public Vector getDirection() {
		return this.direction;
	}
	
	/**
	 * Set the direction <code>Vector</code>. This is used to extend the <code>Line</code>
	 * from <code>position</code>.
	 * @param direction	The new direction <code>Vector</code>.
	 */
	public void setDirection(Vector direction) {
		this.direction = direction;
	}
	
	/**
	 * Set the start point and direction of the <code>Line</code>. 
	 * @param position	The start point of the <code>Line</code>. This <code>Vector</code>
	 * 				will be one end of the <code>Line</code>.
	 * @param direction	The direction <code>Vector</code>.
	 */
	public void set(Vector position, Vector direction) {
		this.setPosition(position);
		this.setDirection(direction);
	}
	
	/**
	 * Check whether a point is to the left of this line (when the line is viewed horizontally with
	 * 'up' being positive direction).
	 * @param point	The point vector to check.
	 * @return		<code>true</code> if the point vector is to the left of this line, <code>false</code> otherwise.
	 */
	public boolean isLeftOf(Vector point) {
		// Sign of the 2D cross product of direction and (point - position). Direction (0,1) from
		// the origin and point (-1,0) give 0*0 - 1*(-1) = 1, so the point counts as left. Points on
		// the line give 0 and are neither left nor right.
		return (this.direction.x * (point.y - this.position.y) - this.direction.y * (point.x - this.position.x) > 0);
	}
	
	/**
	 * Check whether a point is to the right of this line (when the line is viewed horizontally with
	 * 'up' being positive direction).
	 * @param point	The point vector to check.
	 * @return		<code>true</code> if the point vector is to the right of this line, <code>false</code> otherwise.
	 */
	public boolean isRightOf(Vector point) {
		// Same cross product as isLeftOf with the opposite sign test. Zero, meaning the point is
		// on the line, is neither side.
		return (this.direction.x * (point.y - this.position.y) - this.direction.y * (point.x - this.position.x) < 0);
	}
	
	/**
	 * Check whether a point is on the line.
	 * @param point	The point vector to check.
	 * @return		<code>true</code> if the point vector is on this line, <code>false</code> otherwise.
	 */
	public boolean contains(Vector point) {
		// Zero tolerance selects the exact cross-product test in the overload below.
		return this.contains(point, 0);
	}
	
	/**
	 * Check whether a point is on or "close to" the line. A tolerance is allowed because floating-point errors in
	 * calculations are likely to prevent an exact match for points on or close to a line. 
	 * @param point			The point to test for proximity to the line.
	 * @param tolerance		The tolerance - a value of 1, say, would check for a point within 1 unit of the line.
	 * @return				<code>true</code> if the point is within <code>tolerance</code> units of the line,
	 * 						<code>false</code> otherwise.
	 */
	public boolean contains(Vector point, float tolerance) {
		boolean result = false;
		
		// Only a tolerance of exactly 0 takes the exact branch. Any other value, negative
		// included, uses the offset lines.
		if (tolerance == 0) {
			// Exact test; only reliable when all inputs to the method have exactly
			// representable values.
			result = ((this.direction.x * (point.y - this.position.y) - this.direction.y * (point.x - this.position.x)) == 0);
		} else {
			// Compare the point against a line offset from this one by the tolerance,
			// using an offset perpendicular to the line we are checking against
			Vector perp = this.direction.getPerpendicular().unit().multiply(tolerance);			
			// The offset moves the start point a distance of tolerance, perpendicular to the line.
			// The direction is reused unchanged, so the offset line stays parallel.
			Vector position = this.position.add(perp);
			// check which side of this line the point is
			if (point.isLeftOf(this)) {
				// check which side of this line the offset position is
				if (position.isLeftOf(this)) {
					// The point and the offset are on the same side, so the point passes if it
					// lies between this line and the parallel line through the offset.
					Line line = new Line(position, this.direction);
					result = point.isRightOf(line);
				} else {
					// The first offset fell on the other side from the point, so the opposite
					// offset is used.
					position = this.position.subtract(perp);
					Line line = new Line(position, this.direction);
					result = point.isRightOf(line);
				}
			} else {
				// check which side of this line the offset position is
				if (position.isLeftOf(this)) {
					position = this.position.subtract(perp);
					Line line = new Line(position, this.direction);
					result = point.isLeftOf(line);
				} else {
					Line line = new Line(position, this.direction);
					result = point.isLeftOf(line);
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Get a line perpendicular to this line, going through a given <code>Vector</code>.
	 * @param point	The <code>Vector</code> through which the perpendicular line must pass.
	 * @return			The line perpendicular to this line, passing through <code>point</code>.
	 */
	public Line getPerpendicular(Vector point) {
		// The perpendicular direction is not normalised. It is only rotated from this line's
		// direction.
		return new Line(point, this.direction.getPerpendicular());
	}

	/**
	 * Check whether this line is parallel to another.
	 * @param line	The other line to check.
	 * @return		<code>true</code> if the two lines are parallel, <code>false</code> otherwise.
	 */
	public boolean isParallelTo(Line line) {		
		// An exact float comparison. A zero-length direction gives 0 and so counts as parallel to
		// every line.
		return ((this.direction.x * line.direction.y - this.direction.y * line.direction.x) == 0);
	}
	
	/**
	 * Get the intersection of this line with another line.
	 * @param line	The other line.
	 * @return			The point at which this line intersects <code>line</code> or <code>null</code> if
	 * 					the lines do not intersect. Lines are considered to be do not intersect if they
	 * 					are parallel to one another (they may be collinear but will not have a 
	 * 					"intersection point").
	 */
	public Vector getIntersection(Line line) {
		// Cross product of the two directions. Zero means parallel lines or a zero-length
		// direction, and both return null.
		float divisor = this.direction.x * line.direction.y - this.direction.y * line.direction.x;

		if (divisor == 0) {
			return null;
		} else {
			Vector c = this.position.subtract(line.position);
			float mu = (c.y * line.direction.x - c.x * line.direction.y) / divisor;

			// mu is the parameter along this line's direction and is not clamped, so the point may
			// lie anywhere on the infinite line.
			return this.position.add(this.direction.multiply(mu));
		}
	}
	
	/**
	 * Translate the line by a given vector.
	 * @param vector		The vector by which to transform the line.
	 */
	public void translate(Vector vector) {
		this.translate(vector.x, vector.y);
	}

	/**
	 * Translate the line by particular X and Y values.
	 * @param x		The translation in the x axis.
	 * @param y		The translation in the y axis.
	 */
	public void translate(float x, float y) {
		// Only the position moves. The direction is relative to it, so it needs no change.
		this.position = this.position.add(x, y);
	}
	
	/**
	 * Make a copy of this line.
	 * @return		A line with identical position and direction to this one.
	 */
	public Line copy() {
		// The vectors are copied, so changes to the copy do not affect this line.
		return new Line(this.position.copy(), this.direction.copy());
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same two fields as equals, so equal lines hash equally.
		result = prime * result + ((this.direction == null) ? 0 : this.direction.hashCode());
		result = prime * result + ((this.position == null) ? 0 : this.position.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Line other = (Line) obj;
		if (this.direction == null) {
			if (other.direction != null) {
				return false;
			}
		} else if (!this.direction.equals(other.direction)) {
			return false;
		}
		if (this.position == null) {
			if (other.position != null) {
				return false;
			}
		} else if (!this.position.equals(other.position)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "Line [position=" + this.position + ", direction=" + this.direction + "]";
	}
	
}
