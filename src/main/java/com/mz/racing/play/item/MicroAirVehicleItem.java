/*
 * Launches a flying robot from the attacking car, and each frame moves every launched robot until
 * it either reaches its target or times out. use() picks a target and calls createRobot, which
 * sets the robotModel, moveComponent and waypoint fields; use() then places the robot at the
 * attacker and records a ChaseState. update() takes each ChaseState through a first placement
 * frame, then a chase or free flight, then a hit or a timeout. On a hit, the target gets the buff
 * from createBuff. Finished chases are removed and their models taken out of the world, and
 * CivilianFlyItem objects spawned by caster hits are updated until they report finished. The
 * SimpleVector fields are scratch storage shared by every method.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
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
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.play.item.data.ItemSpeedData;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicroAirVehicleItem extends AbstractItem {

	/**
	 * Duration handed to createBuff on a hit; when the target is active, update first shortens it
	 * by the negative_time_reduce skill value.
	 */
	private long attackDuration = 1000;

	/**
	 * Set by createRobot for the launch in progress and nulled by removeFinishedChasers at the end
	 * of each update, so use() must read it right after createRobot; each ChaseState keeps its own
	 * reference.
	 */
	protected MoveComponent moveComponent;
	protected ModelComponent robotModel;

	// 飞行器初始速度
	protected float speed = 0;

	// 追击信息
	protected List<ChaseState> chasers = new ArrayList<ChaseState>();

	protected long elapsedTime = 0;

	/*
	 * 是否使用路点来计算移动
	 */
	private boolean useWayPoint = true;
	/**
	 * Copy of the attacker's ComWayPoint made by the latest createRobot; isInRange reads its path
	 * for every chase, and update reactivates it each frame.
	 */
	private ComWayPoint waypoint;

	public MicroAirVehicleItem(GameEntity hostCar) {
		super(hostCar);
		this.itemType = EItemType.EMICRO_AIR_VEHICLE;
		range = 1000f;
		this.cooldown = 8000;
	}

	/**
	 * Builds the buff added to a hit target's BuffComponent; update passes in the duration after
	 * any skill reduction.
	 */
	@Override
	protected BuffData createBuff(long attackDuration) {
		AcceleratorData data = new AcceleratorData(200, attackDuration, -0.8f);
		data.flags |= 8;
		return data;
	}

	/*
	 * model必须带有坐标
	 */
	private void placeOnTrack(ModelComponent model, SimpleVector offset, long elapsed, ComWayPoint waypoint) {
		// 如果是boss模式的话飞行器不需要在地上
		if (GameInterface.getInstance().getRace().getRaceData().env.raceType == Race.RaceType.BOSS_FIGHT) {
			return;
		}
		// Builds a correction from the model's current position and offset, the position captured
		// before this frame's move, and translates by it before the track-based translation;
		// waypoint must be non-null because getPath is called on it unconditionally.
		model.position(tmpPosition);
		tmpPosition.m(offset);
		tmpOffset.b(tmpPosition);
		tmpOffset.c(-1f);
		model.translate(tmpOffset);
		if (waypoint.getPath() != null) {
			waypoint.sampleTrack(elapsed, tmpDirection, tmpPosition, tmpSide);
		} else {
			// Without a path no track sample is taken, and only the y of the scratch position is
			// set to 0 before the second translation.
			tmpPosition.y = 0;
		}
		model.translate(tmpPosition);
	}

	/**
	 * Scratch vector shared by placeOnTrack and the first-frame step of update; it is overwritten
	 * on each use.
	 */
	private SimpleVector tmpPosition = SimpleVector.a();

	/**
	 * Moves a robot that has no target. With a waypoint path it turns toward an aim point on the
	 * current WayPoint and then advances along its heading plus a track term. Without a path it
	 * translates by a vector built from (0, 0, force). Both branches pass the same vector to the
	 * model and the MoveComponent, so they stay in step.
	 */
	private void flyAlongRoad(ModelComponent model, ComWayPoint waypoint, MoveComponent move, long elapsed) {
		if (waypoint != null && waypoint.getPath() != null) {
			WayPoint way = waypoint.getCurrentWayPoint();
			// The aim point is built from the current WayPoint's end and start positions, combined
			// with its transform and its length times progress, so it moves along the segment as
			// progress grows.
			tmpVec.b(way.getEndPosition()); // 目标点（车对面的某个位置）
			
			tmpVec.c(100);
			tmpVec.l(way.getStartPosition());
			way.getTransform().b(tmpVec2);
			tmpVec2.c(way.getLength() * waypoint.getProgress());
			tmpVec.l(tmpVec2);
			SimpleVector start = model.position(Util.vectorB);
			tmpDiff.b(tmpVec);
			tmpDiff.m(start);

			tmpDiff.d(tmpDiff);

			model.getObject3d().f(tmpMatrix);
			// 加速100%的时间
			float speedup = elapsed / ((200 * 1000) / move.getSpeed());
			speedup = MathUtil.clamp(speedup, 0, 1f);
			VectorMath.interpolate(tmpMatrix, tmpDiff, speedup, tmpResult);
			tmpAxis.b(tmpResult.x, tmpResult.y, tmpResult.z);

			SimpleVector view = model.getObject3d().e(Util.vectorC);
			model.getObject3d().a(tmpAxis, view);

			model.heading(tmpVec);
			// The step is elapsed times total speed times 0.001, capped at 180; for example 16 at
			// a total speed of 500 gives 8, and the cap is reached once elapsed times speed hits
			// 180000.
			float force = elapsed * move.getTotalSpeed() * 0.001f;
			if (force >= 180) {
				force = 180;
			}
			tmpVec.c(force);
			waypoint.sampleTrack(elapsed, tmpVec2, tmpVec, tmpResult);

			// A stopped waypoint resets tmpForce to zero; otherwise tmpForce is updated from the
			// sampled track result and -(minSpeedDelta * elapsed * 0.001), and it is only ever
			// reset in the stopped case.
			if (waypoint.isStopped()) {
				tmpForce.b(0, 0, 0);
			} else {
				float vforce = move.minSpeedDelta * elapsed * 0.001f;
				tmpResult.c(-vforce);
				tmpForce.l(tmpResult);
			}
			tmpVec.l(tmpForce);
			model.translate(tmpVec);
			// The MoveComponent is given the same displacement as the model.
			move.translateBy(tmpVec);
		} else {
			float force = elapsed * move.getTotalSpeed() * 0.001f;
			tmpVec.b(0, 0, force);
			model.translate(tmpVec);
			move.translateBy(tmpVec);
		}
	}

	/*
	 * 更新uav的状态
	 */
	@Override
	public void update(long elapsed) {
		super.update(elapsed);

		if (chasers.size() >= 0) {

			for (int i = 0; i < chasers.size(); i++) {
				ChaseState chaseState = chasers.get(i);
				ModelComponent model = chaseState.getModelEntity();

				MoveComponent move = chaseState.getMoveComponent();
				// 被追击者！
				GameEntity target = chaseState.getTargetEntity();
				// 攻击者
				final GameEntity caster = chaseState.getHitEntity();

				ComWayPoint waypoint = chaseState.getWaypoint();

				// Each chase's own waypoint copy is advanced before use, so the sampleTrack calls
				// below read this frame's state.
				if (waypoint != null) {
					waypoint.update(elapsed);
				}

				long lightElapsed = chaseState.getElapsed();

				// A chase whose elapsed is still 0 is on its first frame. The robot is snapped
				// beside targetModel, which use() sets to the attacker's model, and turned to its
				// heading, and elapsed starts counting. If the frame's elapsed is 0, the chase
				// stays in this branch.
				if (lightElapsed <= 0) {
					final ModelComponent targetModel = chaseState.getTargetModel();
					SimpleVector offset = targetModel.getObject3d().d(Util.vectorB);

					ComWayPoint.RoadSide side = chaseState.getRoadSide();
					// The road side is chosen once per chase and stored; no sideways value is
					// passed on the frame it is chosen, and afterwards LEFT passes 25 while any
					// other side passes -25.
					if (side == ComWayPoint.RoadSide.NONE) {
						side = waypoint.pickRoadSide();
						chaseState.setRoadSide(side);
					} else if (side == ComWayPoint.RoadSide.LEFT) {
						offset.c(25);
					} else {
						offset.c(-25);
					}
					SimpleVector view = targetModel.position(Util.vectorC);
					view.l(offset);
					SimpleVector destDelta = view.g(model.position(Util.vectorD));

					model.translate(destDelta);
					model.setOrientation(targetModel.heading(Util.vectorE), upVector);

					chaseState.setElapsed(lightElapsed + elapsed);

					// This reactivates the latest launch's waypoint, not this chase's own copy, on
					// every frame.
					if (this.waypoint != null) {
						this.waypoint.setActive(true);
					}

					model.heading(tmpVec);
					float force = move.getTotalSpeed() * elapsed * 0.001f;
					if (force >= 180) {
						force = 180;
					}
					tmpVec.c(force);
					// Without a waypoint the track term is zero, so the step comes only from the
					// heading.
					if (waypoint != null) {
						waypoint.sampleTrack(elapsed, tmpDirection, tmpPosition, tmpResult);
						if (waypoint.isStopped()) {
							tmpForce.b(0, 0, 0);
						} else {
							float vforce = move.minSpeedDelta * elapsed * 0.001f;
							tmpResult.c(-vforce);
							tmpForce.l(tmpResult);
						}
					} else {
						tmpForce.b(0, 0, 0);
					}
					tmpVec.l(tmpForce);
					model.translate(tmpVec);
				} else {
					if (this.waypoint != null) {
						this.waypoint.setActive(true);
					}
					
					// With no target the robot flies freely; elapsed keeps growing and the chase
					// finishes once it passes 4000, for example on the 251st frame of 16, counting
					// the first.
					if(target == null){
						move.updateSpeed(elapsed);
						SimpleVector start = model.position(Util.vectorB);
						if(useWayPoint){
							flyAlongRoad(model, waypoint, move, elapsed);
						} else {
							move.moveForward(elapsed);
							placeOnTrack(model, start, elapsed, chaseState.getWaypoint());
						}
						chaseState.setElapsed(chaseState.getElapsed() + elapsed);
						if(chaseState.getElapsed()> 4000){
							chaseState.setElapsed(0);
							chaseState.setFinished(true);
						}
					} else {
						// With a target the robot approaches the target model's position each
						// frame, and it is placed on the track only when its chase has a waypoint.
						chaseState.setElapsed(chaseState.getElapsed() + elapsed);
						// 将追击转化成地面上的移动
						SimpleVector dest = ((ModelComponent) target.getComponent(Component.ComponentType.MODEL3D)).position(Util.vectorF);
						SimpleVector curPosition = model.position(Util.vectorG);
						// 根据距离计算他前进的方向
						move.approach(dest, elapsed);
						if (chaseState.getWaypoint() != null) {
							placeOnTrack(model, curPosition, elapsed, chaseState.getWaypoint());
						}

						// Once in range, the outcome depends on which side is active. An active
						// caster spawns a CivilianFlyItem over the target and notifies the skill
						// systems. An active target takes the hit, which the INVERSE skill effect
						// can redirect to the caster.
						if (isInRange(model, dest)) {
							if (caster.isActive()) {
								caster.getGameContext().getHandler().post(new HitSkillTask(this));

								// 清除保持积分
								clearScore(caster);
								// 达到了，爆炸！
								Util.playExploreVoice();

								final CivilianFlyItem item = new CivilianFlyItem(GameInterface.getInstance().getRace(), target);
								item.onReset();
								item.beginState();
								spawnedItems.add(item);

								CharacterSkillSystem.getInstance().onHitOther(EItemType.EMICRO_AIR_VEHICLE, target);
							} else if (target.isActive()) {
								CharacterSkillSystem.getInstance().onHitted(EItemType.EMICRO_AIR_VEHICLE, caster);
								if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.INVERSE)) {
									// With INVERSE, the rest of this hit, including the boss check
									// and the buff below, applies to the caster.
									target = caster;
								}
								target.triggerUpdate(caster);
								target.triggerUpdateWithValue(caster, this.priority);
								showHitEffect(target);
							}

							// 如果目标是boss那么不附加任何负面效果
							RaceScene scene = GameInterface.getInstance().getRace().getRaceData();
							// A boss target only gets the trigger updates and no buff.
							if (scene.env.raceType == Race.RaceType.BOSS_FIGHT && target == scene.bossCar) {
								target.triggerUpdate(caster);
								target.triggerUpdateWithValue(caster, this.priority);
							} else {
								// 尝试查看其是否有buff
								BuffComponent targetc = (BuffComponent) target.getComponent(BuffComponent.buffType());
								// The duration shrinks by the target's negative_time_reduce
								// fraction; for example, 1000 with a value of 0.3 becomes 700
								// after the implicit long cast. Applying not_reattacked also makes
								// use() skip launches at active targets while that skill is
								// active.
								long adura = attackDuration;
								if (target.isActive()) {
									adura -= adura * SkillManager.getInstance().getSkillValue("negative_time_reduce");
									SkillManager.getInstance().applySkill("max_speed_add");
									SkillManager.getInstance().applySkill("not_reattacked");
								}
								// A target without a BuffComponent gets no buff, but the chase
								// still ends.
								if (targetc != null) {
									targetc.addBuff(this.createBuff(adura));
								}
							}
							ParticleManager.getInstance().spawn(model.getObject3d(), "explode");

							chaseState.setElapsed(0);
							chaseState.setFinished(true);
						}

						// A chase that has not hit within 4000 of accumulated elapsed ends with no
						// effect.
						if (chaseState.getElapsed() > 4000) {
							chaseState.setElapsed(0);
							chaseState.setFinished(true);
						}
					}

					/*
					 * 更新特效 --> player的视觉效果
					 */
					if (chaseState.getTargetInfo() == null) {
						// The robot particle is spawned again on every frame after the first while
						// no targetInfo is set.
						ParticleManager.getInstance().spawn(model.getObject3d(), "robot");
					}
				}
			}
			// 移除检测是否到达了目标点，或者飞行时间用尽
			removeFinishedChasers();
			/**
			 * 更新已经产生的道具
			 */
			if (!spawnedItems.isEmpty()) {
				// Removing through the iterator drops finished items during the walk without
				// skipping the next one; unfinished items advance by the same elapsed.
				Iterator<CivilianFlyItem> it = spawnedItems.iterator();
				while (it.hasNext()) {
					CivilianFlyItem item = it.next();
					if (item.isShowingFinished()) {
						it.remove();
					} else {
						item.update(elapsed);
					}
				}
			}
		}

		// This runs every frame, even when no chase is active.
		updateProgress(22);
	}

	@Override
	public void clearScore(GameEntity hit) {
		// Only an active entity with a ScoreComponent is affected; update calls this for the
		// caster only when the caster is active.
		if (hit != null && hit.isActive()) {
			ScoreComponent score = (ScoreComponent) hit.getComponent(Component.ComponentType.SCORE);
			if (score != null) {
				score.onScoreEvent();
			}
		}
	}

	/**
	 * 展示uav spot一样的巡航效果 当没有目标时找个随机点飞 当有目标时跟着目标飞 当达到目标点时撞击他！
	 */
	@Override
	public void use(ItemContext context, Race race) {
		// 检测打开指令,如果有了什么就不放飞了
		if (isUsable()) {
			// 发出uav的声音
			if (context.attacker.isActive()) {
				SoundManager.getInstance().playSound(R.raw.voice_use_microair);
			}

			// The search asks for 1 target, and its final argument is true only when the race has
			// civilians.
			if (race.getRaceData().getCivilians() != null) {
				context.target = findTarget(context, race, 1, true);
			} else {
				context.target = findTarget(context, race, 1, false);
			}

			// When the not_reattacked skill is active and the chosen target is active, no robot is
			// launched, although the sound has already played.
			if (SkillManager.getInstance().isSkillActive("not_reattacked") && context.target != null && context.target.isActive()) {
				/* skip */
			} else {
				if (context.target != null && context.target.isActive()) {
					// The player movement system is looked up once, cached in movement, and used
					// only if it is a PlayerRaceCar.
					if (movement == null) {
						RaceSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
						if (system instanceof PlayerRaceCar) {
							movement = (PlayerRaceCar) system;
						}
					}
					if (movement != null) {
						movement.showUnderAttackWaring();
					}
				}

				// createRobot must run first, because it assigns the robotModel, moveComponent and
				// waypoint fields that the lines below read.
				GameEntity robot = createRobot(context);

				// 获取控制机器人方向及位置信息
				// 读取攻击者的方向，赋值给机器人
				SimpleVector offset = robotModel.position(Util.vectorB);
				ModelComponent referModel = (ModelComponent) context.attacker.getComponent(Component.ComponentType.MODEL3D);
				SimpleVector realPosition = referModel.position(Util.vectorC);
				// The robot takes the attacker's model position, its current speed and its
				// heading, and only then is added to the world.
				SimpleVector dest = realPosition.g(offset);
				robotModel.getObject3d().a(dest);
				MoveComponent move = (MoveComponent) context.attacker.getComponent(Component.ComponentType.MOVE);
				this.moveComponent.setSpeedValue(move.getSpeed());
				robotModel.setOrientation(referModel.heading(Util.vectorD), upVector);

				// 加入到世界进行显示
				robot.getGameContext().getWorld().b(robotModel.getObject3d());

				cachedCar = context.target;

				// In a boss fight with no target found, the boss becomes the target.
				if (cachedCar == null) {
					RaceScene raceData = GameInterface.getInstance().getRace().getRaceData();
					if (raceData.env.raceType == Race.RaceType.BOSS_FIGHT) {
						cachedCar = raceData.bossCar;
					}
				}

				// 立刻发起攻击
				ChaseState state = new ChaseState();
				state.setCarEntity(robot);
				state.setModelEntity(robotModel);
				state.setMoveComponent(moveComponent);
				// hitEntity is owner, the caster, and targetModel is the attacker's model, used
				// for first-frame placement.
				state.setHitEntity(owner);
				state.setTargetEntity(cachedCar);
				state.setWaypoint(waypoint);
				state.setTargetModel(referModel);
				chasers.add(state);
				applyEffect(context);
			}
		}
	}

	/**
	 * Builds the robot entity from a cloned robot model, a MoveComponent set up from item data 1,
	 * and a copy of the attacker's waypoint; the new components are also stored in fields for
	 * use() to read.
	 */
	protected GameEntity createRobot(ItemContext context) {
		GameEntity robot = GameEntity.create(GameInterface.getItemDefine(EItemType.EMICRO_AIR_VEHICLE).getName(), context.attacker.getGameContext());
		// 创建模型、移动以及路点组成元素
		final ModelComponent model = new ModelComponent();
		model.init(ModelLoader.cloneObject(Res.models.get("robot"), true, true));
		model.getObject3d().e(2f);
		robot.addComponent(model);

		// 产生移动属性
		MoveComponent move = new MoveComponent();
		ItemSpeedData data = (ItemSpeedData) ItemPayManager.getInstance().getItemData(1);
		move.setup(data.acceleration, data.maxSpeed, 10, 0);
		robot.addComponent(move);

		// 产生路点属性
		ComWayPoint waypoint = (ComWayPoint) context.attacker.getComponent(Component.ComponentType.WAYPOINT);
		if (waypoint != null) {
			ComWayPoint robotPoint = waypoint.copy();
			this.waypoint = robotPoint;
			// A robot launched with no target gets a random lane offset in [-0.5, 0.5), so
			// successive free launches do not share one lane offset.
			if (context.target == null && useWayPoint) {
				robotPoint.setLaneOffset(MathUtil.random.nextFloat() - 0.5f);
			}
			robotPoint.setActive(true);
			robot.addComponent(robotPoint);
		} else {
			// When the attacker has no waypoint, the null is reported through Assertions and the
			// waypoint field keeps the previous launch's copy.
			Assertions.assertNotNull(waypoint);
		}
		this.moveComponent = move;
		this.robotModel = model;

		return robot;
	}

	/**
	 * This runs at the end of every update and also nulls the per-launch fields cachedCar,
	 * moveComponent and robotModel.
	 */
	protected void removeFinishedChasers() {
		cachedCar = null;
		moveComponent = null;
		robotModel = null;
		for (int i = 0; i < chasers.size(); i++) {
			ChaseState chaseState = chasers.get(i);
			if (chaseState.isFinished()) {
				chaseState.getHitEntity().getGameContext().getWorld().a(chaseState.getModelEntity().getObject3d());
				// Stepping i back after remove keeps the element that shifted into slot i from
				// being skipped.
				chasers.remove(i);
				i--;
			}
		}
	}

	/**
	 * Compares squared distance against 20 * 20; for example, a gap of (12, 0, 15) gives 369 and
	 * counts, while (12, 0, 16) gives 400 and does not. The item's waypoint field, not the chase's
	 * own, decides whether y is ignored.
	 */
	protected boolean isInRange(ModelComponent model, SimpleVector destDelta) {
		model.position(tmpVec);
		tmpVec2.b(destDelta);
		if (waypoint.getPath() == null) {
			tmpVec.y = 0;
			tmpVec2.y = 0;
		}
		if (VectorMath.distanceSquared(tmpVec, tmpVec2) < 20f * 20f) {
			return true;
		}
		return false;
	}

	private SimpleVector tmpOffset = SimpleVector.a();
	private SimpleVector tmpDirection = SimpleVector.a();
	private SimpleVector tmpSide = SimpleVector.a();
	private SimpleVector tmpVec = SimpleVector.a();
	private SimpleVector tmpVec2 = SimpleVector.a();
	private SimpleVector tmpDiff = SimpleVector.a();
	private SimpleVector tmpMatrix = SimpleVector.a();
	private SimpleVector tmpForce = SimpleVector.a();
	private SimpleVector tmpResult = SimpleVector.a();
	private SimpleVector tmpAxis = SimpleVector.a();
	private List<CivilianFlyItem> spawnedItems = new ArrayList<CivilianFlyItem>();

	/**
	 * Per-launch state held in chasers: an elapsed of 0 marks the first frame, and finished marks
	 * the chase for removal at the end of the same update.
	 */
	class ChaseState {
		long elapsed;
		GameEntity carEntity;
		GameEntity targetEntity;
		GameEntity hitEntity;
		MoveComponent moveComponent;
		ModelComponent modelEntity;
		ComWayPoint waypoint;
		boolean finished;
		ParticleEffect targetInfo;
		ModelComponent targetModel;
		ComWayPoint.RoadSide roadSide;

		public long getElapsed() {
			return elapsed;
		}

		public void setElapsed(long elapsed) {
			this.elapsed = elapsed;
		}

		public void setCarEntity(GameEntity carEntity) {
			this.carEntity = carEntity;
		}

		public GameEntity getTargetEntity() {
			return targetEntity;
		}

		public void setTargetEntity(GameEntity targetEntity) {
			this.targetEntity = targetEntity;
		}

		public MoveComponent getMoveComponent() {
			return moveComponent;
		}

		public void setMoveComponent(MoveComponent moveComponent) {
			this.moveComponent = moveComponent;
		}

		public GameEntity getHitEntity() {
			return hitEntity;
		}

		public void setHitEntity(GameEntity hitEntity) {
			this.hitEntity = hitEntity;
		}

		public ModelComponent getModelEntity() {
			return modelEntity;
		}

		public void setModelEntity(ModelComponent modelEntity) {
			this.modelEntity = modelEntity;
		}

		public ComWayPoint getWaypoint() {
			return waypoint;
		}

		public void setWaypoint(ComWayPoint waypoint) {
			this.waypoint = waypoint;
		}

		public boolean isFinished() {
			return finished;
		}

		public void setFinished(boolean finished) {
			this.finished = finished;
		}

		public ParticleEffect getTargetInfo() {
			return targetInfo;
		}

		public ModelComponent getTargetModel() {
			return targetModel;
		}

		public void setTargetModel(ModelComponent targetModel) {
			this.targetModel = targetModel;
		}

		public ComWayPoint.RoadSide getRoadSide() {
			return roadSide;
		}

		public void setRoadSide(ComWayPoint.RoadSide roadSide) {
			this.roadSide = roadSide;
		}

	}

	/**
	 * Up direction passed to setOrientation both at launch and in first-frame placement.
	 */
	private SimpleVector upVector = SimpleVector.a(0, 1, 0);

	public long getAttackDuration() {
		return attackDuration;
	}

	public void setAttackDuration(long attackDuration) {
		this.attackDuration = attackDuration;
	}
}
