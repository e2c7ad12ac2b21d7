package uk.co.synono.test.alengine.geom;

import org.junit.Assert;
import org.junit.Test;

public class PolygonTest {

	@Test
	public void testContains() {
		
		Assert.fail("Test not yet implemented");
	}

}
