/*
 * Speed item for the user. When the inherited isUsable allows, use() adds an accelerator buff and
 * an invincibility buff to the attacker, both lasting startTime, then calls applyEffect. It builds
 * both buffs directly, so createBuff returns null.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.BuffComponent;

public class ThunderItem extends AbstractItem{
	
	public ThunderItem(GameEntity attacker) {
		super(attacker);
		itemType = EItemType.ETHUNDER;
		startTime = 5000;
		cooldown = 6000;
	}
	
	@Override
	public void use(ItemContext context, Race race) {
		if(isUsable()){
			// Parameters 5, startTime and 0.5 are passed to AcceleratorData; the invincibility
			// buff below shares the same duration.
			AcceleratorData buff = new AcceleratorData(5,startTime,0.5f);
			BuffComponent object = (BuffComponent) context.attacker.getComponent(BuffComponent.buffType());
			object.addBuff(buff);
			object.addBuff(new BuffData(IComBuff.EBuffType.EINVINCIBILITY, 0, startTime));
			applyEffect(context);
		}
	}

	@Override
	protected BuffData createBuff(long startTime) {
		return null;
	}
	
	@Override
	public long getCost() {
		return startTime;
	}
	
	@Override
	public void onTick(long seconds) {
		super.onTick(seconds);
		// Each tick overwrites startTime, so both getCost and the next use's buff durations follow
		// the latest tick.
		startTime = seconds;
	}
	
	@Override
	public void update(long elapsedMilis){
		super.update(elapsedMilis);
		
		// 20 matches ETHUNDER's id in ItemManager.
		updateProgress(20);
	}
	
}
