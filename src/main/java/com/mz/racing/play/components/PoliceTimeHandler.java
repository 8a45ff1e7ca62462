/*
 * Timed-trigger listener for PoliceComponent that reads the tick's milliseconds from its Long
 * parameter.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.trigger.TriggerListener;

class PoliceTimeHandler extends TriggerListener {

	final PoliceComponent policeOwner;

	PoliceTimeHandler(PoliceComponent owner, Object parent) {
		super(parent);
		policeOwner = owner;
	}

	@Override
	public void onTriggered(Object param) {
		long msDelta = (Long) param;

	}

}
