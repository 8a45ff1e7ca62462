/*
 * Drives the primary boss's clip playback from its animation state. It keeps a map from states to
 * named clips built on the boss model's object. A change of state to a turn plays a one-shot
 * lead-in clip, then loops the held turn clip if the state is still that turn. A return to idle
 * first plays the outro of whichever turn was last active. Every update also advances the two tire
 * joints through ModelLoader.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.animation.Animation2;
import com.mz.jpctl.animation.AnimationListener;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.mz.racing.util.ModelLoader;

import java.util.HashMap;
import java.util.Map;

public class PrimaryBoss extends BossAiBase {

	protected String[] mBoneNames;
		
	protected Map<EAnimState, Animation2> mAnimMap;

	public PrimaryBoss() {
		mAnimMap = new HashMap<EAnimState, Animation2>();
		// Bone names passed to ModelLoader.updateJoints on every update.
		mBoneNames = new String[] { "Before_tire_jt", "After_tire_jt" };
	}

	@Override
	protected void onInit() {
		super.onInit();

		initAnimMap();
	}

	@Override
	protected void onUpdate(long elapsedTime) {
		super.onUpdate(elapsedTime);

		// The joints are updated after the parent update on every frame.
		ModelLoader.updateJoints(elapsedTime, mBossModel, null, mBoneNames);
	}

	@Override
	protected void playAnimation() {
		super.playAnimation();

		// Clips are only changed on a state transition, so a state that holds across frames keeps
		// its current clip running.
		if (mCurrentAnimState != mLastAnimState) {
			if (mCurrentAnimState == EAnimState.ELEFT) {
				playAnimation(EAnimState.ELEFT_0, false, new AnimationListener() {

					@Override
					public void OnAnimationFinish(Animation2 finishedAnimation) {
						// The state is rechecked when the lead-in ends because it may have changed
						// while the lead-in was playing.
						if (mCurrentAnimState == EAnimState.ELEFT)
							playAnimation(EAnimState.ELEFT_1, true, null);
					}
				});
			} else if (mCurrentAnimState == EAnimState.ERIGHT) {
				playAnimation(EAnimState.ERIGHT_0, false, new AnimationListener() {

					@Override
					public void OnAnimationFinish(Animation2 finishedAnimation) {
						if (mCurrentAnimState == EAnimState.ERIGHT)
							playAnimation(EAnimState.ERIGHT_1, true, null);
					}
				});
			} else if (mCurrentAnimState == EAnimState.EIDLE) {
				if (mLastAnimState == EAnimState.ELEFT) {
					playAnimation(EAnimState.ELEFT_2, false, new AnimationListener() {

						@Override
						public void OnAnimationFinish(Animation2 finishedAnimation) {
							if (mCurrentAnimState == EAnimState.EIDLE)
								playAnimation(EAnimState.EIDLE, true, null);
						}
					});
				} else if (mLastAnimState == EAnimState.ERIGHT) {
					playAnimation(EAnimState.ERIGHT_2, false, new AnimationListener() {

						@Override
						public void OnAnimationFinish(Animation2 finishedAnimation) {
							if (mCurrentAnimState == EAnimState.EIDLE)
								playAnimation(EAnimState.EIDLE, true, null);
						}
					});
				} else {
					playAnimation(EAnimState.EIDLE, true, null);
				}
			} else {
				// After a turn, any state other than left, right or idle loops the idle clip
				// instead of its own clip.
				if (mLastAnimState == EAnimState.ELEFT
						|| mLastAnimState == EAnimState.ERIGHT) {
					playAnimation(EAnimState.EIDLE, true, null);
				} else {
					playAnimation(mCurrentAnimState, true, null);
				}
			}
		}

		// Recording the state is required both for detecting a change and for choosing the turn
		// outro on the next call.
		mLastAnimState = mCurrentAnimState;
	}

	/**
	 * Each of the 11 states maps to one clip with a key-frame count of 1. It runs from onInit
	 * after the parent's init, because the clips are built on the boss model's object.
	 */
	protected void initAnimMap() {
		registerAnimMap(EAnimState.ELEFT_0, "turnleft01", 1);
		registerAnimMap(EAnimState.ELEFT_1, "turnleft02", 1);
		registerAnimMap(EAnimState.ELEFT_2, "turnleft03", 1);
		registerAnimMap(EAnimState.ERIGHT_0, "turnright01", 1);
		registerAnimMap(EAnimState.ERIGHT_1, "turnright02", 1);
		registerAnimMap(EAnimState.ERIGHT_2, "turnright03", 1);
		registerAnimMap(EAnimState.EIDLE, "jitter", 1);
		registerAnimMap(EAnimState.ESTRAFE, "gatlinggun", 1);
		registerAnimMap(EAnimState.EMAGAZINE_UP, "rise", 1);
		registerAnimMap(EAnimState.EMAGAZINE_DOWN, "down", 1);
		registerAnimMap(EAnimState.EMAGAZINE_RECOIL, "recoil", 1);
	}

	/**
	 * A state registered twice keeps only its last clip.
	 */
	protected void registerAnimMap(EAnimState stateName, String aniName, int keyFrames) {
		Animation2 ani = new Animation2(aniName, mBossModel.getObject3d(), keyFrames);
		Assertions.assertNotNull(ani);
		mAnimMap.put(stateName, ani);
	}

	protected void playAnimNormalize(EAnimState stateName, AnimationListener listener) {
		Animation2 ani = mAnimMap.get(stateName);

		Assertions.assertNotNull(ani);

		mChannel.setAnimation(ani);

		// Only the strafe clip gets a speed of 0.8; other states do not set the speed here.
		if (stateName == EAnimState.ESTRAFE) {
			mChannel.setSpeed(0.8f);
		}

		mChannel.play();

		mChannel.setListener(listener);
	}

	/**
	 * Shows a fixed pose rather than playing: the percent is clamped, the channel is paused and
	 * then seeks to that point. The clip is swapped only if it differs, so repeated calls just
	 * move the seek point.
	 */
	protected void playAnimNormalize(EAnimState stateName, float syncTime, float percent) {
		if (mChannel.getAnimation() != mAnimMap.get(stateName)) {
			mChannel.setAnimation(mAnimMap.get(stateName));
		}

		percent = checkPercent(percent);

		mChannel.pause();
		mChannel.seek((float) (percent));
	}

	protected void playAnimation(EAnimState stateName, boolean loop, AnimationListener listener) {
		Animation2 ani = mAnimMap.get(stateName);

		if (ani != null) {
			mChannel.setAnimation(ani);
			mChannel.play();

			mChannel.setLoop(loop);

			// A null listener leaves setListener uncalled, so the transition code passes null for
			// looping clips that need no follow-up.
			if (listener != null) {
				mChannel.setListener(listener);
			}
		} else {
			Logger.log("Error: ComAnimationController. Not find Aniamtion for state"
					+ stateName.toString());
		}
	}

	/**
	 * Clamps to [0, 1]; for example -0.2 becomes 0 and 1.5 becomes 1. NaN fails both comparisons
	 * and is returned unchanged.
	 */
	protected float checkPercent(float percent) {
		if (percent < 0) {
			percent = 0;
		} else if (percent > 1f) {
			percent = 1f;
		}

		return percent;
	}
}
