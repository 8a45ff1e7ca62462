/*
 * Base for buff handlers that BuffManager polls through a running flag and a finished flag.
 * attachEntity sets running before calling the subclass's onAttach. update adds up elapsed time,
 * and a buff whose data start time is positive finishes once that many milliseconds have passed.
 * stop and start both only mark the buff finished.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

public abstract class AbstractBuff implements BuffAction
{
	protected BuffData data;
	
	protected float elapsed = 0;
	protected boolean running = false;
	protected boolean finished = false;
	protected boolean timed;
	protected AbstractBuff(BuffData data)
	{		
		this.data = data;
		this.elapsed = 0.0f;
		// A start time of zero or less makes the buff untimed, so update never ends it and only
		// stop or start can.
		this.timed = this.data.getStartTime() > 0; 
	}

	protected abstract void onAttach(GameEntity e);

	protected abstract void onDetach(GameEntity e);

	@Override
	public final int getPriority()
	{
		return data.flags;
	}
	
	@Override
	public final int getStacks()
	{
		return data.getId();
	}
	
	protected final long getStartTime()
	{
		return data.getStartTime();
	}
	
	protected final void setStartTime(long t)
	{
		data.setStartTime(t);
	}
	
	@Override
	public void update(long dt)
	{
		if(this.running)
		{
			this.elapsed += (float)dt;
			if(timed)
			{		
				// Example: start time 3000 and dt 16 per frame; after 188 frames elapsed is 3008,
				// so the buff ends and BuffManager removes it.
				if(this.elapsed > this.data.getStartTime())
				{
					this.start();
				}	
			}
		}
	}
	
	@Override
	public void start()
	{
		this.finished = true;
		this.running = false;
	}
	
	@Override
	public void stop()
	{
		this.start();
	}
	
	@Override
	public final void attachEntity(GameEntity parent)
	{
		this.running = true;
		onAttach(parent);		
	}

	@Override
	public final void detachEntity(GameEntity parent)
	{
		onDetach(parent);		
	}
	
	@Override
	public boolean isActive()
	{
		return data.persistent;
	}
	
	@Override
	public boolean isFinished()
	{
		return finished;
	}
	
	@Override
	public boolean isCompatible(BuffData data)
	{		
		return false;
	}
	
	@Override
	public boolean canMerge(BuffData data)
	{
		return false;
	}
	
	@Override
	public void onAdded(BuffData data)
	{	
	}
}
