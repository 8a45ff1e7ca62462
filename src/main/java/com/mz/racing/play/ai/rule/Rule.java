/*
 * A rule pairs a condition with an updatable and a list of actions: check decides whether the rule
 * may fire, and update fires it. check passes through an interval gate and a cooldown gate before
 * testing the condition, and it reports the outcome to each listener on every call. update
 * restarts the cooldown from delay.
 */
package com.mz.racing.play.ai.rule;

import java.util.ArrayList;

public final class Rule
{
	
	public interface StateListener
	{
		void onStateChanged(CheckState state);
	}

	private ArrayList<Action> actions;
	private ArrayList<StateListener> checkListeners;
	private Condition condition;
	private long interval;
	private long delay;
	private long coldDown;
	private long intervalElapsed;
	private Updatable updatable;
	private int priority;

	public Rule(Condition condition, Updatable updatable)
	{
		checkListeners = new ArrayList<StateListener>(4);
		actions = new ArrayList<Action>(4);
		this.condition = condition;
		this.updatable = updatable;
		condition.attach(this);
	}
	
	public final void update(long dt)
	{
		updatable.update(dt);
		// Restarts the cooldown, so the next checks report IN_COLD until delay has run out.
		coldDown = delay;
		int size = actions.size();
		if (size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				actions.get(i).run();
			}
		}
	}
	public final boolean check(long dt)
	{
		boolean state = true;
		CheckState cs = CheckState.FALSE;
		// check interval
		if (intervalElapsed < interval)
		{
			// While under interval, elapsed time accumulates and the condition is skipped. With
			// interval 0 the gate is always open.
			intervalElapsed += dt;
			cs = CheckState.IN_INTERVAL;
			state = false;
		}
		else
		{
			intervalElapsed = 0;
		}

		// check coldDown
		if (coldDown > 0)
		{
			// Cooldown takes precedence over the interval state in what listeners see. For
			// example, delay 1000 with 16 ms checks stays in cooldown for 63 checks and tests the
			// condition on the 64th.
			coldDown -= dt;
			coldDown = coldDown <= 0 ? 0 : coldDown;
			cs = CheckState.IN_COLD;
			state = false;
		}

		// check condition
		if (state)
		{
			intervalElapsed = 0;
			state = condition.test(dt);
			cs = state ? CheckState.TRUE : CheckState.FALSE;
		}

		int size = checkListeners.size();
		if (size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				checkListeners.get(i).onStateChanged(cs);
			}
		}

		return state;
	}
	
	public final int getPriority()
	{
		return priority;
	}

	public void setDelay(long delay)
	{
		this.delay = delay;
	}
	
	public interface Action
	{
		void run();
	}

	public interface Condition
	{
		void attach(Rule rule);

		boolean test(long elaspe);
	}

	public interface Updatable
	{
		void update(long dt);
	}
	
	public enum CheckState
	{
		TRUE, FALSE, IN_COLD, IN_INTERVAL
	}
}
