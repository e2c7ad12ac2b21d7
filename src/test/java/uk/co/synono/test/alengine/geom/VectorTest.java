/*
 * JUnit tests for Vector: the zero vector's magnitude check, the length of a 3-4-5 vector, and
 * unit scaling from both shorter and longer vectors.
 */
package uk.co.synono.test.alengine.geom;

import org.junit.Assert;
import org.junit.Test;

import uk.co.synono.alengine.geom.Vector;

public class VectorTest {

	@Test
	public void testHasZeroMagnitude() {
		
		//Arrange
		Vector v = new Vector();
		
		//Assert
		Assert.assertTrue(v.hasZeroMagnitude());
	}
	
	@Test
	public void testMagnitude() {
		
		// sqrt(4*4 + 3*3) = sqrt(25) = 5, which is exact in float, so the tolerance is 0.
		float expectedMagnitude = 5;
		
		//Arrange
		Vector v = new Vector(4, 3);
		
		//Assert
		Assert.assertEquals(expectedMagnitude, v.magnitude(), 0f);
	}

	@Test
	public void testUnitFromLessThanOne() {
		
		float expectedMagnitude = 1;
		// Float rounding in the square root and the division can leave the result slightly off 1;
		// (0.1, 0.1) has length about 0.141 and must be scaled up.
		float tolerance = 0.00001f;
		
		//Arrange
		Vector v = new Vector(.1f, .1f);
		
		//Assert
		Assert.assertEquals(expectedMagnitude, v.unit().magnitude(), tolerance);
	}

	@Test
	public void testUnitFromMoreThanOne() {
		
		float expectedMagnitude = 1;
		float tolerance = 0.00001f;
		
		//Arrange
		Vector v = new Vector(203, -49);
		
		//Assert
		Assert.assertEquals(expectedMagnitude, v.unit().magnitude(), tolerance);
	}

}
