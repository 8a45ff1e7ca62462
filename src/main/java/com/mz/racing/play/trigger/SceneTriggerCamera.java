/*
 * Watches a circle around a configured point and fires when the player car crosses its edge. It
 * can fire on entering, on leaving, or on both. The inside flag remembers which side the car was
 * on last frame, so each crossing fires once; onReset clears it. A firing only takes effect at or
 * above minSpeed. It then plays a drop sound, hides the player's effect component and writes the
 * drop delay and amount into it.
 */
package com.mz.racing.play.trigger;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.ModelLoader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 *
 * Activate according to various triggers
 * 
 */
public class SceneTriggerCamera extends TriggerBase {
	/**
	 * if car under this speed, no trigger
	 */
	private float minSpeed;
	private float dropDelay;
	private float dropAmount;
	
	/**
	 * trigger on entering region
	 */
	private boolean triggerOnEnter;
	
	/**
	 * trigger on exting region
	 */
	private boolean triggerOnExit;
	
	private SimpleVector triggerPosition;
	private ModelComponent playerModel;
	private MoveComponent moveComponent;
	private EffectComponent effectComponent;
	private Race race;
	
	// squared
	private float radiusSquared;
	// internal usage for trigger onEnter and onExit
	private boolean inside;

	public SceneTriggerCamera(Race race, ModelLoader.GameObjectDef config) {
		super();
		this.race = race;
		this.triggerPosition = SimpleVector.a(config.position);
		
		this.minSpeed = config.floatArg0;
		// Stored squared so update can compare squared distances directly; for example, radius 5
		// gives 25.
		this.radiusSquared = config.floatArg1*config.floatArg1;
		this.dropDelay = config.floatArg2;
		this.dropAmount = config.floatArg3;
		
		
		this.triggerOnEnter = config.intArg0 != 0;
		this.triggerOnExit = config.intArg1 != 0;
		
		inside = false;
	}

	@Override
	public void onReset(TriggerManager manager) {
		inside = false;
	}

	@Override
	public GAMEOBJECT_TYPE getGameObjectType() {
		return Res.GAMEOBJECT_TYPE.SCENE_TRIGGER;
	}

	@Override
	public void setManager(TriggerManager manager) {
		playerModel = (ModelComponent) this.race.getRaceData().playerCar.getComponent(ComponentType.MODEL3D);
		moveComponent = (MoveComponent) this.race.getRaceData().playerCar.getComponent(ComponentType.MOVE);
		effectComponent = (EffectComponent) this.race.getRaceData().playerCar.getComponent(ComponentType.EFFECT);
	}

	@Override
	public void update(long dt) {
		boolean triggered = false;
		
		// check speed
		boolean fastEnough = moveComponent.getSpeed() >= this.minSpeed;
		{
			// A car exactly on the edge counts as inside.
			if (VectorMath.distanceSquared(playerModel.position(Util.vectorB), this.triggerPosition) <= this.radiusSquared) {
				// inside radius
				if (!inside) {
					inside = true;
					if (triggerOnEnter) {
						triggered = true;
					}
				}
			} else {
				if (inside) {
					inside = false;
					if (triggerOnExit) {
						triggered = true;
					}
				}
			}
			
			// The delay and amount reuse the effect component's offsetX and offsetY fields.
			if (triggered && fastEnough) {
					SoundManager.getInstance().playSound(R.raw.voice_car_drop);
				
					effectComponent.hidden = true;
					effectComponent.offsetX = dropDelay;
					effectComponent.offsetY = this.dropAmount;
			}
		}
	}
}
