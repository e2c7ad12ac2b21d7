package uk.co.synono.alengine.geom;

/**
 * Define a finite line segment by two <code>Vector</code>s.
 */
public class LineSegment {
	/** One end of the line segment. */
	protected Vector p1;
	/** The other end of the line segment. */
	protected Vector p2;
	
	/**
	 * Create a new line segment.
	 * @param p1	One end of the line segment.
	 * @param p2	The other end of the line segment.
	 */
	public LineSegment(Vector p1, Vector p2) {
		// The end points are stored by reference and shared with the caller. Lines from getLine
		// also share p1.
		this.set(p1, p2);
	}
	
	/**
	 * Get the first <code>Vector</code> of the line segment.
	 * @return	The first <code>Vector</code> of the line segment.
	 */
	public Vector getP1() {
		return this.p1;
	}
	
	/**
	 * Set the first <code>Vector</code> of the line segment.
	 * @param p1	The new first <code>Vector</code> of the line segment.
	 */
	public void setP1(Vector p1) {
		this.p1 = p1;
	}
	
	/**
	 * Get the second <code>Vector</code> of the line segment.
	 * @return		The second <code>Vector</code> of the line segment.
	 */
	public Vector getP2() {
		return this.p2;
	}
	
	/**
	 * Set the second <code>Vector</code> of the line segment.
	 * @param p2	The new second <code>Vector</code> of the line segment.
	 */
	public void setP2(Vector p2) {
		this.p2 = p2;
	}
	
	/**
	 * Set the position of both points on the line segment.
	 * @param p1	The new first <code>Vector</code> of the line segment.
	 * @param p2	The new second <code>Vector</code> of the line segment.
	 */
	public void set(Vector p1, Vector p2) {
		this.setP1(p1);
		this.setP2(p2);
	}
	
	/**
	 * Check whether a point is on this line segment.
	 * @param point	The point vector to check.
	 * @return		<code>true</code> if the point is on the line segment, <code>false</code> otherwise.
	 */
	public boolean contains(Vector point) {
		return this.contains(point, 0);
	}
	
	/**
	 * Check whether a point is on or "close to" the line segment, i.e. close to its line and
	 * within its bounds widened by <code>tolerance</code>.
	 * @param point			The point to test for proximity to the line segment.
	 * @param tolerance		The tolerance - a value of 1, say, would check for a point within 1 unit of the line segment.
	 * @return				<code>true</code> if the point is within <code>tolerance</code> units of the line segment,
	 * 						<code>false</code> otherwise.
	 */
	public boolean contains(Vector point, float tolerance) {
		// The line test comes first. The bounds test then rejects points near the infinite line
		// but beyond the segment's ends.
		if (getLine().contains(point, tolerance)) {
			return this.containsWithinBounds(point, tolerance);
		} else {
			return false;
		}
	}
	
	/**
	 * Check whether a point lies inside or on the edge of the axis-aligned rectangle spanned by
	 * the two end points of the segment.
	 * @param point		The point to test.
	 * @return			<code>true</code> if the point is within the line segment bounds,
	 * 					<code>false</code> otherwise.
	 */
	public boolean containsWithinBounds(Vector point) {
		return this.containsWithinBounds(point, 0);
	}
	
	/**
	 * Check whether a point lies inside or on the edge of the axis-aligned rectangle spanned by
	 * the two end points of the segment, widened by <code>tolerance</code> on every side.
	 * @param point 		The point to test.
	 * @param tolerance 	The amount by which the bounds are widened on each side.
	 * @return				<code>true</code> if the point is within the line segment bounds,
	 * 						<code>false</code> otherwise.
	 */
	public boolean containsWithinBounds(Vector point, float tolerance) {
		// All comparisons are inclusive, so a horizontal or vertical segment, or an end point,
		// still holds its points with zero tolerance.
		float xMin, xMax, yMin, yMax;
		
		// Sorting each axis puts min below max whatever order p1 and p2 are in.
		if (this.p1.x < this.p2.x) {
			xMin = this.p1.x - tolerance;
			xMax = this.p2.x + tolerance;
		} else {
			xMin = this.p2.x - tolerance;
			xMax = this.p1.x + tolerance;
		}
		
		if (this.p1.y < this.p2.y) {
			yMin = this.p1.y - tolerance;
			yMax = this.p2.y + tolerance;
		} else {
			yMin = this.p2.y - tolerance;
			yMax = this.p1.y + tolerance;
		}
		
		// return true if the point lies between the x and y ranges
		return point.x <= xMax && point.x >= xMin && point.y <= yMax && point.y >= yMin;
	}
	
	/**
	 * Get the <code>Line</code> of the line segment.
	 * @return		The <code>Line</code> of the line segment.
	 */
	public Line getLine() {
		// A new Line is built on each call, starting at p1 and pointing toward p2.
		return new Line(this.p1, this.p1.getDirection(this.p2));
	}
	
	/**
	 * Get the intersection of this line segment with a line.
	 * @param line	The line to check against this segment.
	 * @return		The point at which this line segment intersects <code>line</code> or <code>null</code> if
	 * 				the line segment does not intersect <code>line</code> (the lines may still intersect
	 * 				if they intersect beyond the vertices which are the bounds of this segment though).
	 */
	public Vector getIntersection(Line line) {
		Vector point = getLine().getIntersection(line);
		// A null result means parallel lines. The bounds test then limits the infinite-line
		// intersection to this segment.
		if (point == null || !this.containsWithinBounds(point)) {
			point = null;
		}
		return point;
	}
	
	/**
	 * Get the intersection of this line segment with another line segment.
	 * @param ls	The other line segment.
	 * @return		The point at which this line segment intersects <code>ls</code> or <code>null</code> if
	 * 				the line segments do not intersect.
	 */
	public Vector getIntersection(LineSegment ls) {
		Vector point = getLine().getIntersection(ls.getLine());
		// The point must lie inside both segments' bounds, not just one.
		if (point == null || !(this.containsWithinBounds(point) && ls.containsWithinBounds(point))) {
			point = null;
		}
		return point;
	}
	
	/**
	 * Check whether the two line segments cross, or either end point of one lies within the bounds
	 * of the other.
	 * @param lineSegment	The line segment to check against this one.
	 * @return				<code>true</code> if the segments cross or an end point of either segment
	 * 						lies within the bounds of the other, <code>false</code> otherwise.
	 */
	public boolean intersects(LineSegment lineSegment) {
		// True when an end point of one segment falls inside or on the other's bounding rectangle,
		// or when the segments cross, as in an X, with no end point in the other's bounds.
		return this.containsWithinBounds(lineSegment.p1) ||
				this.containsWithinBounds(lineSegment.p2) ||
				lineSegment.containsWithinBounds(this.p1) ||
				lineSegment.containsWithinBounds(this.p2) ||
				this.getIntersection(lineSegment) != null;
	}
	
	/**
	 * Make a copy of this line segment.
	 * @return	A new line segment with the same endpoints as this one.
	 */
	public LineSegment copy() {
		// A deep copy, so the new segment shares no vectors with this one.
		return new LineSegment(this.p1.copy(), this.p2.copy());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.p1 == null) ? 0 : this.p1.hashCode());
		result = prime * result + ((this.p2 == null) ? 0 : this.p2.hashCode());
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
		LineSegment other = (LineSegment) obj;
		if (this.p1 == null) {
			if (other.p1 != null) {
				return false;
			}
		} else if (!this.p1.equals(other.p1)) {
			return false;
		}
		if (this.p2 == null) {
			if (other.p2 != null) {
				return false;
			}
		} else if (!this.p2.equals(other.p2)) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		return "LineSegment [p1=" + this.p1 + ", p2=" + this.p2 + "]";
	}

}
