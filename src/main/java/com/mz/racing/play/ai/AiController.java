/*
 * Runs the NPC driving logic for a normal race as a race system. NPC cars are split into a front
 * group driven by NormalRaceAiSystem and a remaining group driven by AINpcGroup, and RacerAi moves
 * every NPC car. The constructor builds these parts from the race data. reset, update, onStart and
 * onPreStart then forward to each part, skipping any that are null. AIRaceStatus is built around
 * the same AIRubberBand instance, and the rubber band only updates while that status rule reports
 * itself active.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceAiSystem;
import com.mz.racing.play.normalrace.NormalRaceData;

public class AiController extends RaceSystem
{
	private RacerAi racerAi;
	private int [] frontNpcIndices;
	private int [] restNpcIndices;
	private NormalRaceAiSystem npcRuleGroup;
	private AINpcGroup restRules;
	private AIRubberBand ruleAction;
	private AIRaceStatus wayPointRule;

	public AiController(NormalRace ngc)
	{
		super(ngc.getGameContext());

		NormalRaceData data = ngc.getNormalRaceData();
		GameEntity[] npcCars = data.npcCars;
		racerAi = new RacerAi(npcCars);
		// With more than six NPCs, the last six indices form the front group and the earlier ones
		// form the rest. For 8 cars, index i goes to frontNpcIndices[i - 2] for i from 2 to 7, and
		// restNpcIndices holds 0 and 1.
		if (data.npcCars.length > 6)
		{
			frontNpcIndices = new int[6];
			restNpcIndices = new int[data.npcCars.length - 6];
			for (int i = 0; i < data.npcCars.length; i++)
			{
				if (i >= data.npcCars.length - 6)
				{
					frontNpcIndices[i + 6 - data.npcCars.length] = i;
				}
				else
				{
					restNpcIndices[i] = i;
				}
			}
			
			this.npcRuleGroup = new NormalRaceAiSystem(this, ngc, frontNpcIndices);
			this.npcRuleGroup.onCreate();
			this.restRules = new AINpcGroup(ngc, restNpcIndices);
		}
		else if(data.npcCars.length > 0)
		{
			// With one to six NPCs, every index goes to the front group and there is no rest
			// group. With none, both groups stay null and only racerAi is built.
			frontNpcIndices = new int[data.npcCars.length];
			restNpcIndices = null;
			for (int i = 0; i < data.npcCars.length; i++)
				frontNpcIndices[i] = i;
			this.npcRuleGroup = new NormalRaceAiSystem(this, ngc, frontNpcIndices);
			this.npcRuleGroup.onCreate();
			this.restRules = null;
		}
		

		// The rubber band and race status are only built when there is at least one NPC, so both
		// stay null otherwise.
		if (data.npcCars.length > 0)
		{
			this.ruleAction = new AIRubberBand(npcCars, data.playerCar);
			this.wayPointRule = new AIRaceStatus(npcCars, data.playerCar,
					ruleAction);
		}

	}

	public RacerAi getRacerAi()
	{
		return racerAi;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (ruleAction != null)
		{
			ruleAction.start();
		}
		if (npcRuleGroup != null)
		{
			npcRuleGroup.onDestroy();
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		if (ruleAction != null)
		{
			ruleAction.reset();
		}
		if (racerAi != null)
		{
			racerAi.reset2();
		}
		if (wayPointRule != null)
		{
			wayPointRule.activate();
		}
		if (restRules != null)
		{
			restRules.resetAll();
		}
		if(npcRuleGroup != null)
		{
			npcRuleGroup.reset();
		}
	}

	@Override
	public void update(long dt)
	{
		if(npcRuleGroup != null)
			npcRuleGroup.update(dt);

		// Rubber-band updates wait until the race-status rule is active, and reset activates it
		// again.
		if (wayPointRule != null && wayPointRule.isActive())
		{
			ruleAction.update(dt);
		}
		if(restRules != null)
			restRules.updateAll(dt);

		if (racerAi != null)
		{
			racerAi.update(dt);
		}
	}

	@Override
	protected boolean canUpdate(Race.State state)
	{
		// Updates also run during PRESTART, after onPreStart has paused racerAi and stopped the
		// front group.
		return state == Race.State.START || state == Race.State.FINISHING || state == Race.State.PRESTART;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// racerAi is resumed on start and paused at prestart, and the front group is started and
		// stopped to match.
		racerAi.resume();
		if(npcRuleGroup!= null)
			npcRuleGroup.start();
	}
	
	@Override
	protected void onPreStart()
	{
		super.onPreStart();
		racerAi.pause();
		if(npcRuleGroup!= null)
			npcRuleGroup.stop();
	}

}
