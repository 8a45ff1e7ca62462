/*
 * Condition that becomes true once the first entity's racePosition has stayed greater than the
 * second's for longer than duration.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ScoreComponent;

public class LeadForDurationRule implements Rule.Condition
{
	private ScoreComponent leaderScore;
	private ScoreComponent rivalScore;
	private long duration;
	private long elapsed;

	public LeadForDurationRule(long duration, GameEntity standout,
			GameEntity pursuer)
	{
		this.leaderScore = (ScoreComponent) standout
				.getComponent(ComponentType.SCORE);
		this.rivalScore = (ScoreComponent) pursuer
				.getComponent(ComponentType.SCORE);

		this.duration = duration;
	}

	@Override
	public void attach(Rule rule)
	{
		// empty
	}

	@Override
	public boolean test(long dt)
	{
		if (leaderScore.racePosition > rivalScore.racePosition)
		{
			// Time accumulates across tests, and any test where the position is not greater resets
			// it. The result stays true while the gap holds. With duration 3000 and 16 ms steps,
			// it first returns true on the 188th test.
			elapsed += dt;
			if (elapsed > duration)
				return true;
		}
		else
		{
			elapsed = 0;
		}
		return false;
	}

}
