/*
 * Boss AI for the third boss that drives its model's animation channel from a state enum.
 * initAnimMap builds one Animation2 per state from named clips on the boss model. The overriding
 * playAnimation() acts only when mCurrentAnimStates differs from the last state it handled; it
 * then plays that state's clip once and chains a follow-up clip from the finish listener.
 * mBossMoveOfX holds the sideways movement written by ThreeBoss_Stage1, and isTanhuan is a public
 * flag for other code.
 */
package com.mz.racing.play.bossfight;

import android.util.Log;

import com.mz.jpctl.animation.AnimationListener;
import com.mz.jpctl.animation.Animation2;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;

import java.util.HashMap;
import java.util.Map;

public class ThreeBoss extends BossAiBase {
	private boolean  mAction = false;
	/**
	 * BOSS坐标X轴的移动路径
	 */
	private float  mBossMoveOfX;

	public boolean isTanhuan = false;

	public enum EAnimStats{
		NONE,
		EIDIN,//待机
		EHUDUN,//护盾
		EHUDUNSHIFANG,//护盾释放
		ETANHUAN,
		ESHENGBO,//声波
		ETANHUANSTATS,
		EXIAODI

	}
	/**
	 * 动画Map
	 */
	private Map<EAnimStats, Animation2>  mAnimMap = new HashMap();
	/**
	 * Stages such as ThreeBoss_Stage1 write this to request an animation, and it is compared with
	 * mLastAnimAnimStats each time playAnimation() runs.
	 */
	public EAnimStats mCurrentAnimStates = EAnimStats.NONE;
	public EAnimStats mLastAnimAnimStats = EAnimStats.NONE;

	@Override
	protected void onInit()
	{
		super.onInit();
		initAnimMap();
	}

	@Override
	protected void onUpdate(long dTime)
	{
		super.onUpdate(dTime);
	}

	public void setBossMoveOfX(float  distanceOfX)
	{
		mBossMoveOfX = distanceOfX;
	}

	public float getBossMoveOfX()
	{
		return mBossMoveOfX;
	}
	
	@Override
	protected void playAnimation() {
		super.playAnimation();
		
		if(mCurrentAnimStates != mLastAnimAnimStats) {
			// Shield plays once, then idle plays once without looping.
			if(mCurrentAnimStates == EAnimStats.EHUDUN) {
				playAnimation(EAnimStats.EHUDUN , false, new AnimationListener() {
					@Override
					public void OnAnimationFinish(Animation2 animation) {
						playAnimation(EAnimStats.EIDIN, false, null);
					}
				});
			}else if(mCurrentAnimStates == EAnimStats.EHUDUNSHIFANG ) {
				playAnimation(EAnimStats.EHUDUNSHIFANG , false, new AnimationListener() {
					@Override
					public void OnAnimationFinish(Animation2 animation) {
						playAnimation(EAnimStats.EIDIN, true, null);
					}
				});
			}		else if(mCurrentAnimStates == EAnimStats.ESHENGBO ) {
				playAnimation(EAnimStats.ESHENGBO , false, new AnimationListener() {
					@Override
					public void OnAnimationFinish(Animation2 animation) {
						playAnimation(EAnimStats.EIDIN, true, null);
					}
				});
			}else if(mCurrentAnimStates == EAnimStats.ETANHUAN ) {
				Log.i("bossanim", "---EAnimState: "+mCurrentAnimStates);

				// ETANHUAN hands off to a looping ETANHUANSTATS, so the boss stays in that clip
				// until a different state is requested.
				playAnimation(EAnimStats.ETANHUAN, false , new AnimationListener() {
					@Override
					public void OnAnimationFinish(Animation2 animation) {
						playAnimation(EAnimStats.ETANHUANSTATS, true, null);
					}
				});
			}else if(mCurrentAnimStates == EAnimStats.ETANHUANSTATS ) {
				Log.i("bossanim", "---EAnimState1: "+mCurrentAnimStates);
				playAnimation(EAnimStats.ETANHUANSTATS, false , new AnimationListener() {
					@Override
					public void OnAnimationFinish(Animation2 animation) {
						playAnimation(EAnimStats.ETANHUANSTATS, true, null);
					}
				});
			}else if(mCurrentAnimStates == EAnimStats.EXIAODI ) {
				playAnimation(EAnimStats.EXIAODI, false, new AnimationListener() {
					@Override
					public void OnAnimationFinish(Animation2 animation) {
						playAnimation(EAnimStats.EIDIN, true, null);
					}
				});
			}else if(mCurrentAnimStates == EAnimStats.EIDIN ) {
				playAnimation(EAnimStats.EIDIN, false, new AnimationListener() {
					@Override
					public void OnAnimationFinish(Animation2 animation) {
						playAnimation(EAnimStats.EIDIN, true, null);
					}
				});
			}
			// Recording the handled state keeps the same clip from restarting every frame; NONE
			// matches no branch but is still recorded.
			mLastAnimAnimStats = mCurrentAnimStates;
		}
	}
	
	/**
	 * Each call restarts the channel from the clip's beginning. When listener is null, setListener
	 * is not called, so the channel's current listener is not replaced.
	 */
	protected void playAnimation(EAnimStats eAnimState, boolean loop, AnimationListener listener) {
		Animation2 a  = mAnimMap.get(eAnimState);
		Assertions.assertNotNull(a);
		if(a != null) {
			mChannel.setAnimation(a);
			mChannel.reset();
			mChannel.setLoop(loop);
			if(listener != null) {
				mChannel.setListener(listener);
			}
		}else {
			// Reached when a state has no registered clip, for example NONE.
			Logger.log("Error: ComAnimationController. Not find Aniamtion for state" + eAnimState.toString());
		}
	}
	
	protected void initAnimMap() {
		registerAnimMap(EAnimStats.EIDIN, "daiji", 1);
		registerAnimMap(EAnimStats.EHUDUN, "hudun", 1);
		registerAnimMap(EAnimStats.EHUDUNSHIFANG, "hudunshifang", 1);
		registerAnimMap(EAnimStats.ESHENGBO, "shengbo", 1);
		registerAnimMap(EAnimStats.ETANHUAN, "tanhuan", 1);
		registerAnimMap(EAnimStats.ETANHUANSTATS, "tanhuan5s", 1);
		registerAnimMap(EAnimStats.EXIAODI, "xiaodi", 1);
	}
	
	protected void registerAnimMap(EAnimStats eAnimState, String name, int chunkIndex) {
		Animation2 anim = new Animation2(name, mBossModel.getObject3d(), chunkIndex);
		Assertions.assertNotNull(anim);
		mAnimMap.put(eAnimState, anim);
	}
	
	@Override
	public void reset(){
		super.reset();		
		// Requests idle, which plays on the next playAnimation() only if the last handled state
		// was something else.
		mCurrentAnimStates = EAnimStats.EIDIN;
	}
}
