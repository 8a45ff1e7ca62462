/*
 * Drives NPC opponents in a normal race from rules built out of each NPC's garage config, and
 * adjusts their pace from how far ahead of or behind the player they are. The constructor
 * allocates one RuleSystem per entry in npcIndexes, and setupRules then fills them slot by slot.
 * Each update runs the base rule evaluation, then feeds a speed multiplier to the racer AI and
 * advances each NPC's RaceSession. The arrays ruleSets, npcWayPoints and rules share one index i,
 * while npcIndexes[i] maps i to the real NPC car index.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ai.AiController;
import com.mz.racing.play.ai.AiRuleBase;
import com.mz.racing.play.ai.rule.CompositeCondition;
import com.mz.racing.play.ai.rule.FlagRule;
import com.mz.racing.play.ai.rule.LeadForDurationRule;
import com.mz.racing.play.ai.rule.NearRule;
import com.mz.racing.play.ai.rule.Rule;
import com.mz.racing.play.ai.rule.RuleAction;
import com.mz.racing.play.ai.rule.RuleSystem;
import com.mz.racing.play.ai.rule.ScoreAboveRule;
import com.mz.racing.play.ai.rule.ScoreAndWayPointRule;
import com.mz.racing.play.ai.rule.ScoreBelowRule;
import com.mz.racing.play.ai.rule.SpeedFollowRule;
import com.mz.racing.play.ai.rule.WayPointAheadRule;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.Garage;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.RaceSession;
import com.mz.racing.play.data.Garage.PartSet.LabelPart;
import com.mz.racing.play.data.Garage.PartSet.SpeedPart;

/**
 * 根据规则执行。需要对每个实体定义对应规则
 */
public class NormalRaceAiSystem extends AiRuleBase
{
	/**
	 * Static, so clearing it in reset affects every instance.
	 */
	protected static boolean initialized;
	protected RaceSession[] ruleSets;
	protected ComWayPoint[] npcWayPoints;
	protected ComWayPoint playerWayPoint;
	protected AiController aiSystem;
	protected int[] npcIndexes;
	
	protected NormalRace raceRef;
	
	public NormalRaceAiSystem(AiController aiSystem, NormalRace data, int[] npcIndexes)
	{
		super(data);
		
		this.aiSystem = aiSystem;
		this.npcIndexes = npcIndexes;
		this.raceRef = data;
		
		this.rules = new RuleSystem[npcIndexes.length];
		for(int i = 0; i < npcIndexes.length; i ++)
		{
			rules[i] = new RuleSystem(data);
		}
	}
	
	//创建Npc相关的所有数据对象
	@Override
	protected void setupRules(NormalRace race)
	{
		// Entry i pairs AI config npcs[i] with the car at npcIndexes[i], so the config array must
		// have at least npcIndexes.length entries.
		ruleSets = new RaceSession[npcIndexes.length];
		npcWayPoints = new ComWayPoint[npcIndexes.length];
		playerWayPoint = (ComWayPoint)raceRef.getNormalRaceData().playerCar.getComponent(Component.ComponentType.WAYPOINT);
		
		int raceLevel = GameInterface.getInstance().getCurrentLevelConfig().getLevel();
		
		Garage[] npcs = GameSession.getInstance().getAiConfigs();
		for(int i = 0; i < ruleSets.length; i ++)
		{
			ruleSets[i] = npcs[i].createSession();
			
			npcWayPoints[i] = (ComWayPoint)raceRef.getNormalRaceData().npcCars[npcIndexes[i]].getComponent(Component.ComponentType.WAYPOINT);
			
			GameEntity car = raceRef.getNormalRaceData().npcCars[npcIndexes[i]];
			GameEntity player = raceRef.getNormalRaceData().playerCar;
			
			Rule rule = null;
			for(int k = 0; k < ruleSets[i].getSlots().length; k ++)
			{
				RaceSession.Slot slot = ruleSets[i].getSlots()[k];
				// Cleared for each slot so a rule built for an earlier slot is never added again.
				rule = null;
				
				// Every condition starts with the slot's FlagRule; the branches below only add
				// further conditions to it.
				CompositeCondition condition = new CompositeCondition();
				condition.add(new FlagRule(slot));
				
				switch(slot.getType())
				{
				case 4:
					// Speed slots are skipped entirely at level 0, which also keeps the delay
					// division below from dividing by zero.
					if(raceLevel > 0)
					{
						SpeedPart part = ((SpeedPart)slot.getPart());
						
						// A speed of 0 picks at most one extra condition in priority order: title
						// behindPlayer, then maxLevel, then startTime. A rule is created only when
						// the subtitle is useAcc, so a non-zero speed adds a condition but never
						// produces a rule.
						if(part.getSpeed() == 0)
						{
							if(part.getTitle() != null && part.getTitle().equals("behindPlayer"))
							{
								condition.add(new WayPointAheadRule(part.getPriority(),
										car, player));
							}
							else if(part.getMaxLevel() > 0)
							{
								condition.add(new ScoreAboveRule(part.getMaxLevel(), car));
							}
							else if(part.getStartTime() > 0)
							{
								condition.add(new LeadForDurationRule(part.getStartTime(), car, player));
							}
							
							if(part.getSubtitle() != null && part.getSubtitle().equals("useAcc"))
							{
								rule = new Rule(condition, new RuleAction(slot, car, car));
							}
						}
						else
						{
							condition.add(new ScoreAndWayPointRule(part.getPriority(), car, player));
						}
						
						if(rule != null)
						{
							int initStep = 100;
							// The delay shrinks as the level rises, using integer division; for
							// example a timestamp of 30 at level 4 gives 100 * 30 / 4 = 750.
							rule.setDelay(initStep * slot.getPart().getTimestamp() / raceLevel);
							addRule(i, rule);
						}
					}
					break;
				case 22:
				case 40:
				case 42:
					if(raceLevel > 0)
					{
						// Types 22, 40 and 42 always produce a rule, with a NearRule using a
						// 2000.0f range and the part's locked flag passed to both condition and
						// action.
						condition.add(new NearRule(race, slot.getType(), 2000.0f, car, null, slot.getPart().isLocked()));
						rule = new Rule(condition, new RuleAction(race, slot, car, null, slot.getPart().isLocked()));
						
						int initStep = 100;
						rule.setDelay(initStep * slot.getPart().getTimestamp() / raceLevel);
						addRule(i, rule);
					}
					break;
				case 11:
					LabelPart label = (LabelPart)slot.getPart();
					if(label.getTitle() != null && label.getTitle().equals("aheadPlayer"))
					{
						// Player and car are passed in the reverse order from the behindPlayer
						// case above.
						condition.add(new WayPointAheadRule(label.getPriority(), player, car));
						if(label.getSubtitle() != null && label.getSubtitle().equals("speedAsPlayer"))
						{
							rule = new Rule(condition, new SpeedFollowRule(slot, car, player));
						}
						else
						{
							rule = new Rule(condition, new RuleAction(slot, car, car));
						}
					}
					else if(label.getMinLevel() > 0)
					{
						condition.add(new ScoreBelowRule(label.getMinLevel(), car));
						rule = new Rule(condition, new RuleAction(slot, car, car));
					}
					else if(label.getEndTime() > 0)
					{
						condition.add(new LeadForDurationRule(label.getStartTime(), player, car));
						rule = new Rule(condition, new RuleAction(slot, car, car));
					}
					
					if(rule != null)
					{
						// Label rules use the timestamp directly as the delay, falling back to 100
						// when it is zero or negative; slot types other than 4, 11, 22, 40 and 42
						// get no rule.
						if(label.getTimestamp() > 0)
						{
							rule.setDelay(label.getTimestamp());
						}
						else
						{
							rule.setDelay(100);
						}

						addRule(i, rule);
					}
					break;
				}
			}
		}
	}
	
	//根据与玩家的距离调整对手车辆速度
	@Override
	public void update(long gameTime)
	{	
		super.update(gameTime);

		if(playerWayPoint != null)
		{
			for(int i = 0; i < ruleSets.length; i ++)
			{
				// Progress is counted as waypoints passed over all laps; for example with 50
				// waypoints, player lap 1 index 10 gives 60, NPC lap 1 index 5 gives 55, so
				// computeMultiplier receives -5. The player's waypoint count is used for both,
				// which assumes both follow the same track.
				int playerIndex = playerWayPoint.getWayPointCount() * playerWayPoint.getLap() + playerWayPoint.getCurrentIndex();
				int npcIndex = playerWayPoint.getWayPointCount() * npcWayPoints[i].getLap() + npcWayPoints[i].getCurrentIndex();
				float ratio = ruleSets[i].computeMultiplier(npcIndex - playerIndex);
				
				//根据Ai的速度系数调节Ai赛车速度
				aiSystem.getRacerAi().setTargetOffset(npcIndexes[i], ratio);
				
				// Each NPC's session is advanced only after its multiplier has been applied for
				// this frame.
				ruleSets[i].advance(gameTime);
			}
		}
	}
	
	@Override
	public void reset()
	{
		super.reset();
		
		for(int i = 0; i < ruleSets.length; i ++)
		{
			ruleSets[i].refresh();
		}
		
		initialized = false;
	}
	
	@Override
	public void stop() {
		
		super.stop();
	}

	@Override
	public void start() {
		
		super.start();
	}
}
