/*
 * JUnit tests for LineSegment: point containment with and without a tolerance, the bounds-only
 * check, conversion to a Line, and intersection with a Line and with another segment. Each test
 * builds its segments from Vector endpoints and checks exact float results.
 */
package uk.co.synono.test.alengine.geom;

import org.junit.Assert;
import org.junit.Test;

import uk.co.synono.alengine.geom.Line;
import uk.co.synono.alengine.geom.LineSegment;
import uk.co.synono.alengine.geom.Vector;

public class LineSegmentTest {

	/**
	 * (0.5, 0.5) is the midpoint of the segment from (0,0) to (1,1), so it lies exactly on it.
	 */
	@Test
	public void testContainsZeroTolerance() {
		
		//Arrange
		LineSegment ls = new LineSegment(new Vector(), new Vector(1, 1));
		
		//Assert
		Assert.assertTrue(ls.contains(new Vector(0.5f, 0.5f)));
	}
	
	/**
	 * The point sits 0.01 above the segment along the x-axis, which is within the 0.1 tolerance.
	 */
	@Test
	public void testContainsSmallTolerance() {
		
		//Arrange
		LineSegment ls = new LineSegment(new Vector(-1, 0), new Vector(1, 0));
		
		//Assert
		Assert.assertTrue(ls.contains(new Vector(0, 0.01f), 0.1f));
	}
	
	/**
	 * (-0.5, 0.5) is off the line y = x but inside the x and y ranges -1..1, so this passes only
	 * if containsWithinBounds checks those ranges alone.
	 */
	@Test
	public void testContainsWithinBounds() {
		
		//Arrange
		LineSegment ls = new LineSegment(new Vector(-1, -1), new Vector(1, 1));
		
		//Assert
		Assert.assertTrue(ls.containsWithinBounds(new Vector(-0.5f, 0.5f)));
	}
	
	
	/**
	 * Both coordinates lie far outside the range -1..1.
	 */
	@Test
	public void testDoesNotContainWithinBounds() {
		
		//Arrange
		LineSegment ls = new LineSegment(new Vector(-1, -1), new Vector(1, 1));
		
		//Assert
		Assert.assertFalse(ls.containsWithinBounds(new Vector(100, -50)));
	}
	
	/**
	 * A segment along an axis holds its points, and a line crossing it meets it.
	 */
	@Test
	public void testHorizontalSegmentContainsAndMeetsALine() {
		
		//Arrange
		LineSegment ls = new LineSegment(new Vector(0, 0), new Vector(4, 0));
		
		//Act
		Vector intersection = ls.getIntersection(new Line(new Vector(2, -1), new Vector(0, 1)));
		
		//Assert
		Assert.assertTrue(ls.contains(new Vector(2, 0)));
		// The line through (2,-1) with direction (0,1) is x = 2, which crosses y = 0 at (2,0).
		Assert.assertEquals(2f, intersection.getX(), 0f);
		Assert.assertEquals(0f, intersection.getY(), 0f);
	}
	
	@Test
	public void testGetLine(){
		
		// The expected direction is end minus start: (1 - -2, 1 - -2) = (3,3). It is not scaled to
		// unit length, and the position is the start point.
		LineSegment lineSegment = new LineSegment(new Vector(-2, -2), new Vector(1, 1));
		
		Line line = lineSegment.getLine();
		
		Assert.assertEquals(-2f, line.getPosition().getX(), 0f);
		Assert.assertEquals(-2f, line.getPosition().getY(), 0f);
		Assert.assertEquals(3f, line.getDirection().getX(), 0f);
		Assert.assertEquals(3f, line.getDirection().getY(), 0f);
	}
	
	@Test
	public void testGetIntersectionWithLine() {
		
		float expectedX = 0, expectedY = 0, tolerance = 0;
		
		//Arrange
		LineSegment l1 = new LineSegment(new Vector(-10,-10), new Vector(10,10));
		// The line y = -x through the origin meets the segment's line y = x at (0,0).
		Line l2 = new Line(new Vector(0,0), new Vector(1,-1));
		
		//Act
		Vector intersection=l1.getIntersection(l2);
		
		//Assert
		Assert.assertEquals(expectedX, intersection.getX(), tolerance);
		Assert.assertEquals(expectedY, intersection.getY(), tolerance);
	}
	
	@Test
	public void testGetIntersectionWithLineSegment() {
		
		float expectedX = 0, expectedY = 0, tolerance = 0;
		
		//Arrange
		LineSegment l1 = new LineSegment(new Vector(-10,-10), new Vector(10,10));
		// The two diagonals of the 20 by 20 square cross at its centre, (0,0).
		LineSegment l2 = new LineSegment(new Vector(-10,10), new Vector(10,-10));
		
		//Act
		Vector intersection=l1.getIntersection(l2);
		
		//Assert
		Assert.assertEquals(expectedX, intersection.getX(), tolerance);
		Assert.assertEquals(expectedY, intersection.getY(), tolerance);
	}
}
