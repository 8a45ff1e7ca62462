/*
 * Drives every NPC car as a racer on top of AIMoving, giving each car a random lane offset on its
 * waypoints. It also eases each car's speed scale toward a target set from outside. Each update
 * moves the cars whose AI component is not deactivated and then steps the speed scales. reset2
 * rerolls the lane offsets.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.config2.Console;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.view2d.util.Util;

public class RacerAi extends AIMoving
{
	protected RaceComponentBase[] aiComponents;

	public RacerAi(GameEntity[] cars)
	{
		super(cars);
		this.movingType = AIMovingType.AIMoving_Racer;

		aiComponents = new RaceComponentBase[carCount];
		laneOffsets = new float[carCount];

		for (int i = 0; i < carCount; i++)
		{
			aiComponents[i] = (RaceComponentBase) cars[i]
					.getComponent(ComponentType.AI);
			// Maps r to 0.9r - 0.45, so r in 0..1 gives an offset in -0.45..0.45; for example, r =
			// 0.25 gives -0.225.
			laneOffsets[i] = (0.45f * MathUtil.randomFloat() * 2 - 0.45f);
			wayPoints[i].setLaneOffset(laneOffsets[i]);
			// The speed the car holds once resume turns fixed speed on.
			moveComponents[i].setFixedSpeed(moveComponents[i].getMaxSpeed());
		}
	}

	@Override
	public void update(long dt)
	{
		for (int i = 0; i < carCount; i++)
		{
			if (!aiComponents[i].isDeactivate())
			{
				moveCar(dt, i);
			}

			// The speed scale moves toward its target at 0.0003 per ms and is clamped so it never
			// passes it. Going from 1.0 to 1.2 takes about 667 ms at 0.0048 per 16 ms frame.
			// Scales keep changing for deactivated cars too.
			if (secondarySpeedScales[i] > speedScales[i])
			{
				speedScales[i] += dt * 0.0003f;
				speedScales[i] = Math.min(secondarySpeedScales[i], speedScales[i]);
			}
			else if (secondarySpeedScales[i] < speedScales[i])
			{
				speedScales[i] -= dt * 0.0003f;
				speedScales[i] = Math.max(secondarySpeedScales[i], speedScales[i]);
			}
		}
	}
	
	public void setTargetOffset(int index, float offset)
	{
		// Sets the target that speedScales[index] eases toward in update.
		secondarySpeedScales[index] = offset;
	}

	@Override
	protected void steerCar(long dt, ModelComponent modelC,
			MoveComponent movement2, ComWayPoint wayPointCom)
	{
		super.steerCar(dt, modelC, movement2, wayPointCom);
		// A particle effect is spawned on the car only when all three components of tmpOrientation
		// are at least 0.001 in size.
		if(Math.abs(tmpOrientation.x) >= 0.001f && Math.abs(tmpOrientation.y) >= 0.001f && Math.abs(tmpOrientation.z) >= 0.001f)
			ParticleManager.getInstance().spawn(modelC.getObject3d(), "yanwu");
	}
	

	
	private void applySteering(int index)
	{
		// The sign taken from the y component picks the turn direction, and the signed value from
		// tmpResult.k(tmpFrom) is added to the car's y Euler angle.
		float idx1 = tmpFrom.a(tmpResult,Util.vectorB).y > 0 ? 1.0f : -1.0f;
		float angdiff = (idx1 * tmpResult.k(tmpFrom));
		models[index].eulerAngles.y += angdiff;
	}
	
	@Override
	protected void moveCar(long dt, int index)
	{
		super.moveCar(dt, index);
		// Extra steering is applied only while the console's NPC camera view option is on.
		if (Console.getInstance().getUseNpcCameraView())
		{
			applySteering(index);
		}
	}
	
	@Override
	public void reset2()
	{
		super.reset2();
		for (int i = 0; i < carCount; i++)
		{
			laneOffsets[i] = (0.45f * MathUtil.randomFloat() * 2 - 0.45f);
			wayPoints[i].setLaneOffset(laneOffsets[i]);
		}
	}

}
