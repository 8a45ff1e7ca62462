/*
 * Base for boss skills. Its lifecycle methods are no-ops and its status queries return false until
 * a subclass overrides them. onInit binds the scene, the boss entity and the boss's AI component.
 * initTime copies timings and asset names from a ProgressRecord. The hit helpers compare a point's
 * distance to NPC and player positions against a radius. On a hit they call triggerUpdate on the
 * hit car with the boss as argument and return that car.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.MathUtil;
import com.mz.racing.play.RaceScene;
import com.mz.racing.view2d.init2d.RaceConfig;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.ArrayList;

public class BossSkillBase implements Serializable {

    private static final long serialVersionUID = 1;
	protected static final long WARNING_CHANGE_TIME = 300;

	protected BossAiBase mBossAi;

	protected GameEntity mBoss;
	protected RaceScene mRaceData;

	protected ArrayList<String> mSkillBoneNames = new ArrayList<String>();

	protected String mSkillTextureName;
	protected String mSkillModelName;

	protected long mFireTime;
	protected long mCoolDownTime;

	protected boolean mDefultBoss;

	public boolean canStart() {
		return false;
	}

	public boolean isInProgress() {
		return false;
	}

	public boolean isUseSkill() {
		return false;
	}

	public void use() {

	}

	public void onReset() {

	}

	public void onDestroy() {

	}

	/**
	 * Must run before any hit helper, because those helpers read mBossAi and mRaceData. The boss's
	 * AI component must be a BossAiBase, or the cast throws.
	 */
	public void onInit(RaceScene o) {
		mRaceData = o;

		mBoss = mRaceData.bossCar;
		mBossAi = (BossAiBase) mBoss.getComponent(Component.ComponentType.AI);
	}

	public void onUpdate(long elapsedMilliSec) {

	}

	/**
	 * The record's tags (bone names) list is assigned itself, so this skill and the record share it.
	 */
	public void initTime(RaceConfig.ProgressRecord record) {
		// The record's fields are reused as follows: createdTime becomes the fire duration,
		// updatedTime the cool-down, localPath the texture, remotePath the model and enabled the
		// default-boss flag.
		mFireTime = record.createdTime;
		mCoolDownTime = record.updatedTime;
		mSkillTextureName = record.localPath;
		mSkillModelName = record.remotePath;
		mSkillBoneNames = record.tags;
		mDefultBoss = record.enabled;
	}

	public GameEntity isHitNpc(SimpleVector center, float radius) {
		ModelComponent[] npcModels = mBossAi.getNpcModels();

		if (npcModels != null) {
			// npcCars is indexed with the same i, so the two arrays must line up. The first NPC
			// strictly inside the radius wins; a distance exactly equal to the radius misses.
			for (int i = 0; i < npcModels.length; i++) {
				SimpleVector pos = npcModels[i].getObject3d().b(Util.vectorB);
				// a plain distance check instead of per-poly testing.
				if (MathUtil.distance(center, pos) < radius) {
					mRaceData.npcCars[i].triggerUpdate(mBoss);
					return mRaceData.npcCars[i];
				}
			}
		}
		return null;
	}

	public GameEntity isHitAnyCar(SimpleVector center, float radius) {
		// NPCs are tested first and the player only when no NPC was hit, so at most one car is
		// triggered per call.
		GameEntity car = isHitNpc(center, radius);
		if (car == null) {
			car = isHitPlayer(center, radius);
		}

		return car;
	}

	public GameEntity isHitPlayer(SimpleVector center, float radius) {

		GameEntity player = null;

		// hit player?
		SimpleVector pos = mBossAi.getCachedPlayerPos();
		// a plain distance check instead of per-poly testing.
		if (MathUtil.distance(center, pos) < radius) {
			// hit
			mRaceData.playerCar.triggerUpdate(mBoss);
			player = mRaceData.playerCar;
		}

		return player;
	}
}
