/*
 * Forwards each timed-trigger firing to its owner's updateDrop, unboxing the value as the elapsed
 * time in a Long.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.trigger.TriggerListener;

class GoldRaceBigCarUpdateListener extends TriggerListener {
	final GoldRaceBigCarComponent base;
	GoldRaceBigCarUpdateListener(GoldRaceBigCarComponent base, Object o) {
		super(o);
		this.base = base;
	}
	@Override
	public void onTriggered(Object aValue) {
		((GoldRaceBigCarComponent) mOwner).updateDrop((Long)aValue);
	}
}
