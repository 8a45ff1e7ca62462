/*
 * Animation-finish listener for ComAnimationController. When an animation ends, it applies a value
 * derived from the steer joint to the character model, if one is set. It then clears the
 * controller's queued motion state.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.animation.Animation2;
import com.mz.jpctl.animation.AnimationListener;
import com.threed.jpct.Object3D;

import raft.jpct.bones.Animated3D;

class BoneResetListener implements AnimationListener {

	final ComAnimationController controller;

	private final Object3D model;

	BoneResetListener(ComAnimationController controller, Object3D model) {
		this.controller = controller;
		this.model = model;
	}

	@Override
	public void OnAnimationFinish(Animation2 anim) {

		final Object3D character = this.model;
		
		if (character != null) {
			// The controller's model is cast to Animated3D, so this branch needs that model to be
			// an Animated3D whenever steerJoint is set.
			if (controller.steerJoint != null)
				character.b(((Animated3D)this.controller.model).R().b(this.controller.steerJoint.a()));
		}

		// Setting both fields to EINVALID leaves them equal, so nothing stays queued after the
		// animation finishes.
		this.controller.queuedState = ComAnimationController.EMotoState.EINVALID;
		this.controller.lastQueuedState = this.controller.queuedState;
	}

}
