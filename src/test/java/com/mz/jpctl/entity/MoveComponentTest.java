package com.mz.jpctl.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoveComponentTest {

	private static void assertVector(float x, float y, float z, SimpleVector v) {
		assertEquals(x, v.x, 1e-3f);
		assertEquals(y, v.y, 1e-3f);
		assertEquals(z, v.z, 1e-3f);
	}

	@Test
	public void movesAlongHeadingAndApproachesTarget() {
		ModelComponent model = new ModelComponent();
		model.init(Primitives.a(1f));
		MoveComponent move = new MoveComponent();
		move.modelComponent = model;

		// Turned a quarter turn about y, the heading is +x: 100 units/s for 500 ms moves 50.
		model.rotateY((float) (Math.PI / 2));
		assertVector(1, 0, 0, model.heading(new SimpleVector()));
		move.setMaxSpeed(100);
		move.setSpeed(100);
		move.moveForward(500);
		assertVector(50, 0, 0, model.position(new SimpleVector()));

		// 80 away is within one second's 100: the model lands on the target, facing it.
		assertTrue(move.approach(new SimpleVector(50, 0, 80), 1000));
		assertVector(50, 0, 80, model.position(new SimpleVector()));
		assertVector(0, 0, 1, model.heading(new SimpleVector()));

		// 1000 away: one second moves it 100 towards the target.
		assertFalse(move.approach(new SimpleVector(50, 0, 1080), 1000));
		assertVector(50, 0, 180, model.position(new SimpleVector()));
	}
}
