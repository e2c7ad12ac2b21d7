/*
 * JUnit tests for Line: which side of a line a point is on (asked from the point and from the
 * line), containment with a tolerance, perpendiculars, intersection, translation and parallelism.
 * The side tests use the convention that left is the counter-clockwise side of the direction, with
 * y pointing up.
 */
package uk.co.synono.test.alengine.geom;

import org.junit.Assert;
import org.junit.Test;

import uk.co.synono.alengine.geom.Line;
import uk.co.synono.alengine.geom.Vector;

public class LineTest {


	/**
	 * For direction d and a point p relative to the line's position, left means d.x*p.y - d.y*p.x
	 * > 0; here 0*0 - 1*(-1) = 1.
	 */
	@Test
	public void testPointIsLeftOfUpPointingLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(0, 1));
		Vector point = new Vector(-1, 0);
		
		//Assert
		Assert.assertTrue(point.isLeftOf(line));
	}
	
	@Test
	public void testPointIsLeftOfDownPointingLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(0, -1));
		// Pointing down flips the sides, so +x is on the left: 0*0 - (-1)*1 = 1.
		Vector point = new Vector(1, 0);
		
		//Assert
		Assert.assertTrue(point.isLeftOf(line));
	}
	
	@Test
	public void testPointIsLeftOfLeftPointingLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(-1, 0));
		// (-1)*(-1) - 0*0 = 1, so -y is left of a line pointing toward -x.
		Vector point = new Vector(0, -1);
		
		//Assert
		Assert.assertTrue(point.isLeftOf(line));
	}
	
	@Test
	public void testPointIsLeftOfRightPointingLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(1, 0));
		// 1*1 - 0*0 = 1, so +y is left of a line pointing toward +x.
		Vector point = new Vector(0, 1);
		
		//Assert
		Assert.assertTrue(point.isLeftOf(line));
	}
	
	@Test
	public void testPointIsRightOfUpPointingLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(0, 1));
		// 0*0 - 1*1 = -1, so a negative value means right.
		Vector point = new Vector(1, 0);
		
		//Assert
		Assert.assertTrue(point.isRightOf(line));
	}
	
	@Test
	public void testPointIsRightOfDownPointingLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(0, -1));
		Vector point = new Vector(-1, 0);
		
		//Assert
		Assert.assertTrue(point.isRightOf(line));
	}
	
	@Test
	public void testPointIsRightOfLeftPointingLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(-1, 0));
		Vector point = new Vector(0, 1);
		
		//Assert
		Assert.assertTrue(point.isRightOf(line));
	}
	
	@Test
	public void testPointIsRightOfRightPointingLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(1, 0));
		Vector point = new Vector(0, -1);
		
		//Assert
		Assert.assertTrue(point.isRightOf(line));
	}
	
	/**
	 * Line's own side tests follow the same convention as the point's.
	 */
	@Test
	public void testLineSideTestsAgreeWithThePoint() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(0, 1));
		// Line.isLeftOf takes the point as its argument but must give the same answer as
		// point.isLeftOf(line); each point also has to fail the opposite test.
		Vector left = new Vector(-1, 0);
		Vector right = new Vector(1, 0);
		
		//Assert
		Assert.assertTrue(line.isLeftOf(left));
		Assert.assertFalse(line.isRightOf(left));
		Assert.assertTrue(line.isRightOf(right));
		Assert.assertFalse(line.isLeftOf(right));
	}
	
	/**
	 * (2,2) lies on y = x, the line through the origin with direction (1,1).
	 */
	@Test
	public void testContainsZeroTolerance() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(1, 1));
		
		//Assert
		Assert.assertTrue(line.contains(new Vector(2, 2)));
	}
	
	/**
	 * (2, 2.1) is 0.1 above y = x, at the edge of the tolerance.
	 */
	@Test
	public void testContainsSmallTolerance() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(1, 1));
		
		//Assert
		Assert.assertTrue(line.contains(new Vector(2, 2.1f), 0.1f));
	}
	
	/**
	 * A point on the line, or just right of it, is within the tolerance too; one further right
	 * is not.
	 */
	@Test
	public void testContainsSmallToleranceOnAndRightOfTheLine() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(1, 1));
		
		//Assert
		Assert.assertTrue(line.contains(new Vector(3, 3), 0.1f));
		// (3,3) is exactly on the line, and (2.05, 2) is only 0.05 to its right.
		Assert.assertTrue(line.contains(new Vector(2.05f, 2), 0.1f));
		// (2.5, 2) is 0.5 to the right, about 0.35 away at right angles, which is beyond 0.1 by
		// either measure.
		Assert.assertFalse(line.contains(new Vector(2.5f, 2), 0.1f));
	}
	
	@Test
	public void testGetPerpendicular() {
		
		//Arrange
		Vector position = new Vector(1, 1);
		Line line = new Line(new Vector(), new Vector(1, 1));
		
		Line perp = line.getPerpendicular(position);
		
		//Assert
		Vector perpVector = new Vector(line.getDirection().getY(), -line.getDirection().getX());
		Assert.assertTrue(perpVector.equals(perp.getDirection()) && perp.getPosition().equals(position));
	}

	@Test
	public void testGetIntersectionWithLine() {
		
		float expectedX = -1, expectedY = 0, tolerance = 0;
		
		//Arrange
		Line l1 = new Line(new Vector(1,2), new Vector(1,1));
		// l1 is y = x + 1 and l2 is y = -x - 1; setting them equal gives x = -1 and y = 0.
		Line l2 = new Line(new Vector(1,-2), new Vector(-1,1));
		
		//Act
		Vector intersection=l1.getIntersection(l2);
		
		//Assert
		Assert.assertEquals(expectedX, intersection.getX(), tolerance);
		Assert.assertEquals(expectedY, intersection.getY(), tolerance);
	}
	
	@Test
	public void testTranslate() {
		
		//Arrange
		Line line = new Line(new Vector(), new Vector(1, 1));
		
		// Moves the position from the origin by (1,-1); the direction is not checked.
		line.translate(1, -1);
		
		//Assert
		Assert.assertEquals(1f, line.getPosition().getX(), 0f);
		Assert.assertEquals(-1f, line.getPosition().getY(), 0f);
	}
	
	/**
	 * The positions differ, but the directions match, so each pair from here to the non-parallel
	 * case counts as parallel.
	 */
	@Test
	public void testIsParallelVertical() {
		
		//Arrange
		Line l1 = new Line(new Vector(10, 10), new Vector(0, 1));
		Line l2 = new Line(new Vector(5, 5), new Vector(0, 1));
		
		//Assert
		Assert.assertTrue(l1.isParallelTo(l2));
	}
	
	@Test
	public void testIsParallelHorizontal() {
		
		//Arrange
		Line l1 = new Line(new Vector(10, 10), new Vector(1, 0));
		Line l2 = new Line(new Vector(5, 5), new Vector(1, 0));
		
		//Assert
		Assert.assertTrue(l1.isParallelTo(l2));
	}
	
	@Test
	public void testIsParallelDiagonal() {
		
		//Arrange
		Line l1 = new Line(new Vector(10, 10), new Vector(1, 1));
		Line l2 = new Line(new Vector(5, 5), new Vector(1, 1));
		
		//Assert
		Assert.assertTrue(l1.isParallelTo(l2));
	}
	
	@Test
	public void testIsNotParallel() {
		
		//Arrange
		Line l1 = new Line(new Vector(10, 10), new Vector(0, 1));
		// (0,1) and (1,1) have a non-zero cross product, 0*1 - 1*1 = -1, so these lines are not
		// parallel.
		Line l2 = new Line(new Vector(5, 5), new Vector(1, 1));
		
		//Assert
		Assert.assertFalse(l1.isParallelTo(l2));
	}
}
