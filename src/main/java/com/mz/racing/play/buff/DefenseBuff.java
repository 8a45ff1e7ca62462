/*
 * Shield handler. On attach it makes the owner's model partly transparent and stops every active,
 * continuous buff in the owner's buff component. While held, it blocks limited, defensible data in
 * BuffManager and blinks during its last 1.5 seconds. On detach it restores the model's
 * transparency and turns off effect looping.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.components.EffectComponent;

import java.util.Iterator;

public class DefenseBuff extends AbstractBuff
{
	protected ModelComponent model = null;
	private float warningTime = 1.5f;
	private float elapsed2;
	private int transparency = 30;
	
	protected DefenseBuff(DefenseData buff)
	{
		super(buff);
	}

	static BuffAction create(BuffData buff)
	{
		return (DefenseBuff.typeOf() == buff.getType()) ? new DefenseBuff((DefenseData)buff) : null;
	}

	public static IComBuff.EBuffType typeOf()
	{
		return IComBuff.EBuffType.EDEFENSIVE_ALL;
	}

	@Override
	public IComBuff.EBuffType getType()
	{
		return IComBuff.EBuffType.EDEFENSIVE_ALL;
	}

	@Override
	public void refresh(BuffData buff)
	{
	}
	
	@Override
	public void onAttach(GameEntity parent)
	{
		elapsed2 = 0;
		model = (ModelComponent) parent.getComponent(Component.ComponentType.MODEL3D);
		model.setTransparency(transparency);
		IComBuff manager = (IComBuff) parent.getComponent(Component.ComponentType.BUFF);
		
		// The new buff is already in the list here, but its own data is never limited, so it does
		// not stop itself.
		for(Iterator<BuffAction> i = manager.iterator(); i.hasNext(); )
		{
			BuffAction buff = i.next();
			if(buff.isActive() && buff.isContinuous())
			{
				buff.stop();
			}
		}		
	}

	@Override
	public void onDetach(GameEntity parent)
	{
		EffectComponent effect = (EffectComponent) parent.getComponent(Component.ComponentType.EFFECT);
		effect.looping = false;
		// model is set in onAttach, which must run before this.
		model.setTransparency(-1);
	}
	
	@Override
	public void update(long dt)
	{
		super.update(dt);
		
		if(running)
		{
			elapsed2 += dt * 0.001f;
			// Example: start time 5000 ms, so blinking starts after 3500 ms. At 4000 ms, 1000 mod
			// 400 is 200, giving transparency 30; at 4100 ms, 900 mod 400 is 100, giving -1.
			if (elapsed2 * 1000 > (data.getStartTime() - warningTime * 1000))
			{
				int remainTime = (int) (data.getStartTime() - elapsed2 * 1000);
				remainTime = remainTime % 400;
				if (remainTime < 200)
				{
					model.setTransparency(-1);
				}
				else
				{
					model.setTransparency(transparency);
				}
			}
		}
	}

	@Override
	public boolean isContinuous()
	{
		return data.isLimited();
	}

	@Override
	public boolean isCompatible(BuffData data)
	{
		return (data.isLimited() && data.isDefensible());
	}
}
