/*
 * Animation listener for ComAnimationController. When its animation finishes, it resets the queued
 * motion state to EINVALID and copies that into lastQueuedState, so no queued state survives.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.animation.Animation2;
import com.mz.jpctl.animation.AnimationListener;

class MotoIdleListener implements AnimationListener {

	final ComAnimationController controller;

	MotoIdleListener(ComAnimationController controller) {
		this.controller = controller;
	}

	@Override
	public void OnAnimationFinish(Animation2 anim) {
		this.controller.queuedState = ComAnimationController.EMotoState.EINVALID;
		this.controller.lastQueuedState = this.controller.queuedState;
	}

}
