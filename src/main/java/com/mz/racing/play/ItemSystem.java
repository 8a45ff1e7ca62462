/*
 * Drives race items for every car. It gathers the NPC cars and the player car into parallel
 * arrays, looks up each car's item holder, ticks every holder each frame and destroys them on
 * teardown. Item-use messages with id 4000 arrive through onMessage and are routed to the
 * attacking car's holder; the player is assumed when no attacker is set. The static equipItem
 * attaches a weapon component when needed and adds one item object of the requested type.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ItemHolder;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.ArmorItem;
import com.mz.racing.play.item.AcceleratorItem;
import com.mz.racing.play.item.ClawItem;
import com.mz.racing.play.item.CobwebItem;
import com.mz.racing.play.item.CrossbowItem;
import com.mz.racing.play.item.DeceleratorItem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.GearItem;
import com.mz.racing.play.item.InvisibleItem;
import com.mz.racing.play.item.ItemContext;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.MicroAirVehicleItem;
import com.mz.racing.play.item.NitrogenItem;
import com.mz.racing.play.item.ThunderItem;
import com.threed.jpct.SimpleVector;

public class ItemSystem extends RaceSystem implements Race.MessageListener,
        Race.QueryListener {
    protected GameEntity playerCar;
    protected GameEntity[] npcCars;
    /**
     * All cars in one array: NPCs first in race-data order, with the player last at index carCount
     * - 1.
     */
    protected GameEntity[] allCars;
    protected RaceComponentBase[] npcAi;
    /**
     * NPC count plus one for the player, or 1 when the race has no NPC array.
     */
    protected int carCount;
    protected ItemHolder[] itemSystems;
    private Race race;
    protected SimpleVector position = new SimpleVector();

    public ItemSystem(Race gameContext) {
        super(gameContext.getGameContext());
        RaceScene peripherals = gameContext.getRaceData();
        this.race = gameContext;
        this.playerCar = peripherals.playerCar;
        // With 3 NPCs, carCount is 4, the NPC and AI arrays get 3 slots and the player lands in
        // allCars[3]. With no NPC array, the loop below runs zero times.
        if (peripherals.npcCars != null) {
            carCount = gameContext.getRaceData().npcCars.length + 1;
            npcCars = new GameEntity[carCount - 1];
            npcAi = new RaceComponentBase[carCount - 1];
        } else {
            carCount = 1;
            npcCars = null;
            npcAi = null;
        }
        allCars = new GameEntity[carCount];
        for (int index = 0; index < carCount - 1; index++) {
            npcCars[index] = gameContext.getRaceData().npcCars[index];
            // Caches each NPC's AI component, cast to RaceComponentBase, at the same index as the
            // car.
            npcAi[index] = (RaceComponentBase) npcCars[index].getComponent(Component
                    .ComponentType.AI);
            allCars[index] = npcCars[index];
        }
        allCars[carCount - 1] = playerCar;
        // Item holders are looked up only after the car arrays are filled, and they use the same
        // index order.
        initItemSystems();

        // Registration makes the race call onMessage on this system for these message ids.
        gameContext.registerMessageListener(4000, this); // /注册消息处理方法
        gameContext.registerMessageListener(4200, this);

        gameContext.registerQueryListener(131, this);
        gameContext.registerQueryListener(130, this);
        gameContext.registerQueryListener(141, this);

        ItemManager.countMissingItems();
    }

    private void initItemSystems() {
        // Same index layout as allCars: NPC holders first, with the player's holder in the last
        // slot.
        itemSystems = new ItemHolder[carCount];
        for (int index = 0; index < carCount - 1; index++) {
            itemSystems[index] = (ItemHolder) npcCars[index]
                    .getComponent(WeaponComponent.weaponType());
        }
        itemSystems[carCount - 1] = (ItemHolder) playerCar
                .getComponent(WeaponComponent.weaponType());
    }

    @Override
    public Object query2(int type, Object[] objs) {
        return null;
    }

    @Override
    public void onMessage(int type, Object[] objs) {
        switch (type) {
            case 4000:
                // The first argument must be an ItemContext; the assertion rejects a null one
                // before dispatch.
                ItemContext context = (ItemContext) objs[0];
                Assertions.assertNotNull(context);
                dispatchItem(context, race);
                break;
            default:
                Logger.error("###Error?? ItemSystemBase.handleMessage Type:" + type);
                break;
        }
    }

    @Override
    public void update(long dt) {
        // Null slots are skipped, so a car without an item holder is simply not ticked.
        if (itemSystems != null) {
            for (int index = 0; index < itemSystems.length; index++) {
                if (itemSystems[index] != null) {
                    itemSystems[index].update(dt);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Holders are destroyed before the base teardown runs; null slots are skipped.
        for (int index = 0; index < itemSystems.length; index++) {
            if (itemSystems[index] != null) {
                itemSystems[index].destroy();
            }
        }
        super.onDestroy();
    }

    private void dispatchItem(ItemContext context, Race gameContext) {
        // A context with no attacker is treated as the player using the item. The context is
        // changed in place, so the item also sees the player as the attacker.
        if (context.attacker == null) {
            context.attacker = playerCar;
        }

        ItemHolder container = (ItemHolder) context.attacker
                .getComponent(WeaponComponent.weaponType());

        // The attacker must carry an item holder; useItem receives both the context and the race.
        Assertions.assertNotNull(container);
        container.useItem(context, gameContext);
    }

    public static ESystemType getSystemType() {
        return ESystemType.EItemSystem;
    }

    @Override
    public ESystemType getType() {
        return getSystemType();
    }

    public static void equipItem(GameEntity e, EItemType itemType) {
        // Creates and attaches a weapon component when the entity has none, so equipping also
        // works on a bare entity.
        WeaponComponent comp = (WeaponComponent) e
                .getComponent(Component.ComponentType.WEAPON);
        if (comp == null) {
            comp = WeaponComponent.create();
            e.addComponent(comp);
        }
        DebugLog.log("ItemEquip", "Log.on.ItemEquiped" +itemType);
        
        // Each type builds one new item bound to the entity. EDEFENSE maps to InvisibleItem, and a
        // type with no case here adds nothing.
        switch (itemType) {
            case ETHUNDER:
                comp.addItem(new ThunderItem(e));
                break;
            case EACCELERATOR:
                comp.addItem(new AcceleratorItem(e));
                break;
            case EDECELERATOR:
                comp.addItem(new DeceleratorItem(e));
                break;
            case EMICRO_AIR_VEHICLE:
                comp.addItem(new MicroAirVehicleItem(e));
                break;
            case EDEFENSE:
                comp.addItem(new InvisibleItem(e));
                break;
            case ECROSSBOW:
                comp.addItem(new CrossbowItem(e));
                break;
            case ECLAW:
                comp.addItem(new ClawItem(e));
                break;
            case ECOBWEB:
                comp.addItem(new CobwebItem(e));
                break;
            case EGEAR:
                comp.addItem(new GearItem(e));
                break;
            case EARMOR:
                comp.addItem(new ArmorItem(e));
                break;

            case ENITROGEN_INTENSIFY:
                comp.addItem(new NitrogenItem(e));
                break;
        }
    }
}
