package uk.co.synono.test.alengine.geom;

import org.junit.Assert;
import org.junit.Test;

import uk.co.synono.alengine.geom.Line;
import uk.co.synono.alengine.geom.LineSegment;
import uk.co.synono.alengine.geom.Polygon;
import uk.co.synono.alengine.geom.Vector;

public class PolygonTest {

	/**
	 * A square from (0,0) to (10,10), its corners in clockwise order.
	 */
	private static Polygon square() {
		Polygon square = new Polygon();
		square.add(new Vector(0, 0));
		square.add(new Vector(0, 10));
		square.add(new Vector(10, 10));
		square.add(new Vector(10, 0));
		return square;
	}

	@Test
	public void testContains() {
		
		//Arrange
		Polygon square = square();
		
		//Assert
		Assert.assertTrue(square.contains(new Vector(5, 5)));
		Assert.assertFalse(square.contains(new Vector(15, 5)));
		Assert.assertFalse(square.contains(new Vector(5, -1)));
	}

	/**
	 * A diamond around (10,10), its corners in clockwise order.
	 */
	private static Polygon diamond() {
		Polygon diamond = new Polygon();
		diamond.add(new Vector(0, 10));
		diamond.add(new Vector(10, 20));
		diamond.add(new Vector(20, 10));
		diamond.add(new Vector(10, 0));
		return diamond;
	}

	@Test
	public void testIntersectsLinesSegmentsAndPolygons() {
		
		//Arrange
		Polygon diamond = diamond();
		Polygon overlapping = diamond();
		overlapping.translate(5, 3);
		Polygon apart = diamond();
		apart.translate(40, 0);
		
		//Assert
		Assert.assertTrue(diamond.intersects(new Line(new Vector(-5, 12), new Vector(1, 0))));
		Assert.assertFalse(diamond.intersects(new Line(new Vector(-5, 30), new Vector(1, 0))));
		Assert.assertTrue(diamond.intersects(new LineSegment(new Vector(10, 9), new Vector(30, 15))));
		Assert.assertFalse(diamond.intersects(new LineSegment(new Vector(30, 9), new Vector(40, 15))));
		Assert.assertTrue(diamond.intersects(overlapping));
		Assert.assertFalse(diamond.intersects(apart));
		Assert.assertTrue(square().intersects(new Line(new Vector(-5, 5), new Vector(1, 0))));
	}

	/**
	 * The triangle's closing side, the diagonal, is the only one that the pointed triangle's tip
	 * (2,6) reaches, so the answer must not depend on which polygon asks.
	 */
	@Test
	public void testIntersectsPolygonEitherWayRound() {
		
		//Arrange
		Polygon triangle = new Polygon();
		triangle.add(new Vector(0, 0));
		triangle.add(new Vector(0, 10));
		triangle.add(new Vector(10, 10));
		Polygon pointed = new Polygon();
		pointed.add(new Vector(20, 3));
		pointed.add(new Vector(2, 6));
		pointed.add(new Vector(20, 4));
		
		//Assert
		Assert.assertTrue(triangle.intersects(pointed));
		Assert.assertTrue(pointed.intersects(triangle));
	}

	/**
	 * Two bars crossing in a plus, where no corner of either lies on a side of the other.
	 */
	@Test
	public void testIntersectsBarsCrossingInAPlus() {
		
		//Arrange
		Polygon across = new Polygon();
		across.add(new Vector(0, 4));
		across.add(new Vector(10, 4));
		across.add(new Vector(10, 6));
		across.add(new Vector(0, 6));
		Polygon down = new Polygon();
		down.add(new Vector(4, 0));
		down.add(new Vector(6, 0));
		down.add(new Vector(6, 10));
		down.add(new Vector(4, 10));
		
		//Assert
		Assert.assertTrue(across.intersects(down));
	}

	@Test
	public void testTranslateAndScaleMoveEveryCorner() {
		
		//Arrange
		Polygon moved = square();
		Polygon scaled = square();
		
		//Act
		moved.translate(20, 0);
		scaled.scale(2, 2);
		
		//Assert
		Assert.assertTrue(moved.contains(new Vector(25, 5)));
		Assert.assertFalse(moved.contains(new Vector(5, 5)));
		Assert.assertTrue(scaled.contains(new Vector(15, 15)));
		Assert.assertFalse(square().contains(new Vector(15, 15)));
	}

}
