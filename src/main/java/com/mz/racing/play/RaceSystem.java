package com.mz.racing.play;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.system.GameSystem;

/**
 * 所有赛车比赛系统的基类.
 * 
 */
public abstract class RaceSystem extends GameSystem
{

	public RaceSystem(GameContext context_)
	{
		super(context_);
	}

	/**
	 * 子类可以覆写以完成系统内部的“完成”工作, 例如输出结果之类的.
	 */
	protected void onFinished()
	{
	};

	/**
	 * 子类可以覆写以完成系统内部的“正在结束”工作, 例如输出结果之类的.
	 */
	protected void onFinishing()
	{
	};
	
	/**
	 * 子类可以覆写以完成系统内部的“启动”工作.
	 */
	protected void onStart()
	{
	};

	/**
	 * 子类可以覆写以完成系统内部的“预备启动”工作.
	 */
	protected void onPreStart()
	{
	};
	
	/**
	 * 子类可以覆写以完成系统在被移出Race时的工作.
	 */
	protected void onRemoved()
	{
	};
	
	protected void onQuit()
	{
		
	};

	/**
	 * Subclasses override this to hold their own work while the race is paused.
	 */
	public void onPause()
	{
	}
	
	/**
	 * 只在开始或预备开始状态下更新.
	 */
	protected boolean canUpdate(Race.State state)
	{
		// Subclasses override this to update in other states; ParticleManager returns true for
		// all.
		return (state == Race.State.START || state == Race.State.PRESTART );
	}
	
	/**
	 * A subclass with its own static sGetType must also override this, since static methods are
	 * not chosen per instance. BasePlayerMovementSystem does both.
	 */
	public ESystemType getType()
	{
		return sGetType();
	}
	
	public static ESystemType sGetType()
	{
		return ESystemType.ENONE;
	}
	
	
}
