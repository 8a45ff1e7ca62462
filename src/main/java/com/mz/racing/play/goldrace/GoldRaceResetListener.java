/*
 * Forwards each event-trigger firing to its owner GoldRaceAiBase's reset, ignoring the value.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.trigger.TriggerListener;

class GoldRaceResetListener extends TriggerListener {
	final GoldRaceAiBase base;
	GoldRaceResetListener(GoldRaceAiBase base, Object o) {
		super(o);
		this.base = base;
	}
	@Override
	public void onTriggered(Object value) {
		((GoldRaceAiBase) mOwner).reset();
	}
}
