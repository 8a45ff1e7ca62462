/*
 * Item holder component that keeps item behaviours in growable slots, updates them each frame, and
 * uses the one whose type matches an item context. The slots exist only after the component is
 * added to an entity. addItem appends and resets each item. useItem picks the first matching slot
 * and notifies the character skill system when the attacker is active. destroy deactivates and
 * clears every slot.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemContext;
import com.mz.racing.play.item.TypedItemBehavior;

public class WeaponComponent extends Component implements ItemHolder {

	protected TypedItemBehavior[] slots = null;
    protected int count = 0;

	/**
	 * Protected, so instances come from create.
	 */
	protected WeaponComponent() {
	}

    public static ComponentType weaponType() {
        return ComponentType.WEAPON;
    }

    public static WeaponComponent create() {
        return new WeaponComponent();
    }

    @Override
    public void onAddedToGameEntity(GameEntity gameEntity) {
        super.onAddedToGameEntity(gameEntity);
		// Starts with five slots; addItem grows the array as needed.
		slots = new TypedItemBehavior[5];
    }

    @Override
    public void update(long elapsed) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				slots[i].update(elapsed);
            }
        }
    }

    @Override
    public ComponentType getType() {
        return weaponType();
    }

    public void destroy() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].deactivate();
                slots[i] = null;
            }
        }
    }

    @Override
    public void useItem(ItemContext itemContext, Race race) {
        // updateItemType supplies the type to look up. Slots are searched in order and the first
        // match wins.
        TypedItemBehavior item = findItem(itemContext.updateItemType());
        if (item != null) {
            item.use(itemContext, race);

            GameEntity attacker = itemContext.attacker;
            // The skill system is told of the use only when the attacker is active.
            if (attacker.isActive()) {
                CharacterSkillSystem.getInstance().onUseItem(item.getItemType());
            }
        }
    }

    public TypedItemBehavior findItem(EItemType itemType) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                if (slots[i].getItemType() == itemType) {
                    return slots[i];
                }
            }
        }

        return null;
    }

    public boolean addItem(TypedItemBehavior item) {
        // resize
        if (++count > slots.length) {
            TypedItemBehavior[] newslots = new TypedItemBehavior[slots.length * 2];
            for (int i = 0; i < slots.length; i++) {
                newslots[i] = slots[i];
            }
            slots = newslots;
        }
        slots[count-1] = item;
        item.reset();
        return true;
    }

}
