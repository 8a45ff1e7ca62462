/*
 * Updatable that sets the car's speed to the followed car's current speed. When a slot with a part
 * is given, the speed is scaled by that part's multiplier.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.data.RaceSession.Slot;

public class SpeedFollowRule implements Rule.Updatable
{
	private MoveComponent selfMove;
	private MoveComponent targetMove;
	private Slot speedSource;
	
	public SpeedFollowRule(Slot source, GameEntity selfCar, GameEntity budged)
	{
		this.speedSource = source;
		selfMove = (MoveComponent) selfCar.getComponent(ComponentType.MOVE);
		targetMove = (MoveComponent) budged.getComponent(ComponentType.MOVE);
	}
	
	@Override
	public void update(long dt)
	{
		// A followed speed of 40 with multiplier 1.2 gives 48; without a part the speed is copied
		// unchanged.
		if(speedSource != null && speedSource.getPart() != null)
			selfMove.setSpeedValue(targetMove.getSpeed() * speedSource.getPart().getMultiplier());
		else
			selfMove.setSpeedValue(targetMove.getSpeed());
	}
	
	
}
