/*
 * Overview: An item that gives a one-off speed boost to its target when used. The constructor
 * fixes a 4000 cost in startTime, and getCost reports it. After the first onTick, startTime holds
 * that tick's passTime instead.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;

/**
 * 立即获得一次加速效果
 * 
 */
public class AcceleratorItem extends AbstractItem {

	public AcceleratorItem(GameEntity caster) {
		super(caster);
		itemType = EItemType.EACCELERATOR;
		startTime = 4000;//4秒
	}

	@Override
	public BuffData createBuff(long time) {
		// The buff lasts for the time the caller passes in; the other two constructor arguments
		// are fixed.
		return new AcceleratorData(0, time, 1f);
	}
	
	@Override
	public void use(ItemContext context, Race race) {
		// A null target falls back to the attacker, so super.apply always gets a target to buff.
		if (context.target == null) {
			context.target = context.attacker;//没有目标时作用于攻击者自身
		}
		super.apply(context);
	}
	
	@Override
	public long getCost() {
		return startTime;
	}
	
	@Override
	public void onTick(long passTime) {
		super.onTick(passTime);
		
		// Runs after the base tick, so getCost returns the latest passTime rather than the initial
		// 4000.
		startTime = passTime;
	}
}
