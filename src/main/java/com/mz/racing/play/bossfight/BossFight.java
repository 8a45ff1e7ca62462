package com.mz.racing.play.bossfight;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.character.skill.CharacterSkillSystem;

public class BossFight extends Race {
	
	protected BossFightData mBossFightData;

	private float mSlowTimeRemainderMs;

	public BossFight(RaceScene aRaceScene, RaceSystemBuilder aSystemBuilder) {
		super(aRaceScene, aSystemBuilder);
		mBossFightData = (BossFightData)aRaceScene;
	}

	@Override
	protected void updateRaceTime(long pDtMs) {
		// Race time advances only in the START state, and only while mBossFightData allows it.
		if (getCurrentState() == Race.State.START) {
			// 如果处于比赛状态
			long t = getRaceContext().getRaceTime();

			if (mBossFightData.isUpdateRaceTime()) {
				// 且命令可以push比赛的时间
				if (CharacterSkillSystem
						.getInstance()
						.hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME)) {
					// 慢动作阶段，时间按比例减慢
					final float fSkillSlowTimeRate = 0.1f;
					// t is a long, so the fraction of a millisecond left from each slowed frame
					// is carried over to the next frame.
					float fSlowedMs = pDtMs * fSkillSlowTimeRate + mSlowTimeRemainderMs;
					long lSlowedMs = (long) fSlowedMs;
					mSlowTimeRemainderMs = fSlowedMs - lSlowedMs;
					t += lSlowedMs;
				} else {
					t += pDtMs;
				}
				
				getRaceContext().setRaceTime(t);
				// The stats copy is kept equal to the context race time.
				getRaceContext().stats.raceTime = t;
			}
		}
	}
}
