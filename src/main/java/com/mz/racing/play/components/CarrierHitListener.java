/*
 * Trigger listener that passes a hit straight to GoldCarrier.onHit and drops the damage value, so
 * a single hit fires the gold burst.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;

class CarrierHitListener extends TriggerListener {

	final GoldCarrier carrier;
	
	CarrierHitListener(GoldCarrier carrier, Object owner) {
		super(owner);
		this.carrier = carrier;
	}
	
	public void onTriggered(Object data) {
		// The trigger data must be a GameEntity, or the cast throws.
		carrier.onHit((GameEntity)data);
	}
	
	public void onTriggered(Object data, float damage) {
		super.onTriggered(data, damage);
		onTriggered(data);
	}
}
