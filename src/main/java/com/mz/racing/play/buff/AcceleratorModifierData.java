/*
 * Modifier settings whose applyTo adds its value as a sample to matching accelerator data.
 */
package com.mz.racing.play.buff;

public class AcceleratorModifierData extends BuffData
{
	protected  boolean requireEnabled = false;
	protected  boolean requireLimited = false;
	protected   float value;
	
	public AcceleratorModifierData(int id, long startTime, float value, boolean requireEnabled, boolean requireLimited)
	{
		super(IComBuff.EBuffType.EACCELERATOR_MODIFIER, id, startTime);
		this.value = value;
		this.requireEnabled = requireEnabled;
		this.requireLimited = requireLimited;
	}
	
	public void applyTo(BuffData buff)
	{
		if(buff instanceof AcceleratorData)
		{
			AcceleratorData acceleratorData =( (AcceleratorData)buff);
			if(acceleratorData != null){
				// A sample is added at most once per call. With requireEnabled true and
				// requireLimited false, enabled accelerators get the sample and disabled ones do
				// not.
				if(this.requireEnabled == acceleratorData.isEnabled())
				{
					acceleratorData.addSample(this.value);
				}
				else if(this.requireLimited == acceleratorData.isLimited())
				{
					acceleratorData.addSample(this.value);
				}
			}
		}
	}	
}
