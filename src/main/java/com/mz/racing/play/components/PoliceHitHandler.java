/*
 * Counts down the owner's policeHits when an active entity triggers it, and logs when the count
 * reaches zero.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;

class PoliceHitHandler extends TriggerListener {


	final PoliceComponent policeOwner;

	PoliceHitHandler(PoliceComponent owner, Object parent) {
		super(parent);
		policeOwner = owner;
	}

	@Override
	public void onTriggered(Object param) {
		DebugLog.log("DEV", "Police onHit.");
		// A hit from 1 reaches 0 and logs. One more hit takes the count to -1, after which calls
		// only log.
		if (policeOwner.policeHits >= 0) {
			GameEntity target = (GameEntity) param;
			if (target.isActive()) {
				policeOwner.policeHits--;
			}
			if (policeOwner.policeHits == 0) {
				DebugLog.log("DEV", "PoliceDestroyed.");
			}
		}

	}

}
