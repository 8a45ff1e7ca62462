/*
 * Contract for an entity's buff component, which BuffManager implements: adding buff data,
 * per-frame update, reset, lookups by type and iteration.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

import java.util.Iterator;

public interface IComBuff
{	
	public enum EBuffType{
		ENONE,
		EDEFAULT,
		EACCELERATOR,
		EEXTRA_SPEED,
		ELIMIT_SPPED,
		ESTAGNATION,
		EINVINCIBILITY,
		EDEFENSIVE_ALL,
		EACCELERATOR_MODIFIER,
		EORIGINMAXSPEED
	}

	/**
	 * In BuffManager this returns null when the data is defended, merged, or has no handler.
	 */
	public BuffAction addBuff(BuffData buff);

	public void update(long dt);

	public void resetAll();
	
	public void attach(GameEntity owner);
	
	public boolean containsType(EBuffType type); 
	public boolean containsTypeWithId(EBuffType type,int id);
	
	public void reset();
	
	public Iterator<BuffAction> iterator();
}
