/*
 * Holds the value data for an accelerator buff: a base value scaled by modifier samples. A
 * positive base makes it enabled, otherwise limited. Each added sample is stored in a growing
 * history array and the current value is recomputed.
 */
package com.mz.racing.play.buff;

public class AcceleratorData extends BuffData
{
	protected float baseValue;
	protected float currentValue;
	protected float[] history;
	protected int historyCount = 0;
	private boolean stackable = false;

	public AcceleratorData(int id, long startTime, float value)
	{
		super(IComBuff.EBuffType.EACCELERATOR, id, startTime);
		this.baseValue = value;
		this.currentValue = this.baseValue;
		this.enabled = (this.baseValue > 0.0f);
		this.limited = !this.enabled;
	}
	
	@Override
	public int getId()
	{
		return this.id;
	}

	@Override
	public long getStartTime()
	{
		return this.startTime;
	}

	@Override
	public void setStartTime(long ms)
	{
		this.startTime = ms;
	}

	public float getCurrentValue(){
		return this.currentValue;
	}
	
	public void addSample(float value){
		if(this.history == null){
			// History starts with room for 4 and doubles when full; the fifth sample copies it
			// into an array of 8.
			this.history = new float[4];
			this.historyCount = 0;
		}
		this.historyCount++;
		if(this.historyCount > this.history.length){
			float[] tmp = new float[this.history.length*2];
			for(int i=0; i<this.history.length; i++)
			{
				tmp[i] = this.history[i];
			}
			this.history = tmp;
		}
		this.history[this.historyCount-1] = value;
		this.recalculate();
	}
	
	protected void recalculate(){
		// currentValue is base times (1 + sum of samples), floored at zero: base 0.5 with samples
		// 0.2 and -0.1 gives 0.55, while one sample of -1.5 gives 0.
		float value = 1.0f;
		for(int i=0; i<this.historyCount; i++){
			value += this.history[i];
		}
		
		value = value < 0.0f ? 0.0f : value;
		
		this.currentValue = this.baseValue * value;
	}

	@Override
	public boolean isEnabled()
	{
		return this.enabled;
	}

	@Override
	public boolean isLimited()
	{
		return this.limited;
	}
	
	public void setBaseValue(float base){
		this.baseValue = base;
	}

	public boolean isStackable()
	{
		return stackable;
	}

	public void setStackable(boolean stackable)
	{
		this.stackable = stackable;
	}
	
	
}
