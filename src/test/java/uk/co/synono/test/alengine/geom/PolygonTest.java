package uk.co.synono.test.alengine.geom;

import org.junit.Assert;
import org.junit.Test;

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

}
