/*
 * Forwards each update-trigger firing to its owner GoldRaceBigCarComponent's onHit, casting the
 * value to the hitting entity and the float to damage.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;

class GoldRaceBigCarHitListener extends TriggerListener {
	final GoldRaceBigCarComponent base;
	GoldRaceBigCarHitListener(GoldRaceBigCarComponent base, Object o) {
		super(o);
		this.base = base;
	}
	@Override
	public void onTriggered(Object value, float value2) {
		((GoldRaceBigCarComponent) mOwner).onHit((GameEntity) value, value2);
	}
}
