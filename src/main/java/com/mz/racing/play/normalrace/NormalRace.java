/*
 * Runs a normal race through the base Race loop and adds a beginner-guide check after each base
 * update. The check reads the player's guide progress and the race clock, posts a message to the
 * 2D view handler, and stops itself for good once progress passes 202.
 */
package com.mz.racing.play.normalrace;

import android.os.Message;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class NormalRace extends Race
{
	public NormalRace(RaceScene raceData, RaceSystemBuilder builder)
	{
		super(raceData, builder);
	}

	public NormalRaceData getNormalRaceData()
	{
		return (NormalRaceData) super.getRaceData();
	}
	
	@Override
	public void update(long time)
	{
		super.update(time);
		
		updateGuide(time);
	}
	
	//新手引导是否仍需更新
	private boolean guideActive = true;
	/**
	 * While progress is exactly 201 and race time is at least 3000, a message (what 23, arg1 201)
	 * is sent on every update, not once. Progress 202 neither sends nor disables the check, and
	 * anything above 202 clears guideActive permanently.
	 */
	protected void updateGuide(long time)
	{
		if(guideActive)
		{
			if(PlayerInfo.getInstance().mGuideProgress == 201
					&& this.mRaceContext.getRaceTime() >= 3000)
			{
				Message msg = Message.obtain();
				msg.what = 23;
				msg.arg1 = 201;
				GameViewManager.getInstance().handler.sendMessage(msg);
			}
			else if(PlayerInfo.getInstance().mGuideProgress > 202)
			{
				guideActive = false;
			}
		}
	}

	/**
	 * Returns the same object as getNormalRaceData, so callers of the base getter get the
	 * NormalRaceData instance.
	 */
	@Override
	public RaceScene getRaceData()
	{
		return getNormalRaceData();
	}
}
