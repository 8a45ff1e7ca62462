/*
 * Mutable record shared by all buff kinds; subclasses set enabled and limited or override their
 * getters.
 */
package com.mz.racing.play.buff;

public class BuffData{
	/**
	 * AbstractBuff reads startTime as the duration in milliseconds; zero or less means untimed.
	 */
	public long startTime;
	//is this buff is a limited.
	public boolean limited;
	public boolean enabled;
	// priority flags of the buff
	public int flags = 4; 
	public boolean defensible = true;
	public int id;
	/**
	 * Returned by AbstractBuff.isActive; DefenseBuff only stops buffs for which this is true.
	 */
	public boolean persistent = true;
	public IComBuff.EBuffType type;
	
	public BuffData(IComBuff.EBuffType type, int id, long startTime)
	{
		this.type = type;
		this.id = id;
		this.startTime = startTime;
	}

	public IComBuff.EBuffType getType()
	{
		return this.type;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}
	
	public void setDefensible(boolean value)
	{
		this.defensible = value;
	}
	
	public boolean isDefensible()
	{
		return this.defensible;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	public boolean isLimited()
	{
		return this.limited;
	}
}
