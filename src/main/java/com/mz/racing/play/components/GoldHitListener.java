/*
 * Trigger listener for GOLD races that passes the hit entity and its damage to GoldCarrier, which
 * fires the burst only once hit points run out.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;

class GoldHitListener extends TriggerListener {
	
	final GoldCarrier carrier;
	
	GoldHitListener(GoldCarrier carrier, Object owner) {
		super(owner);
		this.carrier = carrier;
	}
	
	public void onTriggered(Object data, float damage) {
		super.onTriggered(data, damage);
		carrier.onHit((GameEntity)data,damage);
	}
	
}
