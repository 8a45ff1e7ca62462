/*
 * Buff component for one entity: it keeps the entity's active buff handlers, admits new buff data
 * and turns the buffs into speed values each frame. attach must run first so that owner and
 * waypoint are known. addBuff checks, in order, whether the data is defended against, merged into
 * an existing buff, or new. New data is first shown to existing buffs through onAdded, then built
 * by type, stored and attached. update writes locked speed, max speed and speed offset to the
 * owner's move component, then updates every buff and removes finished ones.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ComWayPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class BuffManager implements IComBuff, Iterable<BuffAction>
{
	protected float speedFactor = 1.0f;
	private GameEntity owner;
	private ComWayPoint wayPoint;
	private ArrayList<BuffAction> buffs = new ArrayList<BuffAction>(8);
	
	public Iterator<BuffAction> iterator()
	{
		return this.buffs.iterator();
	}
	
	protected void notifyBuffs(BuffData data)
	{
		BuffAction b = null;
		for(int i=0; i<this.buffs.size(); i++)
		{
			b = this.buffs.get(i);
			if(b != null){
				b.onAdded(data);
			}
		}
	}
	
	protected boolean isDefended(BuffData data)
	{
		Assertions.check(data != null);
		boolean destroyed = false;
		// Limited data is refused while the owner's waypoint reports being in the air, before any
		// buff is asked; non-limited data always gets through.
		if(data.isLimited() && this.wayPoint != null && this.wayPoint.isInAir()){
			DebugLog.log("DevA","In air, cannot be attacked.");
			destroyed = true;
		}else{
			// Otherwise, limited and defensible data is refused if any held buff reports it
			// compatible, as DefenseBuff does.
			if(data.isLimited() && data.isDefensible()){
				BuffAction b = null;
				for(int i=0; i<this.buffs.size(); i++){
					b = this.buffs.get(i);
					if(b.isCompatible(data)){
						DebugLog.log("Item",b.getType() + " defenced " + data.getType());					
						destroyed = true;
						break;
					}
				}
			}
		}
		
		return destroyed;
	}
	
	protected boolean refreshExisting(BuffData data)
	{
		boolean handled = false;
		BuffAction b = null;
		for(int i=0; i<this.buffs.size(); i++){
			b = this.buffs.get(i);
			// Only the first buff of the same type that accepts the data is refreshed; the shown
			// buffs inherit canMerge false, so for them this never matches.
			if(b.getType() == data.getType() && b.canMerge(data)){
				b.refresh(data);
				handled = true;
				break;
			}
		}	
		
		return handled;
	}
	
	@Override
	public BuffAction addBuff(BuffData data)
	{
		BuffAction b = null;

		if(this.isDefended(data) == false)
		{
			if(this.refreshExisting(data) == false)
			{		
				// Because notification comes before the new handler is added, a modifier does not
				// see its own data, while modifiers already held can rescale incoming accelerator
				// data.
				this.notifyBuffs(data);
				
				b = createBuff(data);
				// A limit-speed buff has no handler, so nothing is added for it.
				if(b != null){
					this.buffs.add(b);
					b.attachEntity(this.owner);
				}
			}
		}
		
		return b;
	}

	public BuffAction createBuff(BuffData data)
	{
		BuffAction b = null;
		switch(data.getType())
		{
			case EACCELERATOR:					
				b = AcceleratorBuff.create(data);
				break;
			case EEXTRA_SPEED:
				b = ExtraSpeedHandler.create(data);
				break;
			case ELIMIT_SPPED:
				break;
			case ESTAGNATION:
				b = StagnationHandler.create(data);
				break;
			case EINVINCIBILITY:
				b = InvincibilityHandler.create(data);
				break;
			case EDEFENSIVE_ALL:
				b = DefenseBuff.create(data);
				break;
			case EACCELERATOR_MODIFIER: {
				b = AcceleratorModifierBuff.create(data);
				break;
			}
			case EORIGINMAXSPEED: {
				b = OriginMaxSpeedHandler.create(data);
				break;
			}
			// ENONE and EDEFAULT have no case and end up here.
			default: 
				throw new RuntimeException("DevB: Failed crate buff, please check the buffData!!!");
		}

		return b;
	}
	
	@Override
	public void update(long dt)
	{
		if(this.owner != null){			
			MoveComponent mc = (MoveComponent) this.owner.getComponent(Component.ComponentType.MOVE);
			if(null != mc)
			{
				//calculate speed properties
				mc.setLockedSpeed(this.calcMaxSpeedFactor() * mc.getTargetSpeed());
				mc.setMaxSpeed(this.calcAccelerator() * mc.getLockedSpeed());
				mc.setSpeedOffset(this.calcExtraSpeed());
			}
			// Walking backwards lets remove(i) drop a finished buff without skipping the one after
			// it.
			for(int i = this.buffs.size()-1; i >= 0; i--){
				BuffAction monitor = this.buffs.get(i);
				monitor.update(dt);
				if(monitor.isFinished()){
					monitor.detachEntity(this.owner);
					this.buffs.remove(i);
				}
			}
		}
	}
	
	public void attach(GameEntity owner)
	{
		this.owner = owner;
		this.wayPoint = (ComWayPoint) owner.getComponent(Component.ComponentType.WAYPOINT);
	}
	
	public boolean containsType(EBuffType type)
	{
		BuffAction buff;
		boolean found = false;
		for(int i=0; i<this.buffs.size(); i++)
		{
			buff = this.buffs.get(i);
			if(buff.getType() == type)
			{
				found = true;
				break;
			}
		}
		
		return found;
	}

	@Override
	public boolean containsTypeWithId(EBuffType type, int id)
	{
		BuffAction buff;
		boolean found = false;
		for(int i=0; i<this.buffs.size(); i++)
		{
			buff = this.buffs.get(i);
			// getStacks returns the data id, so this matches on both type and id.
			if(buff.getType() == type && buff.getStacks() == id)
			{
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	public void reset(){
		// Each buff is stopped and detached before the list is cleared, so none is updated again.
		for(int i=this.buffs.size()-1; i >= 0; i--){
			BuffAction m = this.buffs.get(i);
			m.stop();
			m.detachEntity(this.owner);
		}
			
		this.buffs.clear();
	}

	protected float calcMaxSpeedFactor()
	{
		// Returns 1 plus every origin max speed bonus, floored at zero; an origin max speed buff
		// without the cooperative flag throws.
		float factor = 1.0f;
		BuffAction buff = null;
		OriginMaxSpeedHandler sb = null;
		for(int i=0; i<this.buffs.size(); i++)
		{
			buff = this.buffs.get(i);
			if(buff != null && buff.getType() == EBuffType.EORIGINMAXSPEED)
			{
				sb = (OriginMaxSpeedHandler)buff;
				// flag 2: cooperative buff
				if( (sb.getPriority() & 2) == 0)
				{
					throw new RuntimeException("OriginMaxSpeedBuff flag is not IBuff.ECooperation, ask DevB!");
				}
				factor += sb.getOriginMaxSpeed();
			}
		}
		
		factor = factor < 0 ? 0 : factor;
		return factor;
	}
	
	protected float calcAccelerator()
	{
		float value = 0.0f;
		float factor = 1.0f;
		boolean overriding = false;
		BuffAction buff = null;
		float max = 0, min = 0;
		float cooperate = 0, cooperateMax=0;
		// Non-cooperative values keep only the strongest boost and the strongest slowdown, while
		// cooperative values are summed. Example: non-cooperative 0.5, 0.3 and -0.4 with
		// cooperative 0.2 give 1 + 0.5 - 0.4 + 0.2 = 1.3.
		for(int i=0; i<this.buffs.size(); i++)
		{
			buff = this.buffs.get(i);
			if(buff != null && buff.getType() == EBuffType.EACCELERATOR)
			{
				value = ((AcceleratorBuff)buff).getAcceleratorData().getCurrentValue();

				// flag 2: cooperative buff
				if((buff.getPriority() & 2) == 0)
				{
					//不是叠加的只处理一个buff，且取效果最大的(强)
					if(value > 0){ //加速，取最大的加速
						max = (max < value) ? value : max;
					}else{ //减速，取最大的减速
						min = (min > value) ? value : min;
					}
				}
				else
				{
					//是叠加的加上去
					if(value > 0){ //加速
						cooperate += value;
					}else{ //减速
						cooperateMax += value;
					}
				}
				
				// flag 8: this buff overrides the others
				if((buff.getPriority() & 8) != 0)
				{
					// The overriding value replaces the non-cooperative boost and zeroes the
					// slowdown and cooperative boost, and later buffs are not read; cooperative
					// slowdowns already summed still apply.
					overriding = true;
					max = value;
					min = 0;
					cooperate = 0;
					break;
				}
			}
		}

		factor += max + min + cooperate + cooperateMax;
		factor = factor < 0 ? 0 : factor;
		
		if(overriding)
		{
			this.speedFactor = factor;
		}
		else
		{
			// Without an override the factor is eased from the last value by MathUtil.approach
			// with step 0.1. An override applies at once.
			factor = MathUtil.approach(this.speedFactor, factor, 0.1f);
			this.speedFactor = factor;
		}
		
		return factor;
	}
	
	protected float calcExtraSpeed()
	{
		float extra = 0.0f;
		BuffAction buff = null;
		ExtraSpeedHandler exb = null;
		for(int i=0; i<this.buffs.size(); i++)
		{
			buff = this.buffs.get(i);
			if(buff != null && buff.getType() == EBuffType.EEXTRA_SPEED)
			{
				exb = (ExtraSpeedHandler)buff;
				// flag 2: cooperative buff
				if( (exb.getPriority() & 2) == 0)
				{
					throw new RuntimeException("ExtraSpeedBuff flag is not IBuff.ECooperation, ask DevB!");
				}
				// Bonuses are summed with no floor, and each buff must carry the cooperative flag
				// or this throws.
				extra += exb.getBonus();
			}
		}
		
		return extra;
	}

	@Override
	public void resetAll() {
		this.reset();
	}
}
