package uk.co.synono.alengine.geom;

import java.util.ArrayList;

/**
 * Define a clockwise polygon with straight sides and no crossovers.
 */
public class Polygon {
	/**
	 * The vertices of the polygon, stored in clockwise order.
	 */
	protected ArrayList<Vector> nodes;
	
	/**
	 * Create a new polygon with no vertices.
	 */
	public Polygon() {
		// A polygon starts empty. contains and intersects need at least one vertex.
		this.nodes = new ArrayList<>();
	}
	
	/**
	 * Add a new vertex to the polygon. The vertices should be added in clockwise order.
	 * @param node	The new vertex to add.
	 */
	public void add(Vector node) {
		// The vertex is stored by reference, so changing it elsewhere reshapes this polygon.
		this.nodes.add(node);
	}
	
/**
 * Get the number of vertices that have been added to this polygon.
 * @return the number of vertices in this polygon
 */
public int nodeCount() {
	return this.nodes.size();
}

	/**
	 * Check whether this polygon contains a point.
	 * @param point	The point to check for containment.
	 * @return	<code>true</code> if the point is inside the polygon, <code>false</code> otherwise.
	 */
	public boolean contains(Vector point) {
		// With no vertices, get(size-1) throws IndexOutOfBoundsException. With one vertex the loop
		// is skipped and the only side runs from that vertex to itself.
		int size = this.nodes.size();
		Line side;
		// Loop only through the first size-1 vertices; the last vertex is special and is checked later
		// to complete the "circular" check of the polygon
		for (int i=0; i<size-1; i++) {
			// Each side runs from vertex i toward vertex i+1. With clockwise order, the inside is
			// never on the isLeftOf side. Points exactly on a side count as inside.
			side = new Line(this.nodes.get(i), this.nodes.get(i).getDirection(this.nodes.get(i+1)));
			// if the point is to the left of any of the sides, it cannot be inside the polygon
			if (point.isLeftOf(side)) {
				return false;
			}
		}
		// If the point has not yet failed containment we need to check that it is inside with respect to the
		// last side (which does not have the same start and end vertex index so was not checked earlier)
		side = new Line(this.nodes.get(size-1), this.nodes.get(size-1).getDirection(this.nodes.get(0)));  
		// The closing side runs from the last vertex back to the first.
		return !point.isLeftOf(side);
	}
	
	/**
	 * Check whether a line intersects this polygon.
	 * @param line	The line to check for intersections with this polygon.
	 * @return		<code>true</code> if the line crosses one of the polygon edges, <code>false</code> otherwise.
	 */
	public boolean intersects(Line line) {
		// Same vertex-count rules as contains. The first side that intersects ends the search.
		int size = this.nodes.size();
		LineSegment side;
		// Loop only through the first size-1 vertices; the last vertex is special and is checked later
		// to complete the "circular" check of the polygon
		for (int i=0; i<size-1; i++) {
			side = new LineSegment(this.nodes.get(i), this.nodes.get(i+1));
			// If the line intersects any of the sides it intersects the polygon
			if (side.getIntersection(line) != null) {
				return true;
			}
		}
		// If the line has not yet been determined to intersect the polygon we need to check the
		// last side (which does not have the same start and end vertex index so was not checked earlier)
		side = new LineSegment(this.nodes.get(size-1), this.nodes.get(0));  
		return side.getIntersection(line) != null;
	}
	
	/**
	 * Check whether a line segment intersects this polygon.
	 * @param lineSegment	The line segment to check for intersections with this polygon.
	 * @return				<code>true</code> if the line segment crosses one of the polygon edges,
	 * 						<code>false</code> otherwise.
	 */
	public boolean intersects(LineSegment lineSegment) {
		int size = this.nodes.size();
		LineSegment side;
		// Loop only through the first size-1 vertices; the last vertex is special and is checked later
		// to complete the "circular" check of the polygon
		for (int i=0; i<size-1; i++) {
			side = new LineSegment(this.nodes.get(i), this.nodes.get(i+1));
			// if the line segment intersects any of the sides it intersects the polygon
			if (side.getIntersection(lineSegment) != null) {
				return true;
			}
		}
		// If the line has failed to intersect the polygon we need to check the
		// last side (which does not have the same start and end vertex index so was not checked earlier)
		side = new LineSegment(this.nodes.get(size-1), this.nodes.get(0));  
		return side.getIntersection(lineSegment) != null;
	}
	
	/**
	 * Check whether another polygon intersects this polygon, by testing the edges of this polygon
	 * against the edges of <code>polygon</code> with {@link LineSegment#intersects(LineSegment)}.
	 * @param polygon	The polygon to check for intersections with this polygon.
	 * @return			<code>true</code> if an edge of the polygon intersects an edge of this
	 * 					polygon, <code>false</code> otherwise.
	 */
	public boolean intersects(Polygon polygon) {
		// The target polygon needs at least one vertex, or get(psize-1) throws.
		int size = this.nodes.size();
		int psize = polygon.nodes.size();
		LineSegment ls1;
		LineSegment ls2;
		// Loop through the sides of this polygon, its closing side included
		for (int i=0; i<size; i++) {			
			ls1 = new LineSegment(this.nodes.get(i), this.nodes.get((i+1) % size));
			// Loop through the sides of the target polygon
			for (int j=0; j<psize-1; j++) {
				ls2 = new LineSegment(polygon.nodes.get(j), polygon.nodes.get(j+1));
				if (ls1.intersects(ls2)) {
					return true;
				}
			}
			// Each side of this polygon is also tested against the target's closing side.
			ls2 = new LineSegment(polygon.nodes.get(psize-1), polygon.nodes.get(0));
			// check the closing side of the target polygon
			if (ls1.intersects(ls2)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Scale the polygon uniformly or non-uniformly. The scaling is centred at the origin (0,0).
	 * @param vector	Defines the individual scaling on each axis. (1,1) will result in no change to the polygon,
	 * 					(0,0) will cause the polygon to collapse to a single point, (1/2,1/3) will cause the polygon
	 * 					to be reduced to half width and a third of the original height.
	 */
	public void scale(Vector vector) {
		this.scale(vector.x, vector.y);
	}
	
	/**
	 * Scale the polygon uniformly or non-uniformly. The scaling is centred at the origin (0,0).
	 * @param x		Defines the scaling along the x axis. 1 will result in no change to the polygon,
	 * 				0 will squash it to a vertical line (on the y axis), (1/2) will shrink it to
	 * 				half its current width.
	 * @param y		The same as <code>x</code> but for the y axis.
	 */
	public void scale(float x, float y) {
		// The scaling is about the origin, so an off-origin polygon also moves. A vertex (2,4)
		// scaled by (0.5,0.5) goes to (1,2).
		for(Vector node : this.nodes) {
			node.scale(x, y);
		}
	}
	
	/**
	 * Translate the polygon by a given vector.
	 * @param vector		The vector by which to transform the polygon.
	 */
	public void translate(Vector vector) {
		this.translate(vector.x, vector.y);
	}

	/**
	 * Translate the polygon by particular X and Y values.
	 * @param x		The translation in the x axis.
	 * @param y		The translation in the y axis.
	 */
	public void translate(float x, float y) {
		for(Vector node : this.nodes) {
			node.add(x, y);
		}
	}
	
	/**
	 * Make a full copy of this Polygon, creating new <code>Vector</code>s for each one in this
	 * polygon.
	 * @return		A polygon with the same vertices as this one.
	 */
	public Polygon copy() {
		// Each vertex is copied, so the copy shares no vectors with this polygon.
		Polygon copy = new Polygon();
		for(Vector node : this.nodes) {
			copy.add(node.copy());
		}
		return copy;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// ArrayList hashing and equality depend on vertex order. The same shape listed from a
		// different start vertex is not equal.
		result = prime * result + ((this.nodes == null) ? 0 : this.nodes.hashCode());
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
		Polygon other = (Polygon) obj;
		if (this.nodes == null) {
			if (other.nodes != null) {
				return false;
			}
		} else if (!this.nodes.equals(other.nodes)) {
			return false;
		}
		return true;
	}
	
	@Override
	public String toString() {
		// Prints only the vertex count, not the coordinates.
		return "Polygon [nodes=" + this.nodes.size() + "]";
	}
	
}
