/*
 * Implements a cobweb projectile item. use() picks a target, applies the web settings on the
 * EffectComponent, marks a free pooled web model for launch and sets the launch speed. update()
 * then places newly launched webs at the owner's body, grows their scale over time, steers them
 * toward the target and, within attachRange, passes the hit to entangleCars. entangleCars gives
 * nearby cars from collectCars and the civilians a slowing AcceleratorData from createBuff.
 * deactivate() takes the pooled webs out of the world. All webs share one timer, target model and
 * velocity.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.app.res.R;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.BasePlayerMovementSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SkillManager;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.goldrace.GoldRaceData;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class CobwebItem extends AbstractItem {

	private ComAnimationController animationController;
	private Object3D[] cobwebs;
	private boolean[] launched;
	private ModelComponent modelComponent;
	private MoveComponent moveComponent;
	protected final long duration = 1500l;
	// bullet speed
	private float baseSpeed = 400f;
	/**
	 * Launch speed, set in use() to baseSpeed plus the owner's total speed, e.g. 400 + 120 = 520;
	 * update() applies it again whenever it re-aims velocity.
	 */
	private float pullSpeed;
	/**
	 * Milliseconds since the last use(); one value serves all webs, so a second launch restarts
	 * the scale ramp and lifetime of a web already in flight.
	 */
	private float elapsedTime;
	/**
	 * Web lifetime in ms; past it a web is dropped, except in boss fights, where it keeps flying
	 * at maxScale.
	 */
	private float maxTime = 2000f;
	/**
	 * Radius around the impact point within which entangleCars affects a car; it is far wider than
	 * attachRange.
	 */
	private float hitRange = 20000;
	private float buffValue = -0.5f;
	protected AcceleratorData buff;
	/**
	 * Distance from the target's physics center at which a web counts as a hit.
	 */
	private float attachRange = 1000;
	private ModelComponent targetModel;
	private SimpleVector velocity = SimpleVector.a();
	private EffectComponent effect;

	private final float initialRange = 500;
	private final float baseScale = 4.0f;

	// 使用线性插值方法时，所需要的参数
	private float startOffset = 0.0f; // 开始值
	/**
	 * The scale ramp has two linear phases: from 0 to 800 ms it goes from minScale to
	 * phaseOneTarget, then up to maxTime from phaseTwoBase to maxScale.
	 */
	private float phaseOneEnd = 800;
	private float phaseTwoStart = 800;
	private float phaseTwoEnd = maxTime;
	private float minScale = 0.1f;
	private float phaseOneTarget = 2.0f;
	private float phaseTwoBase = 2.0f;
	private float maxScale = 10.0f;

	/**
	 * Static scratch objects shared by every instance; each use and update overwrites them, so no
	 * value in them may be kept across calls.
	 */
	protected static Matrix tempMatrix = new Matrix();
	protected static SimpleVector tempVector = SimpleVector.a();

	public CobwebItem(GameEntity entity) {
		super(entity);
		range = 400;
		startTime = 2000L;
		itemType = EItemType.ECOBWEB;
		effect = (EffectComponent) entity
				.getComponent(Component.ComponentType.EFFECT);

		cooldown = 1000L;

		owner = entity;
		modelComponent = (ModelComponent) entity
				.getComponent(Component.ComponentType.MODEL3D);
		moveComponent = (MoveComponent) entity
				.getComponent(Component.ComponentType.MOVE);

		animationController = (ComAnimationController) owner
				.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);

		// Builds a pool of two clones of the wang_1 model; each use() marks at most one, so up to
		// two webs can be in flight.
		Object3D temp = Res.models.get("wang_1");
		int tickets = 2;
		cobwebs = new Object3D[tickets];
		launched = new boolean[tickets];
		for (int i = 0; i < tickets; i++) {
			cobwebs[i] = ModelLoader.cloneObject(temp, true, true);
			launched[i] = false; // set to true when launched
			cobwebs[i].b(false);
			cobwebs[i].c(256);
		}
	}

	private void applyCobwebSettings() {
		effect.cobwebActive = true;
		effect.cobwebScale = baseScale;
		effect.cobwebRange = initialRange;
	}

	@Override
	public void use(ItemContext context, Race race) {
		super.use(context, race);
		if (!isUsable()) {
			return;
		}

		if(context.attacker.isActive()){
			SoundManager.getInstance().playSound(R.raw.voice_use_cobweb);
		}
		// 设置特效
		applyCobwebSettings();

		if (GameInterface.getInstance().getRace().getRaceData().env.raceType == Race.RaceType.BOSS_FIGHT) {
			// The range is widened before findTarget and is never set back, so later uses of this
			// instance also search 1000.
			range = 1000;
		}

		cachedCar = findTarget(context, race, 1, true);

		// a player target protected by the "not_reattacked" skill is not attacked again
		if (SkillManager.getInstance().isSkillActive("not_reattacked")
				&& cachedCar != null && cachedCar.isActive()) {
			// The web settings were already applied above, so this return leaves them in place
			// without launching a web.
			return;
		}

		// warn the player when they are the target
		if (context.target != null && context.target.isActive()) {
			if(movement == null){
				RaceSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
				if (system instanceof BasePlayerMovementSystem) {
					movement = (PlayerRaceCar) system;
				}
			}
			movement.showUnderAttackWaring();
		}

		if (cachedCar != null) {
			targetModel = (ModelComponent) cachedCar
					.getComponent(Component.ComponentType.MODEL3D);
		} else {
			targetModel = null;
		}

		// launch the first idle cobweb
		for (int i = 0; i < cobwebs.length; i++) {
			// Slots whose g() is true are skipped; if every slot is busy nothing is marked, but
			// the speed and timer below are still reset.
			if (cobwebs[i].g()) {
				continue;
			} else {
				// A web is added to the world only when Q() is null, as after deactivate() has
				// removed it.
				if (cobwebs[i].Q() == null) {
					GameInterface
							.getInstance()
							.getRace()
							.getGameContext()
							.getWorld()
							.b(cobwebs[i]);
				}
				// The flag defers placement to the next update(), which positions and orients the
				// web.
				launched[i] = true;
				cobwebs[i].b(true);
				break;
			}
		}

		if (animationController == null) {
			animationController = (ComAnimationController) owner
					.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
		}
		if (animationController != null) {
			animationController
					.setInputState(ComAnimationController.EMotoState.ESHOOT);
		}

		// Uses the _body_ sub-object's position as origin, falling back to the owner's model
		// position, and writes it into row 3 of the matrix copied from the owner's model.
		Object3D object = modelComponent.getExtraObject3d("_body_");
		tempMatrix.d(modelComponent.getObject3d().v());
		if(object!=null){
			SimpleVector position = object.h(Util.vectorB);
			tempMatrix.a(3, position.x, position.y, position.z, 1);
		}
		else {
			SimpleVector position = modelComponent.getObject3d().h(Util.vectorB);
			tempMatrix.a(3, position.x, position.y, position.z, 1);
		}
		tempMatrix.d(velocity);

		pullSpeed = (baseSpeed + moveComponent.getTotalSpeed());
		velocity.c(pullSpeed);
		elapsedTime = 0;
		activate();
	}

	@Override
	protected BuffData createBuff(long time) {
		if (buff == null) {
			// One AcceleratorData with base value -0.5 is created lazily and reused; later calls
			// overwrite its startTime field and base value, so every car this item buffs gets the
			// same instance.
			buff = new AcceleratorData(-999, time, buffValue);
			buff.flags |= 8;
		} else {
			buff.startTime = time;
			buff.setBaseValue(buffValue);
		}
		return buff;
	}

	@Override
	public void update(long deltaTime) {
		super.update(deltaTime);
		// deltaTime is in ms, e.g. 16 ms gives 0.016 s for the movement steps below.
		float seconds = (float) deltaTime * 0.001f;
		// The shared timer advances once per frame, however many webs are in flight.
		elapsedTime += deltaTime;

		for (int i = 0; i < cobwebs.length; i++) {
			if (launched[i]) { // viewable first frame after launched
				launched[i] = false;
				// Same origin choice as in use(), so the web starts at the owner's body.
				Object3D object = modelComponent.getExtraObject3d("_body_");

				tempMatrix.d(modelComponent.getObject3d().v());

				if (object != null) {
					SimpleVector position = object.h(Util.vectorB);
					tempMatrix.a(3, position.x, position.y, position.z,
							1);
				} else {
					SimpleVector position = modelComponent.getObject3d()
							.h(Util.vectorC);
					tempMatrix.a(3, position.x, position.y, position.z,
							1);
				}

				cobwebs[i].A();
				cobwebs[i].y();

				// 初始状态设置
				cobwebs[i].f(minScale);
				cobwebs[i].w().d(tempMatrix);
				cobwebs[i].b(true);

				SimpleVector s = Util.vectorI;
				SimpleVector e = Util.vectorJ;
				modelComponent.getObject3d().c(tempMatrix);
				tempMatrix.d(s);
				tempMatrix.c(e);
				cobwebs[i].a(s, e);
			}

			if (cobwebs[i].g()) {
				// 计算出现效果
				float currentScale = 0.0f;
				// At 400 ms: 400/800 × (2.0 − 0.1) + 0.1 = 1.05; at 1400 ms: 600/1200 × (10 − 2) +
				// 2 = 6; from 2000 ms on the scale is 10.
				if (elapsedTime < phaseOneEnd) {
					currentScale = (elapsedTime - startOffset)
							/ (phaseOneEnd - startOffset)
							* (phaseOneTarget - minScale) + minScale;
				} else if (elapsedTime < phaseTwoEnd) {
					currentScale = (elapsedTime - phaseTwoStart)
							/ (phaseTwoEnd - phaseTwoStart)
							* (maxScale - phaseTwoBase) + phaseTwoBase;
				} else {
					currentScale = maxScale;
				}
				cobwebs[i].f(currentScale);

				// Outside boss fights an expired web is dropped; the remaining slots and the
				// progress update still run this frame.
				if (elapsedTime >= maxTime
				&& GameInterface.getInstance().getRace().getRaceData().env.raceType != Race.RaceType.BOSS_FIGHT
				){
					cobwebs[i].b(false);
					continue;
				}

				// 自己移动
				cobwebs[i].a(
						cobwebs[i].f(Util.vectorB), seconds * 10.0f);

				// 碰撞检测
				if (targetModel != null) {
					// The target point is the target model's position offset by its center,
					// measured against the web's own position.
					SimpleVector carPhysicsCenter = targetModel.position(
							Util.vectorB);
					carPhysicsCenter.l(targetModel.getCenter(Util.vectorG));
					SimpleVector cobwebPhysicsCenter = cobwebs[i].b(tempVector);
					float distance = VectorMath.distance(
							carPhysicsCenter, cobwebPhysicsCenter);
					if (distance <= attachRange) {

						// 普通碰撞
						cobwebs[i].b(false);
						// A hit reaches every car from collectCars within hitRange of the target's
						// center, not only the target, and then the civilians with isRoad set.
						GameEntity[] cars = collectCars();
						if (cars != null) {
							SimpleVector tempPos = carPhysicsCenter;
							entangleCars(cars, tempPos, false);
						}
						RaceScene raceData = GameInterface.getInstance().getRace().getRaceData();
						if (raceData.getCivilians() != null) {
							entangleCars(raceData.getCivilians(), carPhysicsCenter, true/* 平民车 */);
						}

					} else {
						// 下一帧朝向碰撞车辆物理中心飞行
						velocity.b(carPhysicsCenter);
						// 到达物理中心的向量
						velocity.m(cobwebPhysicsCenter);
						// The vector from web to target is passed pullSpeed each frame, so the web
						// follows a moving target.
						velocity.d(velocity);
						velocity.c(pullSpeed);
					}
				}
				// The offset per frame is velocity times seconds; with no target model, velocity
				// keeps the direction set in use().
				cobwebs[i].a(velocity.x * seconds,
						velocity.y * seconds, velocity.z * seconds);
			}
		}
		updateProgress(42);
	}

	/**
	 * Skips cars that are null, the owner, without a model, or farther than hitRange from tempPos;
	 * each other car gets the buff, then listener or score handling, update triggers, a hit effect
	 * and a cobweb particle.
	 */
	protected void entangleCars(GameEntity[] cars, SimpleVector tempPos, boolean isRoad) {
		for (int i = 0; i < cars.length; i++) {
			if (cars[i] == null) {
				continue;
			}
			if (cars[i] == owner) {
				continue;
			}
			ModelComponent carModel = (ModelComponent) cars[i]
					.getComponent(Component.ComponentType.MODEL3D);
			if (carModel == null) {
				continue;
			}
			SimpleVector carPhysicsCenter = carModel.position(Util.vectorC);
			carPhysicsCenter.l(carModel.getCenter(Util.vectorH));
			float distance = VectorMath.distance(
					tempPos, carPhysicsCenter);
			if (distance > hitRange) {
				continue;
			}

			IComBuff buff = (IComBuff) cars[i]
					.getComponent(BuffComponent.buffType());
			if (buff != null) {
				// Base duration is startTime, 2000 ms; for an active car it shrinks by the
				// negative_time_reduce value, e.g. 0.25 gives 1500 ms, and max_speed_add and
				// not_reattacked are applied.
				long duration = startTime;
				if (cars[i].isActive()) {
					duration *= (1 - SkillManager.getInstance().getSkillValue(
							"negative_time_reduce"));
					// get max-speed effect
					SkillManager.getInstance().applySkill("max_speed_add");
					SkillManager.getInstance().applySkill("not_reattacked");
				}
				buff.addBuff(createBuff(duration));
			}
			
			// Civilian cars get their listener fired with null and an explosion voice; other cars
			// add score to the owner.
			if(isRoad){
				//轧到平民车后监听置空
				cars[i].getListener().onEvent(null);
				Util.playExploreVoice1();
			} else {
				addScore(owner);
			}
			
			cars[i].triggerUpdate(owner);
			cars[i].triggerUpdateWithValue(owner,
					priority);
			showHitEffect(cars[i]);
			ParticleManager.getInstance().spawn(carModel.getObject3d(),
					"cobweb");
		}
	}

	@Override
	public void deactivate() {
		// 去除蜘蛛网
		for (int i = 0; i < cobwebs.length; i++) {
			if (cobwebs[i] != null) {
				// Only webs that are in the world are removed, and each removed web is hidden.
				if (cobwebs[i].Q() != null) {
					GameInterface.getInstance().getRace().getGameContext().getWorld().a(cobwebs[i]);
					cobwebs[i].b(false);
				}
			}
		}
	}
	
	protected GameEntity[] collectCars() {
		GameEntity[] targets;
		RaceScene data = GameInterface.getInstance().getRace()
				.getRaceData();
		if (data.env.raceType == Race.RaceType.BOSS_FIGHT) {
			BossFightData raceData = (BossFightData) data;
			// Boss fights return the boss car only in the BOSS_FIGHT stage, otherwise an empty
			// array.
			int length =  (raceData.getCurrentStage() == BossFightData.FIGHT_STAGES.BOSS_FIGHT) ? 1 : 0;
			targets  = new GameEntity[length];
			if(raceData.getCurrentStage() == BossFightData.FIGHT_STAGES.BOSS_FIGHT ){
				targets[0] = raceData.bossCar;
			}
		} else if (data.env.raceType == Race.RaceType.GOLD) {
			// Gold races return a one-element array holding getBigcars().
			targets = new GameEntity[]{((GoldRaceData) data).getBigcars()};
		} else {
			// Other races count the npc cars plus player and police when present, e.g. five npc
			// cars with both gives seven, and fill the array in that order; the owner may be among
			// them and entangleCars skips it.
			int count = 0;
			if (data.npcCars != null) {
				count += data.npcCars.length;
			}
			if (data.playerCar != null) {
				count += 1;
			}
			if (data.policeCar != null) {
				count += 1;
			}
			
			targets = new GameEntity[count];

			int j = 0;
			if(data.npcCars != null){
				for (int i = 0; i < data.npcCars.length; i++) {
					targets[j++] = data.npcCars[i];
				}
			}
			if (data.playerCar != null) {
				targets[j++] = data.playerCar;
			}
			if (data.policeCar != null) {
				targets[j++] = data.policeCar;
			}
		}

		return targets;
	}
}
