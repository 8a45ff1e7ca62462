package com.mz.jpctl.animation;

/**
 * Told when a channel's animation ends without looping.
 */
public interface AnimationListener {
	void OnAnimationFinish(Animation2 animation);
}
