/*
 * Builds race entities (player cars, rival NPCs, civilians, big gold carriers and police) by
 * cloning shared models from Res and attaching components to a GameEntity. The public createCar,
 * createNpcCar and createCivilianCar calls choose a private builder from CarType and throw for any
 * type their switch does not list. Most racing cars go through setupCarModel, which attaches
 * model, movement, waypoint, buff, shadow, parts, rider or skin, skills, weapons and equipment.
 * Players then get setupCollision. Whether an entity is active is set before setupCarModel and
 * decides player-only steps such as the upgrade-level lookup, the session skill tree and
 * equipment.
 */
package com.mz.racing.play;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.bossfight.BossFightCivilianComponent;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ControllerComponent;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.EquipItemComponent;
import com.mz.racing.play.components.GoldCarrier;
import com.mz.racing.play.components.PoliceComponent;
import com.mz.racing.play.components.PrizeComponent;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.play.components.RandomWeightComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.components.SkillComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.data.Asset;
import com.mz.racing.play.data.Boost;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.data.GameConfig;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.data.PoliceCar;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.Upgrade;
import com.mz.racing.play.goldrace.GoldRaceAiBase;
import com.mz.racing.play.goldrace.GoldRaceBigCarComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

public class CarFactory {
	/**
	 * Read once when the class is initialised, so GameSession must already hold its configs the
	 * first time CarFactory is touched.
	 */
	static GameConfig raceData = GameSession.getInstance().getConfigs();
	/**
	 * Round-robin cursor into the NPC template array used by attachSkin. It is static, so it
	 * carries across races and is never reset here.
	 */
	private static int nextTemplateIndex = 0;

	public static enum CarType {
		PLAYER_OF_NORMAL_RACE, NPC_OF_NORMAL_RACE, PLAYER_OF_GOLD_RACE, PLAYER_OF_BOSS_FIGHT, NPC_OF_TIMING_RACE, NPC_OF_DEMOLITION_RACE, NPC_OF_BOSS_FIGHT, CIVILIAN_OF_NORMAL_RACE, CIVILIAN_OF_BOSS_FIGHT, CIVILIAN_OF_GOLD_RACE,
	}

	/**
	 * Each branch needs a PersonConfig, which is why pc is asserted first. Any other CarType,
	 * including the NPC and civilian types, ends in a RuntimeException.
	 */
	public static GameEntity createCar(CarType type, CarAttribute ca, PersonConfig pc, GameContext world) {
		Assertions.assertNotNull(pc);
		GameEntity result;
		switch (type) {
		case PLAYER_OF_NORMAL_RACE:
			result = createNormalRacePlayer(ca, pc, world);
			break;
		case PLAYER_OF_GOLD_RACE:
			result = createGoldRacePlayer(ca, pc, world);
			break;
		case PLAYER_OF_BOSS_FIGHT:
			result = createBossFightPlayer(ca, pc, world);
			break;
		case NPC_OF_BOSS_FIGHT:
			result = createBossFightNpc(ca, pc, world);
			break;
		default:
			throw new RuntimeException("错误的车辆类型：" + type);
		}
		Assertions.assertNotNull(result);
		return result;
	}

	/**
	 * Unlike createCar, no PersonConfig is passed. The NPC builders hand null to setupCarModel,
	 * which makes it take the template skin path instead of attaching a rider.
	 */
	public static GameEntity createNpcCar(CarType type, CarAttribute ca, Asset[] carNpcConfigs, GameContext world) {
		GameEntity result;
		switch (type) {
		case NPC_OF_NORMAL_RACE:
			result = createNpcCarWithLevel(ca, carNpcConfigs, null, world);
			break;
		case NPC_OF_TIMING_RACE:
			result = createTimingNpc(ca, carNpcConfigs, world);
			break;
		case NPC_OF_DEMOLITION_RACE:
			result = createDemolitionNpc(ca, carNpcConfigs, world);
			break;
		default:
			throw new RuntimeException("错误的车辆类型：" + type);
		}
		Assertions.assertNotNull(result);
		return result;
	}

	public static GameEntity createCivilianCar(CarType type, Boost bst, GameContext world) {
		GameEntity result;
		switch (type) {
		case CIVILIAN_OF_NORMAL_RACE:
			result = createCivilian(bst, world);
			break;
		case CIVILIAN_OF_BOSS_FIGHT:
			result = createBossFightCivilian(bst, world);
			break;
		case CIVILIAN_OF_GOLD_RACE:
			result = createGoldRaceCivilian(bst, world);
			break;
		default:
			throw new RuntimeException("错误的车辆类型：" + type);
		}
		Assertions.assertNotNull(result);
		return result;
	}

	/**
	 * Police cars skip setupCarModel. The body gets the two accessories from the PoliceCar's parts
	 * and a random NPC rider, plus buff, waypoint and effect components.
	 */
	public static GameEntity createRaceCar(PoliceCar policeCar, GameContext world) {
		GameEntity police = GameEntity.create(policeCar.getTag(), world);
		final ModelComponent model = createModel(policeCar.getModelName(), policeCar.getSubModelName(), true);

		attachAccessories(model, world.getWorld(), policeCar.getParts());
		world.getWorld().b(model.getObject3d());
		police.addComponent(model);

		MoveComponent move = new PoliceComponent();
		// setup takes max speed, power, nitro and acceleration in that order, so police get a
		// fixed nitro of 30 and acceleration 0.
		move.setup(policeCar.getMaxSpeed(), policeCar.getSpeed(), 30, 0);

		police.addComponent(move);

		attachCopRider(model, world.getWorld(), policeCar);
		police.addComponent(new BuffComponent());
		police.addComponent(ComWayPoint.create(1));
		police.addComponent(new EffectComponent());

		return police;
	}

	/**
	 * Handles exactly the first two entries of carParts, so the array needs at least two elements.
	 * The body must be an Animated3D or a RuntimeException is thrown.
	 */
	private static void attachAccessories(ModelComponent carModel, World world, CarAttribute.PartInfo[] carParts) {

		for (int i = 0; i < 2; ++i) {
			Object3D body = carModel.getObject3d();

			Object3D accObj = ModelLoader.cloneObject(Res.models.get(carParts[i].name), true, true);

			accObj.j(body.c(Util.tempVector));
			accObj.d(false);

			accObj.f(body);
			accObj.a(0);

			Skeleton skeleton = null;
			if (body instanceof Animated3D)
				skeleton = ((Animated3D) body).S();
			else
				throw new RuntimeException("animobj 为空");
			int skelSize = skeleton.getNumberOfJoints();
			// The first joint whose name equals the part's desc is used. If no joint matches, the
			// loop ends without binding, and the accessory is still added under its icon tag.
			for (int k = 0; k < skelSize; k++) {

				if (skeleton.getJoint(k).getName()
						.equals(carParts[i].desc)) {
					accObj.v().d(
							((Animated3D) body).R().b(k));
					break;
				}
			}

			world.b(accObj);
			carModel.addExtraObject3d(accObj, carParts[i].icon);
		}
	}

	/**
	 * Chooses a rider template from the NPC configs via MathUtil.randomInt and writes its model
	 * and sub-model names back into policeCar. Callers can then read which rider was chosen.
	 */
	public static void attachCopRider(ModelComponent model, World world,
			PoliceCar policeCar) {
		Asset[] npcs = raceData.getNpcConfigs();
		int carId = MathUtil.randomInt(npcs.length - 1);
		Object3D body = model.getObject3d();

		Object3D copRider = ModelLoader.cloneObject(
				Res.models.get(npcs[carId].getModelName()), true,
				false);
		copRider.b(npcs[carId].getSubModelName());
		world.b(copRider);

		copRider.j(body.c(Util.tempVector));
		copRider.d(false);
		copRider.a(Init.defaultCameraPos);

		copRider.f(body);
		policeCar.setRiderModelName(npcs[carId].getModelName());
		policeCar.setRiderSubModelName(npcs[carId].getSubModelName());

		model.addExtraObject3d(copRider, "copRider");

	}

	/**
	 * Civilians move at a fixed speed taken from the Boost. In a gold race they also carry a
	 * disabled GoldCarrier with zero full HP and a hidden gold flag.
	 */
	public static GameEntity createCivilian(Boost bst, GameContext world) {
		GameEntity civilian = GameEntity.create("civilian", world);
		ModelComponent model = createModel(bst.getModelName(), bst.getSubModelName(), true);
		model.getObject3d().a(1);
		world.getWorld().b(model.getObject3d());

		civilian.addComponent(model);
		civilian.addComponent(createCivilianMovement(bst));
		civilian.addComponent(ComWayPoint.create(1));
		civilian.addComponent(new EffectComponent());

		// The race type is read from the GameInterface singleton, so the race info must be set
		// before civilians are spawned.
		if (GameInterface.getInstance().getRaceInfo().raceType == Race.RaceType.GOLD) {
			GoldCarrier goldCarrier = new GoldCarrier(Race.RaceType.GOLD);
			goldCarrier.setFullHp(0f);
			goldCarrier.setEnable(false);
			civilian.addComponent(goldCarrier);
			// The flag is a clone of the "gold" model, set up from the body's rotation with the
			// values (0, 80, 0). It is stored as "goldFlag" so other code can look it up by that
			// tag.
			Object3D gold = ModelLoader.cloneObject(Res.models.get("gold"), true, true);
			gold.f(10.0F);
			gold.a(model.getObject3d().b(Util.tempRotation));
			gold.a(0.0F, 80.0F, 0.0F);
			world.getWorld().b(gold);
			gold.f(model.getObject3d());
			model.addExtraObject3d(gold, "goldFlag");
			gold.b(false);
		}

		return civilian;
	}

	/**
	 * Boss-fight civilians get no movement or waypoint component. BossFightCivilianComponent is
	 * the only behaviour attached beyond effects.
	 */
	public static GameEntity createBossFightCivilian(Boost bst, GameContext world) {
		GameEntity civilian = GameEntity.create("civilian", world);
		ModelComponent model = createModel(bst.getModelName(), bst.getSubModelName(), true);
		model.getObject3d().a(1);
		world.getWorld().b(model.getObject3d());
		civilian.addComponent(model);
		civilian.addComponent(new EffectComponent());
		civilian.addComponent(new BossFightCivilianComponent());

		return civilian;
	}

	/**
	 * Both the big-car component and the GoldCarrier take their full HP from the same Boost value.
	 */
	public static GameEntity createGoldRaceCivilian(Boost bst, GameContext world) {
		GameEntity civilian = GameEntity.create("civilian", world);
		ModelComponent model = createModel(bst.getModelName(), bst.getSubModelName(), true);
		model.getObject3d().a(1);
		world.getWorld().b(model.getObject3d());
		civilian.addComponent(model);
		civilian.addComponent(createCivilianMovement(bst));
		civilian.addComponent(new EffectComponent());
		GoldRaceBigCarComponent goldBigCar = new GoldRaceBigCarComponent();
		goldBigCar.setFullHp(bst.getHp());
		civilian.addComponent(goldBigCar);
		GoldCarrier goldCarrier = new GoldCarrier(Race.RaceType.GOLD);
		goldCarrier.setFullHp(bst.getHp());
		civilian.addComponent(goldCarrier);
		return civilian;
	}

	/**
	 * Upgrade fields are reused here: cost is full HP, tier is the gold count, factor is max speed,
	 * slot is the final gold count and weight is normal speed.
	 */
	public static GameEntity createBigCarCivilian(Upgrade bigc, GameContext world) {
		GameEntity civilian = GameEntity.create("civilian_bigcar", world);
		ModelComponent model = createModel(bigc.getModelName(), bigc.getSubModelName(), true);
		model.getObject3d().a(1);
		world.getWorld().b(model.getObject3d());
		civilian.addComponent(model);
		civilian.addComponent(new MoveComponent());

		// Uses a plain MoveComponent with no setup call, so speed limits come only from the values
		// pushed into GoldRaceAiBase below.
		GoldRaceAiBase goldBigCarAI = new GoldRaceAiBase();
		goldBigCarAI.setFullHp((float) bigc.getCost());
		goldBigCarAI.setGoldNum(bigc.getTier());
		goldBigCarAI.setMaxSpeed(bigc.getFactor());
		goldBigCarAI.setGoldNumFinal(bigc.getSlot());
		goldBigCarAI.setNormalSpeed(bigc.getWeight());
		civilian.addComponent(goldBigCarAI);

		GoldCarrier goldCarrier = new GoldCarrier(Race.RaceType.GOLD);
		goldCarrier.setFullHp(bigc.getCost());
		civilian.addComponent(goldCarrier);

		// Same gold flag as in createCivilian, but with 100 instead of 80 as the second value, and
		// the flag is always added.
		Object3D gold = ModelLoader.cloneObject(Res.models.get("gold"), true, true);
		gold.f(10.0F);
		gold.a(model.getObject3d().b(Util.tempRotation));
		gold.a(0.0F, 100.0F, 0.0F);
		world.getWorld().b(gold);
		gold.f(model.getObject3d());
		model.addExtraObject3d(gold, "goldFlag");
		gold.b(false);
		return civilian;
	}

	/**
	 * Part model, bone name and tag all come from the car configs keyed by carId and part id. A
	 * null parts array means no parts are attached.
	 */
	private static void attachVisualParts(ModelComponent carModel, World world, CarAttribute ca) {
		int partNum = ca.parts == null ? 0 : ca.parts.length;
		int carId = ca.carId;

		for (int i = 0; i < partNum; ++i) {
			Object3D body = carModel.getObject3d();
			Object3D accObj = ModelLoader
					.cloneObject(Res.models.get(raceData.getCarConfigs().getPartModel(carId,
							ca.parts[i].id)), true, true);

			accObj.j(body.c(Util.tempVector));
			accObj.d(false);
			accObj.f(body);
			accObj.a(0);

			Skeleton skeleton = null;
			if (body instanceof Animated3D) {
				skeleton = ((Animated3D) body).S();
			} else
				throw new RuntimeException("animobj 为空");

			int skelSize = skeleton.getNumberOfJoints();
			final String partBoneName = raceData
					.getCarConfigs().getPartBone(carId,
							ca.parts[i].id);
			// Binding uses the first joint whose name equals the configured bone. A part whose
			// bone is absent is still added to the world and tagged.
			for (int k = 0; k < skelSize; k++) {

				if (skeleton.getJoint(k).getName()
						.equals(partBoneName)) {
					accObj.v()
							.d(((Animated3D) body).R()
									.b(k));
					break;
				}
			}
			world.b(accObj);
			carModel.addExtraObject3d(
					accObj,
					raceData.getCarConfigs().getPartTag(carId,
							ca.parts[i].id));
		}
	}

	/**
	 * Picks the third cloneObject argument by whether a sub-model name is given. With a non-empty
	 * sub-model name it passes false and then applies the sub-model. The tag used here is the one
	 * createAnimationController later looks up.
	 */
	private static void attachModelObject(GameEntity carEntity, ModelComponent carModel, World world, PersonConfig personConfig) {
		final Object3D body = carModel.getObject3d();
		Object3D accObj;
		if (personConfig.getSubModelName() != null && !personConfig.getSubModelName().isEmpty()) {
			accObj = ModelLoader.cloneObject(Res.animated.get(personConfig.getModelName()), true, false);
			accObj.b(personConfig.getSubModelName());
		} else
			accObj = ModelLoader.cloneObject(Res.animated.get(personConfig.getModelName()), true, true);

		world.b(accObj);
		accObj.A();
		accObj.a(Init.defaultCameraPos);
		accObj.f(body);
		accObj.d(false);
		accObj.b(true);
		accObj.j(body.c(Util.tempVector));
		carModel.addExtraObject3d(accObj, personConfig.getModelTag());
	}

	/**
	 * carNpcConfigs must be non-empty, since an empty array makes the template lookup throw. A
	 * template is taken and the cursor advances even when ca's sub-model name is used instead.
	 * With three templates, successive calls use indexes 0, 1, 2, 0 and so on.
	 */
	public static void attachSkin(ModelComponent carModel, World world, CarAttribute ca, Asset[] carNpcConfigs) {
		Asset templateId;

		// cycle through the npc templates
		int numItems = carNpcConfigs.length;

		// When the cursor has reached numItems it wraps to 0 first, so an index past the end is
		// never read.
		if (nextTemplateIndex < numItems) {
			templateId = carNpcConfigs[nextTemplateIndex];
			nextTemplateIndex++;
		} else {
			nextTemplateIndex = 0;
			templateId = carNpcConfigs[nextTemplateIndex];
			nextTemplateIndex++;
		}
		Object3D body = carModel.getObject3d();
		Object3D accObj;
		// A non-empty sub-model name wins over the template and is cloned from the animated set.
		// setupCarModel checks the same condition to decide whether to add an animation
		// controller.
		if (ca.getSubName() != null && !"".equals(ca.getSubName())) {
			accObj = ModelLoader.cloneObject(Res.animated.get(ca.getSubName()), false, false);
			accObj.b(ca.getSubName());
		} else {
			accObj = ModelLoader.cloneObject(Res.models.get(templateId.getModelName()), true, false);
			accObj.b(templateId.getSubModelName());
		}
		world.b(accObj);

		accObj.j(body.c(Util.tempVector));
		accObj.d(false);
		accObj.a(Init.defaultCameraPos);
		accObj.f(body);

		// The extra object is stored under ca.getName(). setupCarModel fetches it by that same
		// name for the animation controller.
		carModel.addExtraObject3d(accObj, ca.getName());
	}

	/**
	 * Every car gets a shadow tagged "shadow". Only inactive cars run shadow.f(body), and both
	 * branches store the shadow on the same model.
	 */
	private static void attachShadow(ModelComponent carModel, World world,
			boolean isActive) {
		Object3D body = carModel.getObject3d();

		final ModelComponent shadowComp;

		Object3D shadow = ModelLoader.cloneObject(Res.models.get("car_shadow"), true, true);

		Assertions.assertNotNull(shadow);

		// The shadow's start point is the body's vector raised by 8 on y and moved by 3 on z.
		SimpleVector toPort = body.c(Util.tempVector);

		toPort.y += 8.0F;
		toPort.z += 3.0F;

		shadow.j(toPort);

		if (!isActive) {
			shadow.f(body);
			shadowComp = carModel;
		} else {
			shadowComp = carModel;
		}
		shadow.d(false);
		shadow.e(0.7f);
		shadow.a(0);

		world.b(shadow);
		shadowComp.addExtraObject3d(shadow, "shadow");
	}

	/**
	 * The timing and demolition NPC builders add the same components, and both lack the
	 * RandomWeightComponent that normal-race NPCs get.
	 */
	private static GameEntity createTimingNpc(CarAttribute ca, Asset[] carNpcConfigs, GameContext world) {
		GameEntity npcCar = GameEntity.create("npc", world);
		setupCarModel(npcCar, ca, carNpcConfigs, null, world.getWorld(), true);
		ModelComponent modelComponent = (ModelComponent) npcCar
				.getComponent(Component.ComponentType.MODEL3D);
		Object3D body = modelComponent.getObject3d();
		body.a(1);
		npcCar.addComponent(new ScoreComponent());
		npcCar.addComponent(new RaceComponentBase());
		return npcCar;
	}

	/**
	 * The personConfig parameter is not used: null is passed on to setupCarModel, so the NPC
	 * always gets a template or sub-model skin.
	 */
	private static GameEntity createNpcCarWithLevel(CarAttribute ca, Asset[] carNpcConfigs, PersonConfig personConfig, GameContext world) {
		GameEntity npcCar = GameEntity.create("npc", world);
		setupCarModel(npcCar, ca, carNpcConfigs, null, world.getWorld(), true);
		ModelComponent modelComponent = (ModelComponent) npcCar
				.getComponent(Component.ComponentType.MODEL3D);
		Object3D body = modelComponent.getObject3d();
		body.a(1);
		npcCar.addComponent(new ScoreComponent());
		npcCar.addComponent(new RaceComponentBase());
		// Copies the NPC's weight from the attribute set onto the entity's RandomWeightComponent.
		RandomWeightComponent rwc = new RandomWeightComponent();
		rwc.weight = ca.weight;
		npcCar.addComponent(rwc);
		return npcCar;
	}

	private static GameEntity createDemolitionNpc(CarAttribute ca, Asset[] carNpcConfigs, GameContext world) {
		GameEntity npcCar = GameEntity.create("npc", world);
		setupCarModel(npcCar, ca, carNpcConfigs, null, world.getWorld(), true);
		ModelComponent modelComponent = (ModelComponent) npcCar
				.getComponent(Component.ComponentType.MODEL3D);
		Object3D body = modelComponent.getObject3d();
		body.a(1);
		npcCar.addComponent(new ScoreComponent());
		npcCar.addComponent(new RaceComponentBase());
		return npcCar;
	}

	/**
	 * ca.maxPower and ca.maxSpeed must be overwritten before setupCarModel, because
	 * createMovementComponent reads them from ca. Normal-race players are the only ones given a
	 * PrizeComponent and the ScoreComponent(true) variant.
	 */
	private static GameEntity createNormalRacePlayer(CarAttribute ca, PersonConfig personConfig, GameContext world) {
		GameEntity player = GameEntity.create("player", world);
		player.setActive(true);

		int carId = ca.carId;
		CarData carData = Init.carList.get(carId);
		// The entity was just set active, so the level always comes from the player's record for
		// this car.
		int upgradeLevel = player.isActive() ? PlayerInfo.getInstance().getCarRecord(carData).getUpgradeLevel() : 0;
		// the first boss challenge always uses upgrade level 3
		if(PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isDialogShown()){
			upgradeLevel=3;
		}
		// The upgrade level indexes the car's handling and armor lists. With level 2, for example,
		// maxPower is handlingValues[2] and maxSpeed is armorValues[2].
		ca.maxPower = carData.handlingValues.get(upgradeLevel);
		ca.maxSpeed = carData.armorValues.get(upgradeLevel);
		setupCarModel(player, ca, null, personConfig, world.getWorld(), false);
		setupCollision(player, ca, personConfig);

		player.addComponent(new ScoreComponent(true));
		player.addComponent(new PrizeComponent());

		return player;

	}

	/**
	 * Same stats and setup as the normal-race player, but it gets a plain ScoreComponent and no
	 * prize component.
	 */
	private static GameEntity createGoldRacePlayer(CarAttribute ca, PersonConfig personConfig, GameContext world) {
		GameEntity player = GameEntity.create("player", world);
		player.setActive(true);

		int carId = ca.carId;
		CarData carData = Init.carList.get(carId);
		int upgradeLevel = player.isActive() ? PlayerInfo.getInstance().getCarRecord(carData).getUpgradeLevel() : 0;
		// the first boss challenge always uses upgrade level 3
		if(PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isDialogShown()){
			upgradeLevel=3;
		}
		ca.maxPower = carData.handlingValues.get(upgradeLevel);
		ca.maxSpeed = carData.armorValues.get(upgradeLevel);
		setupCarModel(player, ca, null, personConfig, world.getWorld(), false);
		setupCollision(player, ca, personConfig);

		player.addComponent(new ScoreComponent());

		return player;
	}

	/**
	 * After the usual player setup, the movement component from setupCarModel is pinned to 800 for
	 * target, locked and max speed.
	 */
	private static GameEntity createBossFightPlayer(CarAttribute ca, PersonConfig personConfig, GameContext world) {
		GameEntity player = GameEntity.create("player", world);
		player.setActive(true);

		int carId = ca.carId;
		CarData carData = Init.carList.get(carId);
		int upgradeLevel = player.isActive() ? PlayerInfo.getInstance().getCarRecord(carData).getUpgradeLevel() : 0;
		// the first boss challenge always uses upgrade level 3
		if(PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isDialogShown()){
			upgradeLevel=3;
		}
		ca.maxPower = carData.handlingValues.get(upgradeLevel);
		ca.maxSpeed = carData.armorValues.get(upgradeLevel);
		setupCarModel(player, ca, null, personConfig, world.getWorld(), false);
		setupCollision(player, ca, personConfig);

		player.addComponent(new ScoreComponent());
		MoveComponent move = (MoveComponent) player
				.getComponent(Component.ComponentType.MOVE);
		move.setTargetSpeed(800);
		move.setLockedSpeed(800);
		move.setMaxSpeed(800);
		return player;
	}

	/**
	 * The NPC is inactive, so setupCarModel gives it default equipment (single race mode only), a
	 * fresh skill tree and upgrade level 0 unless the first-boss override applies.
	 */
	private static GameEntity createBossFightNpc(CarAttribute ca, PersonConfig personConfig, GameContext world) {
		GameEntity npcCar = GameEntity.create("npc", world);
		npcCar.setActive(false);

		setupCarModel(npcCar, ca, null, personConfig, world.getWorld(), false);

		// animation controller
		npcCar.addComponent(createAnimationController(npcCar, personConfig));

		// weapon
		EquipItem equipItem;
		// Weapon types 0, 1 and any unlisted value all mean the crossbow, and only 2 selects the
		// cobweb. The same type is both equipped and wrapped in the info used for the mounts.
		switch (personConfig.getWeaponType()) {
		case 0:
		case 1:
			equipItem = new EquipItemInfo.EquipItem(EItemType.ECROSSBOW);
			ItemSystem.equipItem(npcCar, EItemType.ECROSSBOW);
			break;
		case 2:
			equipItem = new EquipItemInfo.EquipItem(EItemType.ECOBWEB);
			ItemSystem.equipItem(npcCar, EItemType.ECOBWEB);
			break;
		default:
			equipItem = new EquipItemInfo.EquipItem(EItemType.ECROSSBOW);
			ItemSystem.equipItem(npcCar, EItemType.ECROSSBOW);
			break;
		}
		ArrayList<EquipItem> list = new ArrayList<EquipItem>();
		list.add(equipItem);
		EquipItemInfo equipComp = new EquipItemInfo(list);
		// Mounts are attached from a one-item EquipItemInfo built here, not from session data.
		final ModelComponent bodyModel = (ModelComponent) npcCar
				.getComponent(Component.ComponentType.MODEL3D);
		
		MountManager.getInstance().attachEquipmentMounts(bodyModel, ca, personConfig,
				npcCar.getGameContext().getWorld(), equipComp);
		MoveComponent move = (MoveComponent) npcCar
				.getComponent(Component.ComponentType.MOVE);
		move.setTargetSpeed(800);
		move.setLockedSpeed(800);
		move.setMaxSpeed(800);

		return npcCar;
	}

	// -----------------------------------------------------------------
	// components creation
	// -----------------------------------------------------------------

	private static ModelComponent createModel(String skin, String subModel, boolean useSharedTexture) {
		// The name is looked up in the static models first and in the animated set only when
		// absent there. A name in neither set gives a null root.
		Object3D root = Res.models.get(skin);
		if (root == null)
			root = Res.animated.get(skin);
		Object3D result;
		// Four cases: shared texture with matching names clones with (true, true), and with a
		// different sub-model clones with (true, false) and applies it. Without a shared texture
		// it clones with (false, false), then calls h(root) when names match or applies the
		// sub-model otherwise.
		if (useSharedTexture) {
			if (skin.equals(subModel)) {
				result = ModelLoader.cloneObject(root, true, true);
			} else {
				result = ModelLoader.cloneObject(root, true, false);
				result.b(subModel);
			}

		} else {
			result = ModelLoader.cloneObject(root, false, false);
			if (skin.equals(subModel)) {
				result.h(root);
			} else {
				result.b(subModel);
			}

		}
		ModelComponent model = new ModelComponent();
		model.init(result);
		return model;
	}

	/**
	 * Same four clone cases as createModel, followed by result.a(2) before the component is
	 * initialised.
	 */
	private static ModelComponent createLayeredModel(String skin, String subModel, boolean useSharedTexture) {
		Object3D root = Res.models.get(skin);
		if (root == null)
			root = Res.animated.get(skin);
		Object3D result;
		if (useSharedTexture) {
			if (skin.equals(subModel)) {
				result = ModelLoader.cloneObject(root, true, true);
			} else {
				result = ModelLoader.cloneObject(root, true, false);
				result.b(subModel);
			}

		} else {
			result = ModelLoader.cloneObject(root, false, false);
			if (skin.equals(subModel)) {
				result.h(root);
			} else {
				result.b(subModel);
			}
		}
		result.a(2);
		ModelComponent model = new ModelComponent();
		model.init(result);
		return model;
	}

	/**
	 * Only single race mode has default equipment: micro air vehicle, cobweb, crossbow,
	 * accelerator and decelerator, each built with true. Any other mode throws, so inactive cars
	 * can only be built in single mode.
	 */
	private static EquipItemInfo createDefaultEquipment() {
		RaceDescriptor.RaceMode raceInfo = GameSession.getInstance().getRaceSetup()
				.getDescriptor().mode;
		switch (raceInfo) {
		case SINGLE:

			ArrayList<EquipItem> list = new ArrayList<EquipItem>();
			list.add(new EquipItemInfo.EquipItem(
					EItemType.EMICRO_AIR_VEHICLE, true));
			list.add(new EquipItemInfo.EquipItem(
					EItemType.ECOBWEB, true));
			list.add(new EquipItemInfo.EquipItem(
					EItemType.ECROSSBOW, true));
			list.add(new EquipItemInfo.EquipItem(
					EItemType.EACCELERATOR, true));
			list.add(new EquipItemInfo.EquipItem(
					EItemType.EDECELERATOR, true));

			EquipItemInfo equipComp = new EquipItemInfo(
					list);
			return equipComp;

		default:
			throw new RuntimeException("错误的赛事模式: " + raceInfo);
		}
	}

	private static SkillTree createSkillTree() {
		return new SkillTree();
	}

	// -----------------------------------------------------------------
	// component connection
	// -----------------------------------------------------------------
	private static ModelComponent createPositionedModel(World walls, boolean useSharedTexture,
			String modelName, String subModelName, SimpleVector position, boolean isOwn) {
		ModelComponent bodyModel = createLayeredModel(modelName, subModelName,
				isOwn);
		Object3D body = bodyModel.getObject3d();
		// With a null position, the body stays where the clone left it.
		if (position != null) {
			body.j(SimpleVector.a(position));
			body.A();
		}
		return bodyModel;
	}

	/**
	 * Needs an object stored under personConfig's model tag, which attachModelObject puts there.
	 * The controller gets that object as target plus the model and body.
	 */
	private static ComAnimationController createAnimationController(GameEntity player, PersonConfig personConfig) {
		ModelComponent bodyModel = (ModelComponent) player
				.getComponent(Component.ComponentType.MODEL3D);
		Object3D animObj = (Object3D) bodyModel
				.getExtraObject3d(personConfig.getModelTag());
		ComAnimationController animController = new ComAnimationController();
		animController.setTarget(animObj);
		animController.setModel(bodyModel);
		animController.setBody(bodyModel.getObject3d());
		return animController;
	}

	/**
	 * Builds the car's movement from ca and the car's upgrade tables. Only active cars read the
	 * level from the player's record, and the brake value is only set for them.
	 */
	private static MoveComponent createMovementComponent(GameEntity player, CarAttribute ca) {
		MoveComponent move = new MoveComponent();
		int carId = ca.carId;
		CarData carData = Init.carList.get(carId);

		int upgradeLevel = 0;
		if (player.isActive()) {
			upgradeLevel = PlayerInfo.getInstance().getCarRecord(carData).getUpgradeLevel();
			
		}
		// the first boss challenge always uses upgrade level 3
		if(PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isDialogShown()){
			upgradeLevel=3;
		}

		// These come from ca, so the player builders' earlier writes of handling and armor values
		// are what end up here.
		float carMaxSpeed = ca.maxSpeed;

		float carMaxPower = ca.maxPower;
		float carMaxNitro = carData.nitroValues.get(upgradeLevel);

		move.setup(carMaxSpeed, carMaxPower, carMaxNitro,
				ca.acceleration);
		move.setDirection(ca.direction);
		move.setDirection(ca.rotation);

		// The level is clamped to the last brake entry, and a non-positive brake value becomes 50.
		// With three brake values and level 5 the index is 2; if that entry is 0, minSpeedDelta is
		// 50.
		if (player.isActive()) {
			if (upgradeLevel >= carData.brakeValues.size())
				upgradeLevel = carData.brakeValues.size() - 1;
			move.minSpeedDelta = carData.brakeValues.get(upgradeLevel)
					.floatValue() <= 0 ? 50 : carData.brakeValues
					.get(upgradeLevel);
		}

		return move;
	}

	/**
	 * Civilians get nitro 300 and acceleration 0, with the Boost's speed used both as power and as
	 * fixed speed.
	 */
	private static MoveComponent createCivilianMovement(Boost bst) {
		MoveComponent move = new MoveComponent();
		move.setup(bst.getMaxSpeed(), bst.getSpeed(), 300, 0);
		move.setFixedSpeed(bst.getSpeed());

		return move;
	}

	/**
	 * Order matters: the model must be added before the movement, shadow and parts steps, which
	 * read or attach to it. The rider or skin step must run before the animation controller
	 * fetches its object by name. Skills must exist before the item component is bound to them.
	 */
	private static void setupCarModel(GameEntity car, CarAttribute ca, Asset[] carNpcConfigs,
			PersonConfig personConfig, World walls, boolean useSharedTexture) {
		ModelComponent bodyModel = createPositionedModel(walls,
				ca.sharedTexture, ca.modelName, ca.subName, ca.position,
				useSharedTexture);
		bodyModel.setFollowFrontFrom(ca.followFrontFrom);
		Object3D body = bodyModel.getObject3d();
		// The body is turned by rotation.y first, then by rotation.x and rotation.z about vectors
		// taken from the body's own orientation.
		body.c(ca.rotation.y);
		body.a(body.v().b(Util.tempVector),
				ca.rotation.x);
		body.a(body.v().d(Util.tempVector),
				ca.rotation.z);

		bodyModel.setRotationStart(ca.rotation);

		car.addComponent(bodyModel);
		walls.b(bodyModel.getObject3d());
		car.addComponent(createMovementComponent(car, ca));

		ComWayPoint wp = ComWayPoint.create(1);

		car.addComponent(wp);
		car.addComponent(new BuffComponent());

		attachShadow(bodyModel, walls, car.isActive());
		attachVisualParts(bodyModel, walls, ca);
		// A PersonConfig means a rider model is attached. Otherwise the NPC gets a template skin,
		// and only a sub-model skin also gets its own animation controller.
		if (personConfig != null)
			attachModelObject(car, bodyModel, walls, personConfig);
		else {
			attachSkin(bodyModel, walls, ca, carNpcConfigs);
			if (ca.getSubName() != null && !"".equals(ca.getSubName())) {
				Object3D subObj = bodyModel.getExtraObject3d(ca.getName());
				ComAnimationController animController = new ComAnimationController();
				animController.setTarget(subObj);
				animController.setModel(bodyModel);
				animController.setBody(bodyModel.getObject3d());
				car.addComponent(animController);
			}
		}
		car.addComponent(new EffectComponent());
		// weapon system
		SkillComponent skillComponent = new SkillComponent();
		// Active cars share the session player's skill tree, while every inactive car gets a new
		// SkillTree of its own.
		if (car.isActive()) {
			skillComponent.setSkillTree(GameSession.getInstance()
					.getPlayerData().getSkillTree());

		} else {

			skillComponent.setSkillTree(createSkillTree());
		}
		car.addComponent(skillComponent);
		car.addComponent(WeaponComponent.create());

		EquipItemComponent itemComp = new EquipItemComponent();
		final EquipItemInfo itemInfoComponent;
		if (car.isActive()) {
			// player
			itemInfoComponent = GameSession
					.getInstance().getPlayerData().getEquipItemInfo();
		} else {
			itemInfoComponent = createDefaultEquipment();
		}

		// Only enabled items are equipped. For the player, utility-type items are skipped here,
		// and a null or empty item list equips nothing.
		EquipItem[] items = itemInfoComponent.getItems();
		if (items != null && items.length > 0) {
			for (EquipItem item : items) {
				if (item.mEnable) {
					if (car.isActive()
							&& ItemManager.isUtilityType(item.mType)) {
						continue;
					}
					ItemSystem.equipItem(car, item.mType);
				}
			}
		}

		// Players always get thunder, micro air vehicle and defense, whatever their stored
		// equipment holds.
		if (car.isActive()) {
			ItemSystem.equipItem(car, EItemType.ETHUNDER);
			ItemSystem.equipItem(car, EItemType.EMICRO_AIR_VEHICLE);
			ItemSystem.equipItem(car, EItemType.EDEFENSE);
		}

		itemComp.bindItemInfo(itemInfoComponent, skillComponent);
		car.addComponent(itemComp);
	}

	/**
	 * Collision uses an ellipsoid check on the body with a y offset of 10. An animation controller
	 * is added only when the body is an Animated3D, and then personConfig's tag must resolve to an
	 * object.
	 */
	private static void setupCollision(GameEntity player, CarAttribute ca, PersonConfig personConfig) {
		ComCollision collision = new ComCollision();
		collision.offset.y = 10.0f;
		ModelComponent bodyModel = (ModelComponent) player
				.getComponent(Component.ComponentType.MODEL3D);
		collision.checkCollision(bodyModel.getObject3d(),
				ComCollision.CollisionCheckType.ELLIPSOID);

		player.addComponent(collision);
		player.addComponent(new ControllerComponent());

		if (bodyModel.getObject3d() instanceof Animated3D) {
			player.addComponent(createAnimationController(player, personConfig));
		}

		// Only the active player gets equipment mounts from the session's equip info here.
		// Boss-fight NPCs get theirs in createBossFightNpc.
		if (player.isActive()) {
			EquipItemInfo itemInfo = GameSession
					.getInstance().getPlayerData().getEquipItemInfo();
			MountManager.getInstance().attachEquipmentMounts(bodyModel, ca, personConfig,
					player.getGameContext().getWorld(), itemInfo);
		} 
		// Every race type except boss fight gets a hidden "warning_mark" clone stored as
		// "attackWarning", built from the body's vector and rotation with the values (0, 45, 0).
		if(GameInterface.getInstance().getRaceInfo().raceType != Race.RaceType.BOSS_FIGHT){
		 Object3D attackWarning = ModelLoader.cloneObject(Res.models.get("warning_mark"), true,true);
		 attackWarning.c(255);
		 attackWarning.f(2.0F);
		 attackWarning.j(bodyModel.getObject3d().c(Util.spareVector));
		 attackWarning.a(bodyModel.getObject3d().b(Util.tempRotation));
		 attackWarning.a(0.0F, 45.0F, 0.0F);
		 player.getGameContext().getWorld().b(attackWarning);
		 attackWarning.f(bodyModel.getObject3d());
		 bodyModel.addExtraObject3d(attackWarning, "attackWarning");
		 attackWarning.b(false);
		 }

	}
}
