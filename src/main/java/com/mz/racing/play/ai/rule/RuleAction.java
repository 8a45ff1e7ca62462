/*
 * Updatable that fires an item from an NPC car. Each update fills one reused ItemContext with the
 * attacker, item id and type, target and multiplier, then sends it through
 * RaceLauncher.sendItemUse.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.AIAttribute;
import com.mz.racing.play.data.RaceSession.Slot;
import com.mz.racing.play.item.ItemContext;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.util.RaceLauncher;

public class RuleAction implements Rule.Updatable
{
	private AIAttribute aiAttribute;
	private GameEntity npcCar;
	private GameEntity targetCar;
	private int slot;
	ItemContext info = new ItemContext();
	private EmptyItemListener listener;
	private Slot data;
	private Race race;
	private boolean useRaceLookup;

	/**
	 * RuleAction 带 race的
	 * @param race
	 * @param ruleData
	 * @param npcCar
	 * @param targetCar
	 * @param useRaceLookup
	 */
	public RuleAction(Race race, Slot ruleData, GameEntity npcCar, GameEntity targetCar, boolean useRaceLookup)
	{
		this.npcCar = npcCar;
		this.targetCar = targetCar;
		// ruleData must be non-null, since its type becomes the item id.
		this.slot = ruleData.getType();
		this.data = ruleData;
		this.listener = new EmptyItemListener();
		this.race = race;
		this.useRaceLookup = useRaceLookup;
	}
	
	/**
	 * RuleAction
	 * @param ruleData
	 * @param npcCar
	 * @param targetCar
	 */
	public RuleAction(Slot ruleData, GameEntity npcCar, GameEntity targetCar)
	{
		// This form leaves race unset and useRaceLookup false, so targetCar stays the one passed
		// in.
		this.npcCar = npcCar;
		this.targetCar = targetCar;
		this.slot = ruleData.getType();
		this.data = ruleData;
		this.listener = new EmptyItemListener();
	}

	@Override
	public void update(long dt)
	{
		info.attacker = npcCar;
		info.itemId = slot;
		info.itemType = ItemManager.getItemType(slot);
		// With race lookup, the target is the car directly ahead, recomputed on each use.
		if(useRaceLookup)
			this.targetCar = CarAheadFinder.findCarAhead(race, npcCar);
		// Having no target marks the item context active.
		if(this.targetCar == null)
			info.active = true;
		else
			info.active = false;
		// Because info is reused, a slot without a part keeps the multiplier from an earlier use.
		if(data != null && data.getPart() != null)
			info.multiplier = data.getPart().getMultiplier();
		info.target = this.targetCar;
		info.callback = listener;
		RaceLauncher.sendItemUse(info);
		if (aiAttribute != null)
		{
			// Item usage for this slot is lowered by one after each send.
			aiAttribute.addItemUsage(slot, -1);
		}
	}

	/**
	 * Callback with no behaviour of its own, passed as the item callback.
	 */
	class EmptyItemListener implements ItemContext.ItemCallback
	{

	}

}
