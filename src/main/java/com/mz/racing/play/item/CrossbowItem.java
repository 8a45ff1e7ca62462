/*
 * Fires one or two homing crossbow bolts from the attacker and drives them each frame until they
 * hit or expire. use() checks usability and cooldown, picks a target, and may add a second target
 * or a second untargeted bolt when the DOUBLE_ARROW skill effect is present. It then calls
 * createBolt once per bolt and records each bolt as a BoltShot in the shared bolts list. update()
 * steers every bolt, applies a slow buff and skill hooks on a hit, marks bolts done on a hit or on
 * timeout, and finally calls removeFinishedBolts. The doubleShot flag and the inherited elapsed
 * counter link the two calls.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.BasePlayerMovementSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.ai.AiBehavior;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComAnimationController.EMotoState;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.play.item.data.ItemSpeedData;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.play.SkillManager;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class CrossbowItem extends AbstractItem {
	/**
	 * Cleared at the end of every use() call that gets past the usability and cooldown checks.
	 */
	public static boolean firing = false;

	private Race race;
	/**
	 * A single instance is reused by createBuff, so every hit that takes that path shares this
	 * object.
	 */
	private AcceleratorData slowBuff;
	/**
	 * Overwritten by each createBolt call; use() reads boltModel and boltMove right after, so they
	 * always refer to the newest bolt.
	 */
	private ModelComponent boltModel;
	private MoveComponent boltMove;
	/**
	 * Saved by use() so that update() can credit the score to context.attacker when a bolt hits.
	 */
	private ItemContext context;

	private Matrix transform = new Matrix();

	private final String itemName = "crossbow";
	/**
	 * A bolt whose own elapsed time reaches 4000 ms is marked done without hitting.
	 */
	private final long lifetimeMs = 4 * 1000;
	SimpleVector upVector = SimpleVector.a(0, 1, 0);
	/**
	 * Bolts are appended in use() and dropped only by removeFinishedBolts once they are marked
	 * done.
	 */
	List<BoltShot> bolts = new ArrayList<CrossbowItem.BoltShot>();
	/**
	 * Shared scratch vectors that moveBolt and update overwrite on each call, so their values hold
	 * only within one call.
	 */
	private SimpleVector scratchVector = SimpleVector.a(),
			deltaVector = SimpleVector.a(), pivotVector = SimpleVector.a(),
			forwardVector = SimpleVector.a(), boltPosition = SimpleVector.a(),
			targetPosition = SimpleVector.a();
	private final float detectRange = 500;
	private final float speedBonus = 4;

	private boolean doubleShot = false;
	/**
	 * Window of the item's elapsed time, in ms, during which the two bolts of an untargeted double
	 * shot are pushed apart.
	 */
	private float doubleShotStart = 500;
	private float doubleShotEnd = 1000;

	private AiBehavior aiBehavior = null;
	private EffectComponent effectComponent;

	/**
	 * Per-bolt state: shooter holds the bolt's own entity, victim holds the item's owner, and
	 * target is the car being chased, which may be null.
	 */
	class BoltShot {
		long elapsed;
		GameEntity shooter;
		GameEntity target, victim;
		MoveComponent move;
		ModelComponent model, extraModel;
		ComWayPoint waypoint;
		boolean done;
		ParticleEffect buff;

		public long getElapsed() {
			return elapsed;
		}

		public void setElapsed(long elapsed) {
			this.elapsed = elapsed;
		}

		public void setShooter(GameEntity shooter) {
			this.shooter = shooter;
		}

		public GameEntity getTarget() {
			return target;
		}

		public void setTarget(GameEntity target) {
			this.target = target;
		}

		public GameEntity getVictim() {
			return victim;
		}

		public void setVictim(GameEntity victim) {
			this.victim = victim;
		}

		public MoveComponent getMove() {
			return move;
		}

		public void setMove(MoveComponent move) {
			this.move = move;
		}

		public ModelComponent getModel() {
			return model;
		}

		public void setModel(ModelComponent model) {
			this.model = model;
		}

		public ComWayPoint getWaypoint() {
			return waypoint;
		}

		public void setWaypoint(ComWayPoint waypoint) {
			this.waypoint = waypoint;
		}

		public boolean isDone() {
			return done;
		}

		public void setDone(boolean done) {
			this.done = done;
		}

		/**
		 * Activates the effect as it is attached; detachBuff needs a prior setBuff because it
		 * dereferences buff.
		 */
		public void setBuff(ParticleEffect buff2) {
			buff = buff2;
			buff.setActive(true);
		}

		public void detachBuff() {
			buff.setActive(false);
			buff = null;
		}

		public void setExtraModel(ModelComponent heading) {
			extraModel = heading;
		}
	}

	/**
	 * range, cooldown and startTime set the default targeting radius, the minimum ms between shots
	 * and the slow duration used at a non-active hit; the owner's effect component must exist
	 * because configureEffect writes to it.
	 */
	public CrossbowItem(GameEntity owner) {
		super(owner);
		itemType = EItemType.ECROSSBOW;
		range = 500;
		cooldown = 1500;
		startTime = 5000;
		effectComponent = (EffectComponent) owner
				.getComponent(Component.ComponentType.EFFECT);
	}

	/**
	 * The first call builds the buff with flag bit 8 set; later calls only restamp startTime on
	 * the same object.
	 */
	@Override
	protected BuffData createBuff(long startTime) {
		if (slowBuff == null) {
			slowBuff = new AcceleratorData(147, startTime, -1);
			slowBuff.flags |= 8;
		} else {
			slowBuff.startTime = startTime;
		}
		return slowBuff;
	}

	private void configureEffect() {
		effectComponent.hidden = true;
		effectComponent.offsetX = 4;
		effectComponent.offsetY = 500;
	}

	/**
	 * Builds a bolt entity from a clone of the "crossbow" model, with speed settings from item
	 * data 40 and a copy of the attacker's waypoint if it has one. The model and move components
	 * are also left in boltModel and boltMove.
	 */
	protected GameEntity createBolt(ItemContext context) {
		GameEntity shooter = GameEntity.create(GameInterface.getItemDefine(
				EItemType.ECROSSBOW).getName(), context.attacker
				.getGameContext());
		Object3D model = ModelLoader.cloneObject(
				Res.models.get(itemName), true, true);
		ModelComponent modelComponent = new ModelComponent();
		modelComponent.init(model);
		modelComponent.getObject3d().e(5);
		shooter.addComponent(modelComponent);
		MoveComponent move = new MoveComponent();
		ItemSpeedData speed = (ItemSpeedData) ItemPayManager.getInstance()
				.getItemData(40);
		move.setup(speed.acceleration, speed.maxSpeed, 10, 0);
		shooter.addComponent(move);
		ComWayPoint wayPoint = (ComWayPoint) context.attacker
				.getComponent(ComponentType.WAYPOINT);
		if (wayPoint != null) {
			ComWayPoint newWayPoint = wayPoint.copy();
			if (context.target == null) {
				// nextFloat is in [0, 1), so an untargeted bolt gets a random lane offset in
				// [-0.5, 0.5).
				newWayPoint.setLaneOffset(MathUtil.random.nextFloat() - 0.5f);
			}
			shooter.addComponent(newWayPoint);
		} else {
			Assertions.assertNull(wayPoint);
		}

		boltModel = modelComponent;
		boltMove = move;
		return shooter;
	}

	/**
	 * The i-- after a removal re-checks slot i, which now holds the next bolt; with done bolts at
	 * 0 and 1, removing 0 moves the second into slot 0, and it is checked next instead of being
	 * skipped.
	 */
	protected void removeFinishedBolts() {
		for (int i = 0; i < bolts.size(); i++) {
			BoltShot bolt = bolts.get(i);
			if (bolt.isDone()) {
				bolts.get(i).detachBuff();
				bolt.getVictim().getGameContext().getWorld()
						.removeObject(bolt.getModel().getObject3d());
				bolts.remove(i);
				i--;
			}
		}
	}

	@Override
	public void use(ItemContext context, Race race) {
		super.use(context, race);
		if (!isUsable()) {
			return;
		}

		this.race = race;
		this.context = context;
		// An elapsed value of 0 counts as ready; otherwise at least the cooldown (1500 ms) must
		// have passed since the last shot.
		if (elapsed != 0 && elapsed < getCooldown()) {
			return;
		}

		if (context.attacker.isActive()) {
			SoundManager.getInstance().playSound(R.raw.voice_use_crossbow);
		}

		if (GameInterface.getInstance().getRace().getRaceData().env.raceType == RaceType.BOSS_FIGHT) {
			// Widening the range here, before findTarget, lets boss fights pick targets up to 1000
			// away.
			range = 1000;
		}

		context.target = findTarget(context, race, 1, true);

		// The movement system is looked up lazily on the first shot that has an active target and
		// is then kept for the warning call.
		if (context.target != null && context.target.isActive()) {
			if (movement == null) {
				RaceSystem system = SystemManager.getInstance().getSystem(
						ESystemType.EPlayerMovement);
				if (system instanceof BasePlayerMovementSystem) {
					movement = ((PlayerRaceCar) system);
				}
			}
			movement.showUnderAttackWaring();
		}

		configureEffect();

		// Resetting elapsed restarts the cooldown and also the double-shot spread window used by
		// update().
		elapsed = 0;
		ComAnimationController controller = (ComAnimationController) context.attacker
				.getComponent(ComponentType.ANIMATION_CONTROLLER);
		if (controller != null)
			controller.setInputState(EMotoState.ESHOOT);

		// victims[i] becomes the target of bolt i, and a null slot gives a bolt that flies without
		// a target.
		GameEntity[] victims = new GameEntity[2];
		victims[0] = context.target;
		doubleShot = false;
		int boltNum = 1;

		// The second bolt needs an active attacker, the DOUBLE_ARROW effect, a race type other
		// than GOLD and a non-null NPC list.
		if (context.attacker.isActive()
				&& CharacterSkillSystem.getInstance().hasEffect(
						SkillEffect.DOUBLE_ARROW)
				&& race.getRaceData().env.raceType != RaceType.GOLD
				&& race.getRaceData().npcCars != null) {
			// With a first target, the second bolt goes to the NPC, other than that target, with
			// the smallest distance value below range * range; if none qualifies, victims[1] stays
			// null and the second bolt flies untargeted.
			if (victims[0] != null) {
				boltNum = 2;
				// find another npc refer to current npc
				GameEntity tempMaxInRangeCar = null;
				ModelComponent model = (ModelComponent) victims[0]
						.getComponent(ComponentType.MODEL3D);
				SimpleVector currentPos = model.position(Util.vectorB);
				currentPos.l(model.getCenter(Util.vectorG));

				float currentMinDist = 0;
				for (GameEntity npc : race.getRaceData().npcCars) {
					if (npc != null) {
						if (npc != victims[0]) {
							model = ((ModelComponent) npc
									.getComponent(ComponentType.MODEL3D));
							SimpleVector npcPos = model.position(Util.vectorC);
							float distance = VectorMath.distance(currentPos,
									npcPos);
							if (distance < range * range) {
								if (tempMaxInRangeCar == null) {
									tempMaxInRangeCar = npc;
									currentMinDist = distance;
								} else if (currentMinDist > distance) {
									tempMaxInRangeCar = npc;
									currentMinDist = distance;
								}
							}
						}
					}
				}

				victims[1] = tempMaxInRangeCar;
			} else if (victims[0] == null) {
				// With no target, both bolts fly untargeted, and doubleShot makes update() spread
				// them sideways.
				doubleShot = true;
				boltNum = 2;
			}
		}

		for (int i = 0; i < boltNum; i++) {
			// createBolt must come first in each pass, because the rest of the pass reads the
			// boltModel and boltMove it has just replaced.
			GameEntity victim = createBolt(context);
			SimpleVector attackerPos = boltModel.position(Util.vectorB);

			ModelComponent cModel = ((ModelComponent) context.attacker
					.getComponent(ComponentType.MODEL3D));
			ModelComponent attackerModel = (ModelComponent) context.attacker
					.getComponent(ComponentType.MODEL3D);
			Object3D body = attackerModel.getExtraObject3d("_body_");
			transform.d(attackerModel.getObject3d().v());

			SimpleVector pos;
			// The launch point comes from the attacker's "_body_" sub-object when it has one, and
			// from its main object otherwise.
			if (body == null) {
				pos = attackerModel.getObject3d().h(
						Util.vectorB);
			} else {
				pos = body.h(Util.vectorB);
			}
			transform.a(3, pos.x, pos.y, pos.z, 1);
			SimpleVector delta = pos.g(attackerPos);

			boltModel.getObject3d().b(false);
			// Only the second bolt of an untargeted double shot starts from a point shifted along
			// the attacker's upSide vector, so the pair does not overlap.
			if (doubleShot && i == 1) {
				attackerModel.upSide(scratchVector);
				scratchVector.c(3);
				pos.l(scratchVector);
				transform.a(3, pos.x, pos.y, pos.z, 1);
			}
			boltModel.getObject3d().w().d(transform);
			boltModel.setOrientation(cModel.heading(Util.vectorC), upVector);
			boltModel.getObject3d().b(true);

			MoveComponent move = (MoveComponent) context.attacker
					.getComponent(ComponentType.MOVE);
			// The bolt starts at the attacker's current total speed and then speeds up from there.
			float speed = move.getTotalSpeed();
			boltMove.setSpeedValue(speed);
			victim.getGameContext().getWorld()
					.addObject(boltModel.getObject3d());

			BoltShot shot = new BoltShot();
			shot.setShooter(victim);
			shot.setModel(boltModel);
			shot.setMove(boltMove);
			shot.setVictim(owner);
			shot.setTarget(victims[i]);
			shot.setWaypoint((ComWayPoint) boltModel
					.getComponent(ComponentType.WAYPOINT));
			shot.setExtraModel(cModel);
			ParticleEffect buff = ParticleManager.getInstance().spawn(
					shot.getModel().getObject3d(), "nitrogen_arrow");
			shot.setBuff(buff);
			bolts.add(shot);
		}
		// Called once after all bolts are queued, not once per bolt.
		applyEffect(context);

		firing = false;
	}

	/**
	 * Translates the model by deltaVector, which comes from its current position and the given
	 * position, and then by scratchVector. sampleTrack overwrites scratchVector only when the
	 * waypoint has a next point; otherwise the second translate reuses the value built from the
	 * two positions.
	 */
	private void moveBolt(ModelComponent modelComponent, SimpleVector position,
			long timeDiff, ComWayPoint waypoint) {
		SimpleVector bolt = modelComponent.position(Util.vectorB);
		scratchVector.b(bolt);
		scratchVector.m(position);
		deltaVector.b(scratchVector);
		deltaVector.c(-1);
		modelComponent.translate(deltaVector);
		if (waypoint != null && waypoint.getNextWaypoint() != null) {
			waypoint.sampleTrack(timeDiff, pivotVector, scratchVector, forwardVector);
		}
		modelComponent.translate(scratchVector);
	}

	@Override
	public void update(long timeDiff) {
		super.update(timeDiff);

		if (aiBehavior != null)
			aiBehavior.update(timeDiff);

		// While the "not_reattacked" skill is active and cachedCar is active, bolts neither move
		// nor age, and updateProgress is skipped for that frame.
		if (SkillManager.getInstance().isSkillActive("not_reattacked")
				&& cachedCar != null && cachedCar.isActive()) {
			return;
		}

		if (bolts.size() > 0) {
			// spread the two bolts of a double shot apart sideways
			if (doubleShot && elapsed > doubleShotStart) {
				if (elapsed < doubleShotEnd) {
					for (int i = bolts.size() - 2; i < bolts.size(); i++) {
						Object3D model = bolts.get(i).getModel().getObject3d();
						SimpleVector x = model.d(Util.vectorB);
						if (i == bolts.size() - 2) {
							x.c(5 * (elapsed - doubleShotStart)
									/ (doubleShotEnd - doubleShotStart));
						} else {
							x.c(-5 * (elapsed - doubleShotStart)
									/ (doubleShotEnd - doubleShotStart));
						}
						model.a(x);
					}
				} else {
					doubleShot = false;
				}
			}

			for (int i = 0; i < bolts.size(); i++) {
				ModelComponent modelComponent = bolts.get(i).getModel();
				MoveComponent move = bolts.get(i).getMove();
				GameEntity target = bolts.get(i).getTarget();
				ComWayPoint waypoint = bolts.get(i).getWaypoint();

				// The continue skips the elapsed increment at the end of the loop, and the bolt is
				// removed later in this same update.
				if (bolts.get(i).getElapsed() >= lifetimeMs) {
					bolts.get(i).setElapsed(0);
					bolts.get(i).setDone(true);
					continue;
				}

				if (waypoint != null && waypoint.getNextWaypoint() != null) {
					waypoint.update(timeDiff);
				}

				// Untargeted bolts accelerate and fly straight. Targeted bolts approach the
				// target's position plus its model center and, outside boss fights, also follow
				// the track through moveBolt, using the position taken before approach.
				if (target == null) {
					move.updateSpeed(timeDiff);
					move.moveForward(timeDiff);
				} else {
					modelComponent.position(boltPosition);
					ModelComponent targetCar = (ModelComponent) target
							.getComponent(ComponentType.MODEL3D);
					targetCar.position(targetPosition);
					targetPosition.l(targetCar.getCenter(Util.vectorH));
					move.approach(targetPosition, timeDiff);

					if (GameInterface.getInstance().getRace().getRaceData().env.raceType != RaceType.BOSS_FIGHT) {
						moveBolt(modelComponent, boltPosition, timeDiff,
								waypoint);
					}

					if (isHit(modelComponent, targetPosition)) {
						// The skill hook depends on which side is active: onHitOther when the
						// owner is active, otherwise onHitted when the target is active.
						if (bolts.get(i).victim.isActive()) {
							CharacterSkillSystem.getInstance().onHitOther(itemType,
									bolts.get(i).target);
						} else if (bolts.get(i).target.isActive()) {
							CharacterSkillSystem.getInstance().onHitted(itemType,
									bolts.get(i).victim);
						}
						// With the INVERSE effect, the hit and its buff land on the owner instead
						// of the chased car.
						if (CharacterSkillSystem.getInstance().hasEffect(
								SkillEffect.INVERSE)) {
							target = bolts.get(i).victim;
						}

						target.triggerUpdate(bolts.get(i).victim);
						target.triggerUpdateWithValue(bolts.get(i).victim,
								priority);
						BuffComponent buff = ((BuffComponent) target
								.getComponent(BuffComponent.buffType()));
						if (buff != null) {
							if (target.isActive()) {
								// The duration is cut by the skill value. For example, a value of
								// 0.3 gives 1000 - 300 = 700 ms of a -0.5 slow, and the two named
								// skills are applied too.
								long negativeReducedTime = (long) (1000L - SkillManager
										.getInstance().getSkillValue(
												"negative_time_reduce")
										* 1000L);
								SkillManager.getInstance().applySkill(
										"max_speed_add");
								SkillManager.getInstance().applySkill(
										"not_reattacked");
								AcceleratorData slowNegative = new AcceleratorData(
										147, negativeReducedTime, -0.5f);
								slowNegative.flags |= 8;
								buff.addBuff(slowNegative);
							} else {
								buff.addBuff(createBuff(startTime));
							}
						}
						// Inactive targets also get an explosion effect, and a target found among
						// the civilians has its listener notified.
						if (!target.isActive()) {
							ParticleManager.getInstance().spawn(
									targetCar.getObject3d(),
									"crossbow_explode");

							Util.playExploreVoice();
							RaceScene data = GameInterface.getInstance().getRace().getRaceData();
							if (data.getCivilians() != null) {
								for (int j = 0; j < data.getCivilians().length; j++) {
									if (target == data.getCivilians()[j]) {
										target.getListener().onEvent(null);
										break;
									}
								}
							}
						}
						// A bolt that hits is marked done here and is removed by
						// removeFinishedBolts at the end of this update.
						bolts.get(i).setElapsed(0);
						bolts.get(i).setDone(true);

						addScore(context.attacker);
						showHitEffect(target);
					}
				}

				bolts.get(i).setElapsed(
						bolts.get(i).getElapsed() + timeDiff);
			}

			removeFinishedBolts();
		}
		updateProgress(40);
	}

	/**
	 * A hit is any distance below 600 between the bolt's position and the given point, so a fast
	 * bolt can count as a hit from a distance.
	 */
	protected boolean isHit(ModelComponent modelComponent, SimpleVector position) {
		SimpleVector bolt = modelComponent.position(Util.vectorD);
		float distance = VectorMath.distance(bolt, position);
		return distance < 600;
	}


}
