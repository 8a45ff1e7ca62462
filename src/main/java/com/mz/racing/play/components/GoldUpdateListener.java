/*
 * Timed listener whose trigger data is the elapsed time as a Long; it is unboxed and passed to
 * GoldCarrier.onUpdate on each tick.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.trigger.TriggerListener;

class GoldUpdateListener extends TriggerListener {
	
	final GoldCarrier carrier;
	
	GoldUpdateListener(GoldCarrier carrier, Object owner) {
		super(owner);
		this.carrier = carrier;
	}

	public void onTriggered(Object data) {
		carrier.onUpdate((Long)data);
	}
}
