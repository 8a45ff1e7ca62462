/*
 * Implements the claw weapon. use() plays a sound and caches the race's NPC, player and civilian
 * models, then spawns a launch effect and picks one target. In boss mode the target is the first
 * eligible car within range; otherwise it is whatever the inherited findTarget returns. applyHit
 * then spawns an explosion on the target, notifies the skill system, adds score and gives the
 * target a slowing AcceleratorData buff lasting startTime. update() advances the inherited
 * progress and, while slowActive is set, holds the race's slow-time multiplier at 0.2 for 0.3
 * seconds.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.BasePlayerMovementSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.ai.NpcFlyInAnimation;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.app.res.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * 尖刀
 */
public class ClawItem extends AbstractItem {

	/**
	 * Parallel arrays filled once by cacheModels: npcModels[i] is the 3D object of npcCars[i], and
	 * findNearestCar relies on that shared index.
	 */
	GameEntity[] npcCars;
	Object3D[] npcModels;

	/**
	 * Same pairing for civilians; both arrays stay null when the race has none, which
	 * findNearestCar treats as no candidates.
	 */
	GameEntity[] civilians;
	Object3D[] civilianModels;
	Object3D playerModel;
	private Race race;

	/**
	 * Set through setBossMode; switches use() between the boss-mode search and the inherited
	 * findTarget.
	 */
	private boolean bossMode = false;

	/**
	 * Compared against a squared distance, so the boss-mode search reaches 500 units (500 * 500 =
	 * 250000).
	 */
	private final int maxDistanceSq = 250000;

	/**
	 * While true, update() reapplies slowMultiplier every frame and adds the elapsed seconds to
	 * slowTimer.
	 */
	private boolean slowActive = false;

	private float slowTimer;

	private final float slowMultiplier = 0.2F;
	private final float slowDuration = 0.3F;

	/**
	 * No per-use buff here; the claw builds its slowing buff in applyHit instead.
	 */
	@Override
	protected BuffData createBuff(long progress) {
		return null;
	}

	ArrayList<ParticleEffect> hitList = new ArrayList<ParticleEffect>();

	/**
	 * startTime also becomes the duration of the slowing buff that applyHit puts on a target.
	 */
	public ClawItem(GameEntity attacker) {
		super(attacker);
		itemType = EItemType.ECLAW;

		range = 120;
		startTime = 4000;
		cooldown = 500;
		effectManager = ParticleManager.getInstance();
	}

	public void setBossMode(boolean bossMode) {
		// Clearing candidates lets cars already hit by the boss-mode search be picked again.
		candidates.clear();
		this.bossMode = bossMode;
	}

	SimpleVector tmpForward = new SimpleVector();
	SimpleVector tmpOffset = new SimpleVector();
	private NpcFlyInAnimation effectUpdater = null;

	private ParticleManager effectManager;

	@Override
	public void use(ItemContext context, Race race) {

		if (!isUsable())
			return;

		SoundManager.getInstance().playSound(R.raw.voice_use_claw);

		if (effectManager == null)
			effectManager = ParticleManager.getInstance();

		// Looked up once. It stays null unless the registered system is a
		// PlayerRaceCar.
		if (movement == null) {
			RaceSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
			if (system instanceof PlayerRaceCar)
				movement = (PlayerRaceCar) system;
		}
		// Stored before cacheModels, which reads the race data through this field.
		this.race = race;

		cacheModels();

		ModelComponent atkModel = (ModelComponent) context.attacker.getComponent(Component.ComponentType.MODEL3D);
		ComAnimationController animator = (ComAnimationController) context.attacker.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
		if (null != animator) {
			// The claw animation state is set only when PlayerInfo's mNeedLoadingClaw flag is on.
			if (PlayerInfo.getInstance().mNeedLoadingClaw)
				animator.setInputState(ComAnimationController.EMotoState.ECLAW);
		}

		// Boss mode spawns a looping effect on every use; whether a hit happens depends only on
		// findBossTarget.
		if (bossMode) {
			ParticleEffect eff = effectManager.spawn(playerModel, "clow_boss");
			eff.setLoop(true);
			boolean hitted = findBossTarget(context);
			if (hitted) {
				applyHit(context, atkModel);
			}
		} else {
			effectManager.spawn(playerModel, "clow");

			// A null result means no hit, but the launch effect has already spawned.
			context.target = this.findTarget(context, race, 1, true);

			if (context.target != null) {
				applyHit(context, atkModel);
			}
		}

		// In a boss fight, an attacker holding an accelerator or invincibility buff also triggers
		// the boss car with this item's priority.
		if (this.race.getType() == Race.RaceType.BOSS_FIGHT) {
			BuffComponent buff = (BuffComponent) context.attacker.getComponent(BuffComponent.buffType());
			if (buff != null) {
				if (buff.containsType(IComBuff.EBuffType.EACCELERATOR) || buff.containsType(IComBuff.EBuffType.EINVINCIBILITY))
					this.race.getRaceData().bossCar.triggerUpdateWithValue(context.attacker, priority);
			}
		}

		// for gold
		if (this.race.getType() == Race.RaceType.GOLD) {
			BuffComponent buff = (BuffComponent) context.attacker.getComponent(BuffComponent.buffType());
			if (buff != null) {
				// Here the big car is passed as its own trigger source, unlike the boss-fight case
				// above.
				if (buff.containsType(IComBuff.EBuffType.EACCELERATOR) || buff.containsType(IComBuff.EBuffType.EINVINCIBILITY))
					this.race.getRaceData().bigCar.triggerUpdateWithValue(this.race.getRaceData().bigCar, priority);
			}
		}

		// Runs whether or not a target was hit.
		applyEffect(context);
	}

	/**
	 * Effects, skill callbacks, score and the target trigger use the original roles. The INVERSE
	 * swap happens afterwards, so the civilian check and the slowing buff go to whichever entity
	 * ends up in context.target.
	 */
	private void applyHit(ItemContext context, ModelComponent atkModel) {
		if (context.target != null) {
			ModelComponent hitModel = (ModelComponent) context.target.getComponent(Component.ComponentType.MODEL3D);
			effectManager.spawn(hitModel.getObject3d(), "explode");

			Util.playExploreVoice1();

			// At most one skill callback fires: onHitOther when the attacker is active, otherwise
			// onHitted if the target is active, and none when both are inactive.
			if (context.attacker.isActive())
				CharacterSkillSystem.getInstance().onHitOther(EItemType.ECLAW, context.target);
			else if (context.target.isActive())
				CharacterSkillSystem.getInstance().onHitted(EItemType.ECLAW, context.attacker);

			showHitEffect(context.target);
			addScore(context.attacker);

			context.target.triggerUpdate(context.attacker);

			if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.INVERSE)) {
				GameEntity temp = context.target;
				context.target = context.attacker;
				context.attacker = temp;
			}

			// An inactive target is matched by identity against the race's civilians; only the
			// matching civilian's listener gets the event.
			if (!context.target.isActive()) {
				RaceScene raceScene = GameInterface.getInstance().getRace().getRaceData();
				if(null != raceScene.getCivilians()){
					for(int i=0; i<raceScene.getCivilians().length; i++){
						GameEntity egt = raceScene.getCivilians()[i];
						if(context.target == egt){
							egt.getListener().onEvent(null);
							break;
						}
					}
				}
			}

			// Multiplier -0.9 for startTime ms (4000 by default) with flag bit 8 added; the buff
			// is added only when the target has a BuffComponent.
			AcceleratorData accelerator = new AcceleratorData(1, startTime, -0.9f);
			accelerator.flags = accelerator.flags | 8;
			accelerator.setDefensible(true);
			BuffComponent buff = (BuffComponent) context.target.getComponent(BuffComponent.buffType());
			if (buff != null && accelerator != null)
				buff.addBuff(accelerator);
		}
	}

	/**
	 * Each cache is built once per item, and a non-null array is never refreshed. A null source
	 * leaves its cache null, so the next use tries again.
	 */
	private void cacheModels() {
		if (npcModels == null) {
			npcCars = race.getRaceData().npcCars;
			if (npcCars != null) {
				npcModels = new Object3D[npcCars.length];
				for (int i = 0; i < npcCars.length; ++i) {
					npcModels[i] = ((ModelComponent) npcCars[i].getComponent(Component.ComponentType.MODEL3D)).getObject3d();
				}
			}
		}

		if (playerModel == null) {
			GameEntity playerCar = race.getRaceData().playerCar;
			if (playerCar != null)
				playerModel = ((ModelComponent) playerCar.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		}

		if (civilianModels == null) {
			civilians = race.getRaceData().getCivilians();
			if (civilians != null) {
				civilianModels = new Object3D[civilians.length];
				for (int i = 0; i < civilians.length; ++i) {
					civilianModels[i] = ((ModelComponent) civilians[i].getComponent(Component.ComponentType.MODEL3D)).getObject3d();
				}
			}
		}
	}

	/** Picks a target among the NPC cars, falling back to the civilians. */
	private boolean findBossTarget(ItemContext context) {
		GameEntity target = null;

		// Civilians are tried only when no NPC qualifies, and a civilian picked here has its
		// listener fired at once.
		target = findNearestCar(npcCars, npcModels);
		if (target == null) {
			target = findNearestCar(civilians, civilianModels);
			if (target != null) {
				target.getListener().onEvent(null);
			}
		}

		context.target = target;

		return target != null;
	}

	/** Returns the first car in range that is not yet a candidate and lies ahead of the player. */
	private GameEntity findNearestCar(GameEntity[] cars, Object3D[] models) {
		GameEntity target = null;
		if (models != null) {
			for (int i = 0; i < models.length; i++) {

				float dist = com.mz.jpctl.math.MathUtil.distanceSq(playerModel.h(Util.vectorB), models[i].h(Util.vectorC));

				// Cars beyond maxDistanceSq are skipped before the candidate scan.
				if (dist > maxDistanceSq)
					continue;

				boolean inCandidates = false;

				for (int j = 0; j < candidates.size(); j++) {
					if (candidates.get(j) == cars[i]) {
						inCandidates = true;
						break;
					}
				}

				// Cars are tested in array order, so the first qualifying index wins, not the
				// nearest. Adding it to candidates makes later uses skip it until setBossMode
				// clears the list.
				if (!inCandidates && computeHeadingDot(playerModel, models[i]) > 0) {
					target = cars[i];
					candidates.add(cars[i]);
					break;
				}
			}
		}

		return target;
	}

	/**
	 * Fills the shared tmpForward and tmpOffset fields from src and from both positions, then
	 * returns tmpForward.f(tmpOffset); findNearestCar accepts only a positive result.
	 */
	private float computeHeadingDot(Object3D src, Object3D dst) {
		src.f(tmpForward);
		tmpForward.d(tmpForward);
		tmpOffset.b(dst.h(Util.vectorB));
		tmpOffset.m(src.h(Util.vectorC));
		tmpOffset.d(tmpOffset);

		return tmpForward.f(tmpOffset);
	}

	@Override
	public void update(long elapsedMilis) {
		super.update(elapsedMilis);

		if (effectUpdater != null) {
			effectUpdater.update(elapsedMilis);
		}

		if (slowActive) {
			if (race != null) {
				race.setSlowTimeMulti(slowMultiplier);
			}

			// Milliseconds become seconds: with 16 ms frames, slowTimer reaches 0.288 after 18
			// frames and 0.304 after 19, which ends the phase.
			slowTimer += elapsedMilis * 0.001f;
			if (slowDuration <= slowTimer) {
				slowTimer = 0.0f;
				slowActive = false;
				// Ending the phase restores normal time, clears the claw attack on the movement
				// system and disables the current camera controller.
				race.setSlowTimeMulti(1.0f);
				movement.setAttackByClaw(null);

				com.mz.jpctl.util.LogHandler.cameraController.current.setEnabled(false);
			}
		}

		// 41 is ECLAW's id in ItemManager's table.
		updateProgress(41);
	}

}
