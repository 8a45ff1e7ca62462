package com.mz.jpctl.trigger;

/**
 * Callback run when something happens to its owner (an entity update, a hit, a reset, a timer).
 * Subclasses override the onTriggered form they are called with.
 */
public abstract class TriggerListener {
	protected Object mOwner;

	public TriggerListener(Object owner) {
		mOwner = owner;
	}

	public void onTriggered(Object source) {
	}

	public void onTriggered(Object source, float value) {
	}
}
