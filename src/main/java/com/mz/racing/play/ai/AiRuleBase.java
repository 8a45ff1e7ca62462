/*
 * Base system for NPC rule sets. It holds two RuleSystem sets built from the race and lets a
 * subclass fill them in setupRules during onCreate. It updates both sets each frame, but only
 * between start and stop.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.system.GameSystem;
import com.mz.racing.play.ai.rule.Rule;
import com.mz.racing.play.ai.rule.RuleSystem;
import com.mz.racing.play.normalrace.NormalRace;

public abstract class AiRuleBase extends GameSystem
{
	protected NormalRace race;
	protected boolean active;
	protected RuleSystem[] rules;

	public AiRuleBase(NormalRace ngc)
	{
		super(ngc.getGameContext());
		this.active = false;
		this.rules = new RuleSystem[2];
		for(int i = 0; i < 2; ++i)
		{
			rules[i] = new RuleSystem(ngc);
		}
		race = ngc;
	}
	
	/**
	 * ruleSet must be 0 or 1, the two sets made in the constructor.
	 */
	public final void addRule(int ruleSet, Rule rule)
	{
		rules[ruleSet].addRule(rule);
	}
	
	public void onCreate()
	{
		super.onCreate();
		setupRules(this.race);
	}

	@Override
	public void update(long dt)
	{
		// The system starts inactive, and while inactive both rule sets skip the frame entirely.
		if (active)
		{
			for (int i = 0; i < rules.length; i++)
			{
				rules[i].update(dt);
			}
		}
	}


	public void start()
	{
		this.active = true;
	}

	public void stop()
	{
		this.active = false;
	}


	protected abstract void setupRules(NormalRace race);
	
}
