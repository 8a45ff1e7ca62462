package com.mz.jpctl.animation;

import raft.jpct.bones.Animated3D;

/**
 * One clip of a skinned model: the model's skin sequence number and that clip's length in seconds.
 */
public class Animation2 {
	private final Animated3D mModel;
	private final int mSequence;

	/** model must be an Animated3D; sequence counts the model's clips from 1. */
	public Animation2(String name, Object model, int sequence) {
		mModel = (Animated3D) model;
		mSequence = sequence;
	}

	/** Length in seconds. */
	public float getDuration() {
		return mModel.getSkinClipSequence().getClip(mSequence - 1).getTime();
	}

	/** Shows the pose at time seconds into the clip. */
	void apply(float time) {
		mModel.animateSkin(time / getDuration(), mSequence);
	}
}
