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

	/** A point marked InAir puts the car in the air, and only a point marked RoadFork lies on a branch. */
	@Test
	public void pointFlagsGiveAirAndBranch() {
		WayPoint air = new WayPoint(), fork = new WayPoint();
		air.setFinished(true);
		fork.setReachable(true);
		ComWayPoint.linkWayPoints(new WayPoint[] { air, fork });
		assertTrue(ComWayPoint.create(0).isInAir());
		assertFalse(ComWayPoint.isOnBranch(0));
		assertTrue(ComWayPoint.isOnBranch(1));
	}
}
