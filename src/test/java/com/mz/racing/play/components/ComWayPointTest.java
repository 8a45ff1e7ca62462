package com.mz.racing.play.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mz.racing.play.WayPoint;

import org.junit.Test;

/** Cars are placed relative to the player across the start line, and nearness counts across it. */
public class ComWayPointTest {

	@Test
	public void indicesWrapAroundTheStartLine() {
		ComWayPoint.linkWayPoints(new WayPoint[20]);
		assertEquals(17, ComWayPoint.getRelativeIndex(0, ComWayPoint.DistanceType.BACKWARD_NEAR));
		assertEquals(1, ComWayPoint.getRelativeIndex(18, ComWayPoint.DistanceType.AHEAD_NEAR));
		assertEquals(2, ComWayPoint.getRelativeIndex(10, ComWayPoint.DistanceType.AHEAD_FAR_OUT_OF_SIGHT));
		assertTrue(ComWayPoint.isNear(19, 1, 2));
		assertFalse(ComWayPoint.isNear(5, 9, 3));
	}
}
