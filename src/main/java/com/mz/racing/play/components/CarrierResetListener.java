/*
 * Event listener that restores a GoldCarrier's hit points to full.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.trigger.TriggerListener;

class CarrierResetListener extends TriggerListener {
	
	final GoldCarrier carrier;
	
	CarrierResetListener(GoldCarrier carrier, Object owner) {
		super(owner);
		this.carrier = carrier;
	}
	
	public void onTriggered(Object data) {
		// Casts the owner given to the constructor, not the carrier field; GoldCarrier passes
		// itself as both.
		GoldCarrier carrier = (GoldCarrier)mOwner;
		carrier.reset();
	}
}
