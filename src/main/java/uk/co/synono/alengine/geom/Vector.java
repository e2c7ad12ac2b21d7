package uk.co.synono.alengine.geom;

/**
 * A 2D vector of floats, used both as a point and as a direction.
 */
public class Vector {

	/** The x component. */
	public float x;
	/** The y component. */
	public float y;

	/**
	 * Create a zero vector.
	 */
	public Vector() {
		this(0, 0);
	}

	/**
	 * Create a vector from its components.
	 * @param x	The x component.
	 * @param y	The y component.
	 */
	public Vector(float x, float y) {
		this.set(x, y);
	}

	/**
	 * Get the x component.
	 * @return	The x component.
	 */
	public float getX() {
		return this.x;
	}

	/**
	 * Get the y component.
	 * @return	The y component.
	 */
	public float getY() {
		return this.y;
	}

	/**
	 * Set both components of this vector.
	 * @param x	The new x component.
	 * @param y	The new y component.
	 */
	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Add another vector to this one.
	 * @param vector	The vector to add.
	 * @return			A new vector, the sum; this vector is left unchanged.
	 */
	public Vector add(Vector vector) {
		return new Vector(this.x + vector.x, this.y + vector.y);
	}

	/**
	 * Move this vector by particular X and Y values.
	 * @param x	The amount to add in the x axis.
	 * @param y	The amount to add in the y axis.
	 * @return	This vector, changed in place.
	 */
	public Vector add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	/**
	 * Subtract another vector from this one.
	 * @param vector	The vector to subtract.
	 * @return			A new vector, the difference; this vector is left unchanged.
	 */
	public Vector subtract(Vector vector) {
		return new Vector(this.x - vector.x, this.y - vector.y);
	}

	/**
	 * Multiply this vector by a scalar.
	 * @param factor	The scalar.
	 * @return			A new vector, the product; this vector is left unchanged.
	 */
	public Vector multiply(float factor) {
		return new Vector(this.x * factor, this.y * factor);
	}

	/**
	 * Scale this vector in place by separate factors in each axis.
	 * @param x	The factor in the x axis.
	 * @param y	The factor in the y axis.
	 */
	public void scale(float x, float y) {
		this.x *= x;
		this.y *= y;
	}

	/**
	 * Get the length of this vector.
	 * @return	The magnitude.
	 */
	public float magnitude() {
		return (float) Math.sqrt(this.x * this.x + this.y * this.y);
	}

	/**
	 * Check whether this vector has no length.
	 * @return	<code>true</code> if both components are zero.
	 */
	public boolean hasZeroMagnitude() {
		return this.x == 0 && this.y == 0;
	}

	/**
	 * Get the vector of length one in the direction of this one.
	 * @return	A new unit vector.
	 */
	public Vector unit() {
		return this.multiply(1 / this.magnitude());
	}

	/**
	 * Get the direction from this point to another.
	 * @param to	The point to go to.
	 * @return		A new vector, <code>to</code> less this one.
	 */
	public Vector getDirection(Vector to) {
		return to.subtract(this);
	}

	/**
	 * Get the vector a quarter-turn from this one, (y, -x).
	 * @return	A new perpendicular vector of the same length.
	 */
	public Vector getPerpendicular() {
		return new Vector(this.y, -this.x);
	}

	/**
	 * Get the vector pointing the opposite way.
	 * @return	A new vector, (-x, -y).
	 */
	public Vector inverse() {
		return new Vector(-this.x, -this.y);
	}

	/**
	 * Make a copy of this vector.
	 * @return	A new vector with the same components.
	 */
	public Vector copy() {
		return new Vector(this.x, this.y);
	}

	/**
	 * Check whether this point lies a counter-clockwise quarter-turn from a line's direction, as
	 * seen from the line's position.
	 * @param line	The line to check against.
	 * @return		<code>true</code> if this point is left of the line.
	 */
	public boolean isLeftOf(Line line) {
		return line.isLeftOf(this);
	}

	/**
	 * Check whether this point lies a clockwise quarter-turn from a line's direction, as seen from
	 * the line's position.
	 * @param line	The line to check against.
	 * @return		<code>true</code> if this point is right of the line.
	 */
	public boolean isRightOf(Line line) {
		return line.isRightOf(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(this.x);
		result = prime * result + Float.floatToIntBits(this.y);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || this.getClass() != obj.getClass()) {
			return false;
		}
		Vector other = (Vector) obj;
		return Float.floatToIntBits(this.x) == Float.floatToIntBits(other.x)
				&& Float.floatToIntBits(this.y) == Float.floatToIntBits(other.y);
	}

	@Override
	public String toString() {
		return "Vector [x=" + this.x + ", y=" + this.y + "]";
	}
}
