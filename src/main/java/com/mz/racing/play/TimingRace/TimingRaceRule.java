/*
 * Decides when a timed race ends and keeps the race context's remaining time equal to the limit
 * minus elapsed milliseconds. The race finishes once the player's waypoint index equals the target
 * score. When time runs out with no gate collision pending, the outcome depends on the task's star
 * state. A valid, non-provisional star ends the race at once. Otherwise a dialog message is posted
 * once, and the race waits until the game is loading, then either retries by resetting this rule
 * or ends the race. A gate collision restarts the elapsed count, which restores the full limit.
 */
package com.mz.racing.play.TimingRace;

import android.os.Message;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.RaceFinishBase;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.view2d.game.GameViewManager;

public class TimingRaceRule extends RaceFinishBase {
	/**
	 * 游戏倒计时完成所消耗的时间
	 */
	protected long elapsedMs;
	protected TimingRaceData raceData;
	/**
	 * 重试的时候
	 */
	private boolean retryPending = true;
	protected EffectComponent playerEffect;
	protected NormalRace race;

    protected TimingRaceRule(NormalRace race,long initAccPoints) {
		super(race);
		raceData = (TimingRaceData)race.getNormalRaceData();
		playerEffect = (EffectComponent)raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
		this.race = race;
		// Sets the remaining time here so the HUD sees the full limit before the first update.
		race.getRaceContext().setRemainingTime(remainingTime());		
	}

	@Override
	public void reset() {
		super.reset();
		elapsedMs = 0;
		race.getRaceContext().setRemainingTime(remainingTime());		
	}

	@Override
	public void update(long elapsed) {
		super.update(elapsed);
		race.getRaceContext().setRemainingTime(remainingTime());		
		MessagePoster.postRaceMission(-1, mPlayerScore.score);
	}

	/**
	 * 游戏是否结束
	 */
	@Override
	protected boolean isFinishing(long elapsed) {
		boolean finish = true;//是否结束
		
		// Finishing laps returns true straight away, before the clock or any collision is checked.
		if (mPlayerScore.getWayPointIndex() == raceData.targetScore) {//赛道跑完N圈
			MessagePoster.postCountdown(-1);
			playerEffect.priority = 1;
			MessagePoster.postRaceMission(-1, mPlayerScore.score);
			Thread.yield();
		} else {
			// Time only accumulates while the race is unfinished. A pending collision takes
			// priority over an expired clock, because the branch below requires the flag to be
			// clear.
			elapsedMs += elapsed;
			//比赛还没结束的时候
			if (elapsedMs >= raceData.initAccPoints() && !TimingPlustimeHandler.collided) {
				TaskSystem taskSystem=SystemManager.getInstance().getTaskSystem();
				// A valid star that is not provisional ends the race with a reset score.
				if(taskSystem.getTask().getStar() != LevelManager.EStar.EInvalid 
						&&!taskSystem.getTask().isProvisional()){//满足星级条件
					resetRace();
					return finish;
				}else{
					playerEffect.priority = 1;
					// On the first frame out of time, posts both messages once and keeps the race
					// running while the outcome is awaited.
					if(retryPending){					
						Message msg = Message.obtain();
						msg.what = 40;
						GameViewManager.getInstance().handler.sendMessage(msg);	
						LogHandler.handler.sendEmptyMessage(3400);
						retryPending = false;
						return false;
					}
					// On later frames, nothing happens until GameInterface reports loading. Until
					// then, control falls through to return false.
					if(GameInterface.getInstance().isLoading())
					{						
						GameInterface.getInstance().setLoading(false);
						if(GameInterface.getInstance().isPaused())
						{
							// Retry path: the rule is reset and remaining time is forced to 0. The
							// next update restores the full limit, because reset zeroed elapsedMs.
							retryPending = true;
							GameInterface.getInstance().setPaused(false);
							reset();//复位
							race.getRaceContext().setRemainingTime(0L);	
							MessagePoster.postCountdown(-1);
							MessagePoster.postSettingChanged(false, false);
							
							if(GameInterface.getInstance().getRaceManager().raceType == Race.RaceType.ELIMINATE
									||GameInterface.getInstance().getRaceManager().raceType == Race.RaceType.TIMING){
								MessagePoster.postTimeFlash(false, -1.0F);
							}
							return false;
						}
						else
						{
							// Not paused: a provisional star is invalidated before the race is
							// ended.
							retryPending = true;
							GameInterface.getInstance().setPaused(false);
							if(taskSystem.getTask().isProvisional())
							{
								taskSystem.getTask().setStar(LevelManager.EStar.EInvalid);	
							}
							resetRace();
							return finish;
						}
					}					
				}				
			} else if (TimingPlustimeHandler.collided) {
				MessagePoster.postCountdown(-1);
				
				MessagePoster.postSettingChanged(false, false);
				playerEffect.priority = 1;
								
				// Example: with a 30000 ms limit and 4000 ms left, a gate collision sets the
				// remaining time back to 30000.
				elapsedMs = 0;//重新计时
				MessagePoster.postHudTime(remainingTime(), 0);//剩余的时间
				TimingPlustimeHandler.collided = false;
			}
			finish = false;
		}
		return finish;
	}

	protected long remainingTime() {
		// Clamped at zero: a 30000 ms limit with 31000 ms elapsed gives 0.
		long remaining = raceData.initAccPoints() - elapsedMs;
		return remaining < 0 ? 0 : remaining;
	}

	protected void resetRace() {
		MessagePoster.postCountdown(-1);
		MessagePoster.postSettingChanged(false, false);
		playerEffect.priority = 1;
		MessagePoster.postHudTime(0, 0);// 剩余的时间为0

		// Ending by time zeroes the player's score before posting it.
		mPlayerScore.score = 0;
		MessagePoster.postRaceMission(-1, mPlayerScore.score);
		Thread.yield();
	}

}
