/*
 * Sets up and starts the boss-stage collectibles. createCoinObjects, run from onAddedToGameEntity,
 * clones one template into three pickup slots and another into an 8 by 20 grid of coins. Later,
 * startRace or startPickups places them around the boss car and raises the running or pickupActive
 * flag. BossItemTickHandler is registered here as a timed trigger and animates the objects each
 * tick through the package-visible fields and the static vectors. Both start methods index the
 * arrays that createCoinObjects fills, so they must run after attachment.
 */
package com.mz.racing.play.components;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.RaceConfig;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BossItemComponent extends Component {
	/**
	 * These static scratch vectors are shared by every instance and by BossItemTickHandler. Each
	 * caller overwrites them before reading, so no value stored here survives from one method to
	 * another.
	 */
	protected static SimpleVector offsetVector = SimpleVector.a();
	protected static SimpleVector anchorPosition = SimpleVector.a();
	protected static SimpleVector pickupPosition = SimpleVector.a();
	protected static SimpleVector upAxis = SimpleVector.a();
	protected static SimpleVector rotationAxis = SimpleVector.a();
	protected static SimpleVector bossOrigin = SimpleVector.a();

	protected static SimpleVector coinPosition = SimpleVector.a();

	protected TriggerListener enterListener = null;
	protected TriggerListener tickListener = null;

	protected Object3D[] pickupObjects = new Object3D[3];
	/**
	 * Coins are indexed [column][row]. In startRace the first index sets the x offset and the
	 * second sets the z offset, and each coin has a matching millisecond entry in coinTimers.
	 */
	protected Object3D[][] coinObjects = new Object3D[8][20];
	protected long[][] coinTimers = new long[8][20];
	protected SimpleVector[] pickupPositions = new SimpleVector[3];
	protected SimpleVector[] pickupTargets = new SimpleVector[3];

	protected SimpleVector spareVector = SimpleVector.a();

	protected int pickupCount = 0;
	protected boolean pickupActive = false;
	protected boolean running;
	protected boolean ready;
	protected MoveComponent bossMove = null;
	protected MoveComponent playerMove = null;
	protected ModelComponent bossModel = null;
	protected ModelComponent playerModel = null;
	/**
	 * Holds milliseconds per pickup. startPickups seeds them at 0, 500 and 1000, and the tick
	 * handler awards an item once a timer reaches 2000.
	 */
	protected long[] pickupTimers = new long[3];
	protected GameEntity playerEntity = null;
	protected GameEntity bossEntity = null;
	protected RaceConfig.Attribute[] itemWeights;
	protected RandomCreateObjects.PICKABLE_ITEM_TYPE itemType;

	public BossItemComponent(final RaceConfig.Attribute[] weights) {
		super();
		itemWeights = weights;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.ITEM_BOSS;
	}

	/**
	 * Adds each weight in itemWeights to a running total and takes the first name whose total
	 * exceeds val. With weights 0.2, 0.5, 0.3 and val 0.6 the totals are 0.2 then 0.7, so the
	 * second name wins. If no total exceeds val, or the name is empty, it returns 0 and leaves
	 * itemType unchanged. A name that is not in PICKABLE_ITEM_TYPE makes valueOf throw
	 * IllegalArgumentException.
	 */
	protected int chooseItemType() {
		int result = 0;
		float val = MathUtil.randomFloat();
		float current = 0;
		String name = null;
		for (RaceConfig.Attribute item : itemWeights) {
			current += item.value;
			if (current > val) {
				name = item.name;
				break;
			}
		}
		if (name != null && !name.isEmpty()) {
			itemType = RandomCreateObjects.PICKABLE_ITEM_TYPE.valueOf(name);
			result = itemType.ordinal();
		}
		return result;
	}

	protected int getRewardLevel() {
		return 1;
	}

	public void createCoinObjects() {
		try {
			// The tick handler ignores coins until startRace sets running. Setting ready to true
			// lets the first running tick go ahead.
			running = false;
			ready = true;
			Object3D pickableTemp = Res.loader.load("pickable_item");
			Object3D gold = Res.loader.load("gold");
			// Only the pickup template is asserted. Any exception below is printed and swallowed,
			// which leaves the remaining slots null.
			Assertions.assertNotNull(pickableTemp);
			for (int i = 0; i < pickupObjects.length; i++) {
				pickupObjects[i] = ModelLoader.cloneObject(pickableTemp, true,
						true);
				pickupObjects[i].f(1.5F);
				getGameContext().getWorld().b(
						pickupObjects[i]);
				pickupObjects[i].b(false);
				pickupPositions[i] = SimpleVector.a();
				pickupTargets[i] = SimpleVector.a();
			}
			for (int i = 0; i < coinObjects.length; i++) {
				for (int k = 0; k < coinObjects[i].length; k++) {
					coinObjects[i][k] = ModelLoader
							.cloneObject(gold, true, true);
					coinObjects[i][k].f(4.0F);
					getGameContext().getWorld().b(
							coinObjects[i][k]);
					// Coin timers start at 0 here, and startRace only adds to them.
					coinTimers[i][k] = 0;
					coinObjects[i][k].b(false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		createCoinObjects();
		// The tick handler is created after the objects exist, because it walks these arrays once
		// running or pickupActive is set.
		tickListener = new BossItemTickHandler(this, this);
		gameEntity.getUpdateTriggers().add(enterListener);
		gameEntity.getTimedTriggers().add(tickListener);

	}

	public void startRace() {
		// The boss and player entities are fetched fresh from the race data on each call. The tick
		// handler fills the player fields only when they are still null.
		bossEntity = GameInterface.getInstance().getRace().getRaceData().bossCar;
		bossModel = (ModelComponent) bossEntity
				.getComponent(ComponentType.MODEL3D);
		bossMove = (MoveComponent) bossEntity.getComponent(ComponentType.MOVE);
		playerEntity = GameInterface.getInstance().getRace().getRaceData().playerCar;
		playerModel = (ModelComponent) playerEntity
				.getComponent(ComponentType.MODEL3D);
		playerMove = (MoveComponent) playerEntity
				.getComponent(ComponentType.MOVE);
		bossModel.position(bossOrigin);
		for (int i = 0; i < coinObjects.length; i++) {
			for (int k = 0; k < coinObjects[i].length; k++) {
				coinPosition.b(bossOrigin);
				// Column i gets an x offset of 8*(i-3.5), from -28 for column 0 to 28 for column
				// 7. Row k gets a z offset of 20*k. The whole offset then goes through
				// offsetVector.c(10.0F).
				offsetVector.b(
						(float) (8.0 * (i - 3.5)), 1.0f, 20 * k);
				offsetVector.c(10.0F);
				coinPosition.l(offsetVector);
				coinObjects[i][k].w().a();
				coinObjects[i][k].a(coinPosition);
				// Adds a 25 ms head start per column, so column 7 gets 175. Higher columns
				// therefore reach the tick handler's 1000 ms collection point first.
				coinTimers[i][k] += 25 * i;
				coinObjects[i][k].b(true);
			}
		}
		running = true;
		{
			Message msg = Message.obtain();
			msg.what = 32;
			msg.arg1 = 1;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}

	}

	public void startPickups() {
		bossEntity = GameInterface.getInstance().getRace().getRaceData().bossCar;
		bossModel = (ModelComponent) bossEntity
				.getComponent(ComponentType.MODEL3D);
		bossMove = (MoveComponent) bossEntity.getComponent(ComponentType.MOVE);
		playerEntity = GameInterface.getInstance().getRace().getRaceData().playerCar;
		playerModel = (ModelComponent) playerEntity
				.getComponent(ComponentType.MODEL3D);
		playerMove = (MoveComponent) playerEntity
				.getComponent(ComponentType.MOVE);
		pickupCount = 3;
		bossModel.position(pickupPositions[2]);
		// pickupPositions[2] is the shared spawn point: the boss position with y mirrored and
		// raised by 50, so a y of 10 becomes 40.
		pickupPositions[2].y = -pickupPositions[2].y + 50;
		for (int i = 0; i < pickupCount; i++) {
			// Targets sit 150 apart in x (-150, 0, 150) and 20 above the spawn point. The tick
			// handler rewrites their z on every tick.
			pickupTargets[i].b((i - 1) * 150, pickupPositions[2].y + 20, 0);
			pickupObjects[i].A();
			pickupObjects[i].a(pickupPositions[2]);
			pickupObjects[i].b(true);
			// Staggers the three pickups by 500 ms each.
			pickupTimers[i] = 500 * i;
		}
		pickupActive = true;
	}



	@Override
	public void destroy() {
		// Listeners are detached only when the component is attached to an entity. The pickup and
		// coin references are then dropped, after each object has been passed to the world.
		if (mGameEntity != null) {
			mGameEntity.getUpdateTriggers().remove(enterListener);
			mGameEntity.getTimedTriggers().remove(this.tickListener);
		}
		for (int i = 0; i < pickupObjects.length; i++) {
			getGameContext().getWorld().a(
					pickupObjects[i]);
			pickupObjects[i] = null;
			pickupPositions[i] = null;
		}
		for (int i = 0; i < coinObjects.length; i++) {
			for (int k = 0; k < coinObjects[i].length; k++) {
				getGameContext().getWorld().a(
						coinObjects[i][k]);
				coinObjects[i][k] = null;
			}
		}

	}

}
