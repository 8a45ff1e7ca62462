/*
 * Shield data that is always enabled and never limited, so shields are never refused in
 * BuffManager and never stopped by another shield.
 */
package com.mz.racing.play.buff;

public class DefenseData extends BuffData
{
	public DefenseData(int id, long startTime)
	{
		super(IComBuff.EBuffType.EDEFENSIVE_ALL, id, startTime);
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}
	
	@Override
	public boolean isLimited()
	{
		return false;
	}
}
