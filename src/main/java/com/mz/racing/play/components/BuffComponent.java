/*
 * Entity component that forwards every buff query and update to a BuffManager it creates in its
 * constructor. When the component is added to an entity, it attaches the manager to that entity so
 * buffs can act on it. update, reset and resetAll pass straight through. Callers may query by
 * Buff.BuffType, which is first mapped to an EBuffType, or by EBuffType directly.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.buff.BuffAction;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.BuffManager;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.item.ItemManager;

import java.util.Iterator;

public final class BuffComponent extends Component implements IComBuff {
	
	/**
	 * Typed as the interface, so each delegating method calls through IComBuff.
	 */
	private IComBuff buffs;

	public BuffComponent() {
		this.buffs = new BuffManager();
	}
	
	public BuffAction addBuff(BuffData data) {
		return this.buffs.addBuff(data);
	}

	public boolean hasBuffType(Buff.BuffType buff) {
		// ItemManager.toBuffEffect maps the item-side buff type onto the EBuffType the manager is
		// queried with.
		EBuffType bt = ItemManager.toBuffEffect(buff);
		return this.buffs.containsType(bt);
	}
	
	public boolean hasBuffType(EBuffType buffType) {
		return containsType(buffType);
	}

	@Override
	public boolean containsType(EBuffType buffType) {
		return this.buffs.containsType(buffType);
	}
	
	@Override
	public boolean containsTypeWithId(EBuffType buffType, int id) {
		return this.buffs.containsTypeWithId(buffType, id);
	}

	@Override
	public void reset() {
		this.buffs.reset();
	}

	@Override
	public void update(long elapsed) {
		this.buffs.update(elapsed);
	}

    @Override
    public ComponentType getType() {
        return ComponentType.BUFF;
    }

    /**
     * Static so callers can get the component type without an instance.
     */
    public static ComponentType buffType() {
        return ComponentType.BUFF;
    }

    @Override
    protected void onAddedToGameEntity(GameEntity gameEntity) {
        super.onAddedToGameEntity(gameEntity);
        this.buffs.attach(gameEntity);
    }

    @Override
	public Iterator<BuffAction> iterator() {
		return this.buffs.iterator();
	}

	@Override
	public void attach(GameEntity gameEntity) {
		this.buffs.attach(gameEntity);
	}

	@Override
	public void resetAll() {
		this.buffs.resetAll();
	}
	
}
