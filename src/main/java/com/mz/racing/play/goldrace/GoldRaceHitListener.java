/*
 * Forwards each update-trigger firing to its owner GoldRaceAiBase's onHit, with the value as
 * hitting entity and the float as damage.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;

class GoldRaceHitListener extends TriggerListener {
	final GoldRaceAiBase base;	
	GoldRaceHitListener(GoldRaceAiBase base, Object o) {
		super(o);
		this.base = base;
	}
	@Override
	public void onTriggered(Object value, float value2) {
		((GoldRaceAiBase) mOwner).onHit((GameEntity) value, value2);
	}
}
