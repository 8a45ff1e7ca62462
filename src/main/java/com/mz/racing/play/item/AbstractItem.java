/*
 * Base behaviour for race items. An item can be used while the race is in its START state and the
 * item is not cooling down. Applying it adds a buff to the target, runs the effect and marks the
 * item active. While active, update adds up elapsed time until the skill-reduced cooldown has
 * passed. Subclasses supply the item type, range, cooldown and buff. findTarget and
 * getValidDistance pick a target within range, trying the special cars first, then NPCs, then
 * civilians, and progress and hit effects are sent to GameViewManager's handler as messages.
 */
package com.mz.racing.play.item;

import android.os.Message;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.BasePlayerMovementSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SkillManager;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.report.ReportData;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public abstract class AbstractItem implements TypedItemBehavior {
	protected ArrayList<GameEntity> candidates = new ArrayList<GameEntity>();
	protected GameEntity cachedCar;
	/**
	 * Fraction taken off the base cooldown, read from the "cooldown_time_reduce" skill value;
	 * stays 0 until it is read.
	 */
	protected float cooldownReduction;
	/**
	 * Attack range; getValidDistance compares squared distances against its square.
	 */
	protected float range;
	protected long cooldown;
	/**
	 * Sum of the dt values passed to update since the item became active; set back to 0 when the
	 * cooldown ends.
	 */
	protected long elapsed;
	/**
	 * Passed to createBuff as its duration argument by apply.
	 */
	protected long startTime;
	protected GameEntity owner;
	protected PlayerRaceCar movement;
	protected int priority;
	/**
	 * True while the skill reduction still has to be read because SkillManager had no instance
	 * when last checked.
	 */
	protected boolean needsRefresh = true;
	/**
	 * Last elapsed value sent by updateProgress; starting at -1 makes the first call send, since
	 * elapsed starts at 0.
	 */
	protected long lastProgress = -1l;
    /**
     * Set by activate and cleared by update once the cooldown has passed; while true, isUsable
     * returns false.
     */
    protected boolean active = false;
    protected boolean paused = false;
    /**
     * Subclasses must set this; getItemType asserts that it is not ENONE.
     */
    protected EItemType itemType;

    /**
     * Leaves owner null and skips the skill and movement lookups; needsRefresh stays true, so
     * getCooldown reads the reduction later.
     */
    protected AbstractItem() {
    }

	public AbstractItem(GameEntity owner) {
		this.owner = owner;
		priority = 70;
		// Without a SkillManager yet, reading the reduction is put off until getCooldown.
		if(SkillManager.getInstance() == null) {
			needsRefresh = true;
		} else {
			// Only an active owner gets the reduction, but needsRefresh is cleared either way, so
			// an inactive owner keeps a reduction of 0.
			if(owner.isActive()){
				this.cooldownReduction = SkillManager.getInstance()
						.getSkillValue("cooldown_time_reduce");
			}
			this.needsRefresh = false;
		}
		
		RaceSystem playerMovementSystem = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		// movement is assigned only when the player movement system is a BasePlayerMovementSystem;
		// otherwise it stays null.
		if (playerMovementSystem instanceof BasePlayerMovementSystem) {
			movement = (PlayerRaceCar) playerMovementSystem;
		}
	}
	
	
	/**
	 * Retries the skill read that was put off, then scales cooldown by (1 - cooldownReduction): a
	 * cooldown of 10000 with a reduction of 0.2 gives 8000.
	 */
	public long getCooldown() {
		
		if (needsRefresh) {
			if (SkillManager.getInstance() != null) {
				if(owner.isActive()){
					this.cooldownReduction = SkillManager.getInstance()
						.getSkillValue("cooldown_time_reduce");
				}
				this.needsRefresh = false;
			}
		}
		return (long) (cooldown * (1 - cooldownReduction));
	}
	
	@Override
	public void update(long dt) {
	    // The >= test ends the cooldown when elapsed exactly equals it, and elapsed restarts at 0
	    // for the next use.
	    if (active) {
	        elapsed += dt;
	        if (getCooldown() <= elapsed) {
	            elapsed = 0;
	            active = false;
	        }
	    }
	}
	public final boolean isUsable() {
		return  GameInterface.getInstance().getRace() !=null && 
		        GameInterface.getInstance().getRace().getCurrentState() == Race.State.START &&
                !active;
	}
	
	/**
	 * Does nothing unless isUsable is true. The target must carry a BuffComponent, and the base
	 * createBuff returns null.
	 */
	public void apply(ItemContext context) {
		if(isUsable()){
			BuffComponent bc = (BuffComponent) context.target.getComponent(BuffComponent.buffType());
			
			bc.addBuff(createBuff(startTime));
			applyEffect(context);
		}
		
	}
	
	public void onActivate() {}
	
	
	
	@Override
	public void reset() {}
	
	/**
	 * Sends durtime in arg1 and cooldown progress as a percentage in arg2, for an active owner and
	 * only when elapsed changed since the last send. With a cooldown of 8000 and elapsed 2000,
	 * arg2 is 25; an elapsed of 0 or a zero cooldown gives 100.
	 */
	public void updateProgress(int durtime) {
		if(owner.isActive() && lastProgress != elapsed){
			lastProgress = elapsed;
			Message msg = Message.obtain();
			msg.what = 14;
			msg.arg1 = durtime;
			long cd = getCooldown();
			int curtime = cd == 0 ? 100 : (int) ((elapsed * 100) / cd);
			if(elapsed == 0)
				msg.arg2 = 100;
			else
				msg.arg2 = curtime;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
	
	public long getCost() {
		return 0;
	};

	public void onTick(long dt) {

	}

	/**
	 * Inventory and report handling happens only for an active attacker. Weapon types send a usage
	 * report naming the item when ItemManager counts more than one missing item. activate runs in
	 * every case, which starts the cooldown.
	 */
	protected void applyEffect(ItemContext context) {
		
		if(context.attacker != null && context.attacker.isActive()){
			if(ItemManager.isWeaponType(context.updateItemType())) {
				if(ItemManager.getMissingItemCount() > 1) {
					ItemDefine define = GameInterface.getItemDefine(getItemType());
					ReportData data = new ReportData("Use weapon", 
							"武器分布", define.getName());
					ReportHelper.sendReport(GameInterface.getInstance().getRaceActivity(),data);
				}
				
			}else {
				// Skipped only when a dialog is shown and the first-boss-challenge flag is also
				// set.
				if(!GameInterface.getInstance().isDialogShown() || 
						!PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS){
					// A zero quantity leaves the inventory alone and sends no message; otherwise
					// the quantity is subtracted and the handler gets the item id.
					if(context.quantity != 0){
						GameInterface.addItem(context.updateItemType(), 0-context.quantity, 0);
						Message msg = GameViewManager.getInstance().handler.obtainMessage();
						msg.what = 10;
						msg.arg1 = context.itemId;
						GameViewManager.getInstance().handler.sendMessage(msg);
					}
				}
			}
		}
		activate();
	}

	
	
	/**
	 * The base returns null; items that grant a buff override it.
	 */
	protected BuffData createBuff(long duration) {
		return null;
	}
	
	@Override
	public void deactivate() {
		
	}
	
	public void activate() {
		active = true;
	}
	
	/**
	 * Raises a score event only for an active entity that has a ScoreComponent; null and inactive
	 * entities are ignored.
	 */
	protected void addScore(GameEntity entity) {
		if (entity != null && entity.isActive()) {
			ScoreComponent score = (ScoreComponent) entity.getComponent(Component.ComponentType.SCORE);
			if (score != null) {
				score.onScoreEvent();
			}
		}
	}
	
	/** Scores a hit for the entity; items override it where the hit scores otherwise. */
	public void clearScore(GameEntity hit) {
		addScore(hit);
	}

	/**
	 * An active entity must carry an EFFECT component, because the cast result is used directly to
	 * set hitEffect.
	 */
	protected void showHitEffect(GameEntity entity) {
		if (entity != null && entity.isActive()) {
			Message msg = Message.obtain();
			msg.what = 24;
			((EffectComponent) entity.getComponent(Component.ComponentType.EFFECT)).hitEffect = true;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
	
	public final float getRange() {
		return range;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final EItemType getItemType() {
		// The assertion fails if a subclass never set itemType.
		Assertions.check(itemType != EItemType.ENONE);
		return itemType;
	}

	
	/**
	 * Only fills an empty target, using findBossTarget, which can leave it null.
	 */
	@Override
	public void use(ItemContext context, Race race) {
		if(context.target == null){
			GameEntity target = findBossTarget(race);
			context.target = target;
		}
	}
	
	
	/**
	 * Returns null outside a BOSS_FIGHT race, or outside the boss stage of one.
	 */
	protected GameEntity findBossTarget(Race race) {
		Race.RaceType type = race.getRaceData().env.raceType;
		GameEntity target = null;
		if (type == Race.RaceType.BOSS_FIGHT) {
		    if (((BossFightData)race.getRaceData()).getCurrentStage() == BossFightData.FIGHT_STAGES.BOSS_FIGHT) {
               target = race.getRaceData().bossCar;   
		    }
		} 
		
		return target;
	}
	
	/**
	 * An active target never counts as deactivated; an inactive one uses the flag of its AI
	 * component, which must exist.
	 */
	private boolean isDeactivated(GameEntity target) {
		boolean canceled = false;
		if(!target.isActive()) {
			RaceComponentBase ca = (RaceComponentBase) target.getComponent(Component.ComponentType.AI);
			canceled = ca.isDeactivate();
		}
		return canceled;
	}

	/**
	 * A target already in the context wins. Otherwise the police car, big car and boss car are
	 * checked in that order and the first within valid range is taken. Failing those, the nearest
	 * eligible NPC is chosen, then, if hitOthers is set, the nearest visible civilian. Returns
	 * null when nothing qualifies.
	 */
	protected GameEntity findTarget(ItemContext context, Race race, int scoreIndex, boolean hitOthers) {
		GameEntity target = null;
		// Starts near the largest float, so the first candidate in range always becomes the
		// nearest.
		float shortestDistance = 3.4E38f;
		SimpleVector carPos = null;
		if (context.target != null) {
			target = context.target;
		} else {
			ModelComponent modelC = (ModelComponent) context.attacker.getComponent(Component.ComponentType.MODEL3D);
			carPos = modelC.position(Util.attackerPos);

			// The attacker is expected to be this item's owner.
			if (context.attacker != owner) {
				Assertions.check(false);
			}

			// 检查目标的排名（全局排名）
			int listIndex = 0;
			ScoreComponent playerScore = (ScoreComponent) context.attacker.getComponent(Component.ComponentType.SCORE);
			if (playerScore != null) {
				// listIndex stays 0 when the attacker has no score component.
				listIndex = playerScore.racePosition;
			}
			boolean isNormal = (race.getType() == Race.RaceType.NORMAL);

			if (race.getRaceData().policeCar != null && getValidDistance(carPos,
					((ModelComponent) race.getRaceData().policeCar.getComponent(Component.ComponentType.MODEL3D))
							.position(Util.targetPos)) > 0) {
				target = race.getRaceData().policeCar;
			} else if (race.getRaceData().bigCar != null && getValidDistance(carPos,
					((ModelComponent) race.getRaceData().bigCar.getComponent(Component.ComponentType.MODEL3D))
							.position(Util.targetPos)) > 0) {
				target = race.getRaceData().bigCar;
			} else if (race.getRaceData().bossCar != null && getValidDistance(carPos,
					((ModelComponent) race.getRaceData().bossCar.getComponent(Component.ComponentType.MODEL3D))
							.position(Util.targetPos)) > 0) {
				target = race.getRaceData().bossCar;
			} else {
				GameEntity[] racePlayers = race.getRaceData().npcCars;
				for (int i = 0; i < race.getRaceData().npcNum; i++) {
					if (racePlayers[i] == context.attacker) {
						continue;
					}

					if(isDeactivated(racePlayers[i])) continue;
					if (isNormal) {
						// 只找与player拉开scoreIndex 的AI
						ScoreComponent scoreComponent = (ScoreComponent) racePlayers[i]
								.getComponent(Component.ComponentType.SCORE);
						// In NORMAL races only the NPC exactly scoreIndex places ahead counts: an
						// attacker at position 5 with scoreIndex 1 accepts only the NPC at
						// position 4.
						if (listIndex - scoreComponent.racePosition != scoreIndex)
							continue;
					}

					modelC = (ModelComponent) racePlayers[i].getComponent(Component.ComponentType.MODEL3D);
					SimpleVector tpos = modelC.position(Util.npcPos);
					float distance = getValidDistance(carPos, tpos);
					// getValidDistance returns -1 when out of range, so >= 0 drops those; on a tie
					// the earlier NPC is kept.
					if (distance >= 0 && distance < shortestDistance) {
						target = racePlayers[i];
						shortestDistance = distance;
					}
				}
				// Civilians are tried only when hitOthers is set and no NPC qualified.
				if (hitOthers && target == null) {
					RaceScene cache = race.getRaceData();
					GameEntity[] civilians = cache.getCivilians();

					if (civilians != null) {
						for (int i = 0; i < civilians.length; i++) {
							if (civilians[i] == null || civilians[i] == context.attacker) {
								continue;
							}
							modelC = (ModelComponent) civilians[i].getComponent(Component.ComponentType.MODEL3D);
							// Hidden civilians are skipped.
							if(!modelC.getObject3d().isVisible()) continue;
							SimpleVector tpos = modelC.position(Util.civilianPos);
							float distance = getValidDistance(carPos, tpos);
							// In GOLD races a civilian must also be more than 50 units ahead along
							// z: attacker z 100 and civilian z 140 is rejected.
							if(GameInterface.getInstance().getRaceManager().raceType == Race.RaceType.GOLD){
								float z = tpos.z - carPos.z;
								if(distance >= 0 && distance < shortestDistance && z > 50){
									shortestDistance = distance;
									target = civilians[i];
								}
							}else{
								if (distance >= 0 && distance < shortestDistance) {
									shortestDistance = distance;
									target = civilians[i];
								}
							}
						}
					}
				}

			}
		}
		return target;

	}
	// 在射程内返回距离值，否则返回 -1；BOSS 战时目标还须位于前方的锥形区域内
	protected float getValidDistance(final SimpleVector p1, final SimpleVector p2) {
		RaceScene gamedata = GameInterface.getInstance().getRace().getRaceData();
		// Works on squared distance, so the returned value is squared too: with range 3000 the
		// limit is 9,000,000, and a target 2000 away returns 4,000,000.
		float distance = VectorMath.distanceSquared(p1, p2);
		float valRange = range * range;
		// The target must be ahead in z with |dx|/|dz| < 1, within 45 degrees of the z axis: dx
		// 100 and dz 300 gives 0.33 and passes.
		if(gamedata.env.raceType == Race.RaceType.BOSS_FIGHT){
			if (p2.z > p1.z) {
				float tmp1 = Math.abs(p2.x - p1.x);
				float tmp2 = Math.abs(p2.z - p1.z);
				if (tmp1/tmp2 < 1) {
					if(distance < valRange){
						return distance;
					}
				}
			}
		}else if(distance < valRange){
			return distance;
		}
		return -1;
	}	
}
