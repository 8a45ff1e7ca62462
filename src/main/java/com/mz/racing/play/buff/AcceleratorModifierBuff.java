/*
 * Handler that changes other accelerator data instead of acting itself. Its attach and detach do
 * nothing, and BuffManager calls onAdded with each incoming BuffData before that data's handler is
 * created.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

public class AcceleratorModifierBuff extends AbstractBuff
{
	protected AcceleratorModifierBuff(BuffData buff)
	{
		super(buff);
	}

	public static IComBuff.EBuffType typeOf()
	{
		return IComBuff.EBuffType.EACCELERATOR_MODIFIER;
	}
	
	static BuffAction create(BuffData data)
	{
		return (AcceleratorModifierBuff.typeOf() == data.getType())?new AcceleratorModifierBuff(data):null;
	}
	
	@Override
	public IComBuff.EBuffType getType()
	{
		return IComBuff.EBuffType.EACCELERATOR_MODIFIER;
	}
	
	@Override
	protected void onAttach(GameEntity parent)
	{		
	}

	@Override
	protected void onDetach(GameEntity parent)
	{
	}
	
	@Override
	public void refresh(BuffData buff)
	{
	}
	
	@Override
	public void onAdded(BuffData buff)
	{
		// While not finished, hands the incoming data to this modifier's data, which scales only
		// AcceleratorData.
		if(!this.isFinished())
		{		
			// The cast requires that data of this type be an AcceleratorModifierData.
			AcceleratorModifierData acceleratorData = (AcceleratorModifierData)this.data;
			if(acceleratorData != null){
				acceleratorData.applyTo(buff);
			}
		}
	}
	
	@Override
	public boolean isContinuous()
	{
		return false;
	}
}
