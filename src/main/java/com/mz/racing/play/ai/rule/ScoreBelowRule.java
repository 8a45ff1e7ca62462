/*
 * Condition true while the NPC's racePosition is strictly less than the threshold. With threshold
 * 3, position 2 passes and position 3 does not.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ScoreComponent;

public class ScoreBelowRule implements Rule.Condition
{
	private ScoreComponent scoreComponent;
	private int threshold;
	GameEntity npc;

	public ScoreBelowRule(int threshold, GameEntity npc)
	{
		this.scoreComponent = (ScoreComponent) npc
				.getComponent(ComponentType.SCORE);
		this.threshold = threshold;
		this.npc = npc;
	}

	@Override
	public void attach(Rule rule)
	{
		
	}

	@Override
	public boolean test(long elaspe)
	{
		return scoreComponent.racePosition < threshold;
	}

}
