/*
 * Handles a destructible gold car entity. The timed update moves it back along z and calls
 * b(false) once it falls 100 behind the road system's shared z. Hits lower its HP. The first hit
 * that takes HP to zero or below counts a destroyed carrier, spawns an explosion, plays a sound,
 * starts a GoldRaceFlyingAi and drops 200 gold. Models are resolved lazily in updateDrop, so reset
 * relies on updateDrop having set goldCarModel.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.jpctl.resource.GoldAiHittedEffect;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.ai.NpcFlyInAnimation;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class GoldRaceBigCarComponent extends RaceComponentBase {
	protected GoldAiHittedEffect shader;
	protected ModelComponent goldCarModel; 
	protected ModelComponent playerModel; 
	protected NpcFlyInAnimation flyAi;
	protected GoldRaceData raceData;
	protected TriggerListener hitListener = null;
	protected TriggerListener updateListener = null;
	protected TriggerListener resetListener = null;
	protected float hp = 0.0f;
	protected float fullHp = 100.f;

	protected ScoreComponent playerScore = null;
	
	/**
	 * Latches the death effects, so hits while HP stays at or below zero only lower HP further.
	 */
	protected boolean triggered;

	public void setFullHp(float aFullHp) {
		fullHp = aFullHp;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if (mGameEntity != null) {
			mGameEntity.getUpdateTriggers().remove(hitListener);
			mGameEntity.getTimedTriggers().remove(updateListener);
			mGameEntity.getEventTriggers().remove(resetListener);
		}

		shader = null;
	}
	
	/**
	 * The timed triggers drive updateDrop, the update triggers drive onHit and the event triggers
	 * drive ResetTrigger.
	 */
	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);

		updateListener = new GoldRaceBigCarUpdateListener(this, this);
		hitListener = new GoldRaceBigCarHitListener(this, this);
		resetListener = new ResetTrigger(this, this);
		
		gameEntity.getTimedTriggers().add(updateListener);
		gameEntity.getUpdateTriggers().add(hitListener);
		gameEntity.getEventTriggers().add(resetListener);
	}
	
	/**
	 * The first call seeds hp from fullHp; later setFullHp calls take effect only at reset.
	 */
	protected void updateDrop(long delta) {
		if (raceData == null) {
			raceData = (GoldRaceData) GameInterface.getInstance().getRace().getRaceData();
			hp = fullHp;
		}
		
		if (goldCarModel == null) {
			goldCarModel = (ModelComponent) mGameEntity.getComponent(Component.ComponentType.MODEL3D);
		}
		
		if (playerModel == null) {
			playerModel = (ModelComponent) raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		}
		SimpleVector tempVector = GoldRaceAiBase.tempVector;
		
		if (flyAi != null) {
			flyAi.update(delta);
		}
		
			if (goldCarModel.getObject3d().g()) {
				goldCarModel.getObject3d().b(tempVector);
				
				// Moves back at 200 units per second: a 16 ms frame gives dz = 0.001 × 16 × 200 =
				// 3.2.
				float dz = 0.001f * delta * 200;
				tempVector.z -= dz;
				goldCarModel.getObject3d().a(0, 0, -dz);
				//落后摄像机100以上时隐藏
				if (tempVector.z < GoldRaceRoadSystem.getSharedVector().z - 100) {
					goldCarModel.getObject3d().b(false);
				}
			}
	}
	
	protected void onHit(GameEntity entity, float damage) {
		hp -= damage;
		
		if (!isDead()) {
			shader = (GoldAiHittedEffect) ((GoldRaceData)GameInterface.getInstance().
					getRace().getRaceData()).shaderByCar.get(entity);
			// The effect is looked up by the entity passed with the hit and skipped when none is
			// registered.
			if (shader != null) {
				shader.start(125.0f, 500.0f);
			}
		} else {
			if (!triggered) {
				triggered = true;
				GameInterface.getInstance().getRace().getRaceContext().data.goldCarriersDestroyed++;
				ParticleManager.getInstance().spawn(goldCarModel.getObject3d(), "explode_more");
				Util.playExploreVoice1();
					
				// The fly animation is created once and reused until reset clears it.
				if (flyAi == null) {
					flyAi = new GoldRaceFlyingAi(GameInterface.getInstance().getRace(), mGameEntity);
				}
				flyAi.onReset();
				flyAi.beginState();

				//金币
				GameInterface.addPickable(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold, 200);
			}
		}
	}
	
	/**
	 * Clearing flyAi makes the next death build a fresh GoldRaceFlyingAi.
	 */
	@Override
	public void reset() {
		super.reset();
		hp = fullHp;
		triggered = false;
		goldCarModel.getObject3d().b(false);
		
		if (flyAi != null) {
			flyAi = null;
		}
	}
	
	public boolean isDead() {
		return hp <= 0;
	}
}
