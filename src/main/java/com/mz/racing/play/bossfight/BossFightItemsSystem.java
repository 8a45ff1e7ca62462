/*
 * Race system for boss-fight items whose update and reset have empty bodies and whose onDestroy
 * only defers to RaceSystem, so it adds no per-frame behaviour of its own.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;

import java.util.ArrayList;

public class BossFightItemsSystem extends RaceSystem
{
	protected BossFightData			mRaceData;
	protected MoveComponent			mPlayerMove;
	protected BossAiBase			mBossAi;
	protected float					mCurrentMeters;
	protected float					mGiveItemMeter		= 2000;
	protected ArrayList<BossFightItemBase>	mBossFightItems	= new ArrayList<BossFightItemBase>();

	public BossFightItemsSystem(Race _race)
	{
		super(_race.getGameContext());
	}

	@Override
	public void update(long _elapsed)
	{
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
