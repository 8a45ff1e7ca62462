/*
 * Plays a chain of intro camera shots before a race, one instance per shot, ordered by
 * sequenceIndex. setManager links each shot to the one whose index is one higher and activates
 * shot 1. update then counts elapsed seconds and either moves the cutscene camera by the fraction
 * elapsed/duration or, for follow-front shots, hands control to the follow-front view. When a
 * shot's time runs out it activates the next shot directly through that shot's active and elapsed
 * fields; the last shot ends the intro and returns the camera to the follow view. onReset makes
 * shot 1 active again and rearms the first-frame work.
 */
package com.mz.racing.play.trigger;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.camera.CameraController.ViewModeType;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.ModelLoader;
import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

/**
 * via triggerBase module
 * 
 */
public class PreGameCamera extends TriggerBase {

	/**
	 * the next trigger in sequence
	 */
	private PreGameCamera nextCamera;
	
	
	/***
	 * CONFIGURATION
	 */
	
	/**
	 * the sequence starts with 1
	 */
	private int sequenceIndex;
	
	/**
	 * time to play this camera script 
	 */
	private float duration;
	
	/**
	 * time elapsed
	 */
	private float elapsed;
	
	private boolean lookAtCar;
	
	private boolean active;
	
	private boolean hasOffset;
	private boolean hasNoise;
	
	private SimpleVector noiseOffset;
	
	/**
	 * objects that is further than this radius does not affect the camera
	 */
	private float noiseStart;
	
	private float noiseAmount;

	private SimpleVector startPosition;
	private SimpleVector targetPosition;
	private SimpleVector offsetVector;
	
	private boolean hasStarted = false;
	private ViewModeType viewMode = ViewModeType.NONE;
	private boolean firstFrame = true;
	
	private Matrix matrix;
	private ModelLoader.GameObjectDef config ;
	private ModelComponent playerModel;
	private Race race ;
	
	private ViewModeFollow followView;
	
	public PreGameCamera(Race race, ModelLoader.GameObjectDef config) {
		super();
		this.config = config;
		this.race = race;
		
		// setManager links shots by index plus one, so a gap in the numbering ends the chain at
		// the shot before it.
		sequenceIndex = config.intArg0;
		
		// duration in seconds
		duration = config.floatArg0;
		
		elapsed = 0;
		
		// A nonzero int argument means true for lookAtCar, hasOffset and hasNoise.
		lookAtCar = config.intArg1 != 0;
		active = false;
		
		hasOffset = config.intArg2 != 0;
		hasNoise = config.intArg3 != 0;
		
		noiseOffset = new SimpleVector();
		// Without noise, noiseStart and noiseAmount stay 0 and applyNoise is never called, so
		// noiseOffset stays zero.
		if (hasNoise) {
			noiseStart = config.floatArg1;
			noiseAmount = config.floatArg2;
		}

		startPosition = SimpleVector.a(config.position);
		// Its y, x and z parts feed the matrix calls in updateCamera; z is only used when
		// lookAtCar is false.
		targetPosition = SimpleVector.a(config.rotation);
		
		// With an offset, offsetVector is built from config.scale with its x sign flipped and then
		// combined with startPosition; updateCamera applies it together with the progress fraction
		// clamped to 1. Without an offset it stays a zero vector.
		if (hasOffset) {
			offsetVector = SimpleVector.a(config.scale);
			offsetVector.x = -offsetVector.x;
			offsetVector.m(startPosition);
		} else {
			offsetVector = new SimpleVector();
		}
		
		matrix = new Matrix();
	}

	@Override
	public void setManager(TriggerManager manager) {
		// Cached here because updateCamera (with lookAtCar) and startFollowFront both read it, so
		// setManager must run before the first update.
		playerModel = (ModelComponent) this.race.getRaceData().playerCar.getComponent(ComponentType.MODEL3D);
		
		// find the next in sequence
		for(TriggerBase trigger : manager.getTriggers()) {
			if (trigger.getGameObjectType() != GAMEOBJECT_TYPE.PREGAME_CAMERA)
				continue;
			
			PreGameCamera other = (PreGameCamera) trigger;
			if (other.sequenceIndex == this.sequenceIndex + 1) {
				this.nextCamera = other;
				break;
			}
		}		
		
		// Follow-front shots never move the cutscene camera; on their first frame they switch to
		// the follow-front view instead.
		if(config.gameObjectType == GAMEOBJECT_TYPE.FOLLOW_FRONT_CAMERA) {
			viewMode = ViewModeType.FOLLOW_FRONT;
		}
		
		// Only shot 1 starts active. For a cutscene shot it places the camera at progress 0 right
		// away, so the start pose is shown before the first update.
		if (sequenceIndex == 1) {
			active = true;
			
			if (!GameSession.getInstance().getRaceSetup().isIntroStarted()) {
				GameSession.getInstance().getRaceSetup().setIntroStarted(true);
			}
			
			if (viewMode != ViewModeType.FOLLOW_FRONT) {
				// set to use the cutscene camera
				LogHandler.cameraController.setViewMode(ViewModeType.CUTSCENE);
				
				// set initial position now
				updateCamera(0);
			}
		}
	}

	@Override
	public void onReset(TriggerManager manager) {
		// must reset
		if (sequenceIndex == 1) {
			this.active = true;
		} else {
			this.active = false;
		}
		
		elapsed = 0;
		
		// re check start
		this.firstFrame = true;
	}

	@Override
	public void update(long dt) {

		// Nothing runs until the game view manager exists, and inactive shots do nothing.
		if (!GameViewManager.hasInstance())
			return;
		
		if (!active) 
			return;
		
		// The first-frame transition runs once per activation. Shot 1 also starts the voice, the
		// race music and the launcher stop message.
		if (this.firstFrame) {
			this.firstFrame = false;
			
			if (sequenceIndex == 1) {
				SoundManager.getInstance().playSound(R.raw.voice_start_2);
				ActivityLifecycleHelper.playRaceMusic();
				RaceLauncher.sendMotoStop();
			}
			
			// startTransition
			if (viewMode == ViewModeType.FOLLOW_FRONT) {
				startFollowFront();
			} else if (LogHandler.cameraController.getCurrentViewMode() != ViewModeType.CUTSCENE) {
				// switch to CUTSCENE
				LogHandler.cameraController.setViewMode(ViewModeType.CUTSCENE);
			}
		}
		
		// Example: duration 3 s at 16 ms frames. After 187 frames elapsed is 2.992; frame 188
		// makes it 3.008 and still draws with fraction about 1.003, which is why the offset
		// fraction is clamped. The next frame takes this branch.
		if (elapsed > duration) {
			elapsed = duration;
			active = false;
			
			// The next shot keeps firstFrame true, so its own first update performs its
			// transition.
			if (nextCamera != null) {				
				nextCamera.active = true;
				nextCamera.elapsed = 0;
			} else {								
				// The last shot ends the intro: it slows the player car, restores the follow view,
				// posts the messages and starts the exhaust effect.
				MoveComponent mc = (MoveComponent) this.race.getRaceData().playerCar.getComponent(ComponentType.MOVE);
				mc.setSlowDown(true);
				
				LogHandler.cameraController.setViewMode(ViewModeType.FOLLOW);
				LogHandler.handler.sendEmptyMessage(3410);
				GameViewManager.getInstance().handler.sendEmptyMessage(9);
				
				RaceSystem raceCar = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
				if (raceCar instanceof PlayerRaceCar) {
					PlayerRaceCar pcm = (PlayerRaceCar) raceCar;
					pcm.startShowExhaust();
				}
				
				return;
			}
		} else {
			// dt is in milliseconds; multiplying by 0.001 gives seconds, matching duration.
			elapsed += dt * 0.001f;
			
			if (viewMode != ViewModeType.FOLLOW_FRONT)
				updateCamera(elapsed/duration);
		}
	}

	@Override
	public GAMEOBJECT_TYPE getGameObjectType() {
		return GAMEOBJECT_TYPE.PREGAME_CAMERA;
	}
	
	/**
	 * percentage ~(0..1)
	 */
	private void updateCamera(float uo_Percent) {
	    SimpleVector vo_Location = new SimpleVector();
	    
	    matrix.a();
	    
	    matrix.c(this.targetPosition.y);
	    matrix.a(matrix.b(Util.vectorB), this.targetPosition.x);
	    if (!lookAtCar)
	    	matrix.a(matrix.d(Util.vectorB), this.targetPosition.z);
	    
	    SimpleVector vo_Direction = matrix.d(Util.vectorB);
	    SimpleVector vo_UpVector = matrix.c(Util.vectorC);
	    
	    // With lookAtCar the direction is rebuilt from the car's model position and startPosition
	    // on every call, so the shot tracks the moving car.
	    if (lookAtCar) {
	    	playerModel.position(vo_Direction);
	    	
	    	vo_Direction.m(startPosition);
	    	vo_Direction.a(vo_UpVector.a(vo_Direction, Util.vectorD), vo_UpVector);
	    }
	    
	    // Interpolate horizontal and vertical movement
	    vo_Location.b(startPosition);
	    
	    if (hasOffset) {
	    	// totalOffset * uo_percent
	    	float actualPercent = uo_Percent > 1f ? 1f : uo_Percent;
	    	SimpleVector aux = new SimpleVector();
	    	aux.b(offsetVector);
	    	aux.c(actualPercent);
	    	
	    	vo_Location.l(aux);
	    }	    
	    
	    if (hasNoise) {
		    applyNoise(vo_Location);
	    }
	    // Added even without noise; it is then always zero.
	    vo_Location.l(noiseOffset);
	    
	    LogHandler.cameraController.cutsceneMode.setTransform(vo_Location, vo_UpVector, vo_Direction);
	    LogHandler.cameraController.cutsceneMode.setLastTransform(vo_Location, vo_UpVector, vo_Direction);
	}
	
	private void applyNoise(SimpleVector cameraPosition) {
		// The nearest car is found by squared distance on x and z only (height is ignored), over
		// the player car and npcCars[0..npcNum).
		float startRadSq = noiseStart * noiseStart ;
		
		
		GameEntity car = this.race.getRaceData().playerCar;

		ModelComponent mc = (ModelComponent) car.getComponent(Component.ComponentType.MODEL3D);
		// Util.vectorD is shared scratch space, overwritten with each car's position in turn.
		SimpleVector vo_CarLocation = Util.vectorD;
		mc.position(vo_CarLocation);
		
		float minDistSq = (cameraPosition.x - vo_CarLocation.x) * (cameraPosition.x - vo_CarLocation.x)+ 
    			(cameraPosition.z - vo_CarLocation.z) * (cameraPosition.z - vo_CarLocation.z) ;
		
		for (int i=0;i<this.race.getRaceData().npcNum;i++) {
			ModelComponent trafficMc = (ModelComponent) this.race.getRaceData().npcCars[i].getComponent(Component.ComponentType.MODEL3D);
			trafficMc.position(vo_CarLocation);
			
			float distSq = (cameraPosition.x - vo_CarLocation.x) * (cameraPosition.x - vo_CarLocation.x)+ 
        			(cameraPosition.z - vo_CarLocation.z) * (cameraPosition.z - vo_CarLocation.z) ;
			
			if (distSq < minDistSq) 
				minDistSq = distSq;
		}
		
		if (minDistSq > startRadSq) {
			this.noiseOffset.b(SimpleVector.ORIGIN);
		} else {
			// the nearer it gets, the noisier it gets
			float powerMax = (startRadSq-minDistSq)/startRadSq * noiseAmount;
			
			noiseOffset.x = MathUtil.random.nextFloat()*powerMax;
			noiseOffset.y = MathUtil.random.nextFloat()*powerMax;
			noiseOffset.z = powerMax * MathUtil.random.nextFloat();
		}
		
		
		
	}

	/**
	 * Prepare follow front camera mode
	 */
	private void startFollowFront() {
		this.followView = (ViewModeFollow) LogHandler.cameraController
				.getViewMode(ViewModeType.FOLLOW_FRONT);
		
		// find the object we should follow from front
		GameEntity[] cars = this.race.getRaceData().npcCars;
		// Picks the first NPC model flagged isFollowFrontFrom and pairs it with the player model;
		// if none is flagged, no pair is set.
		ModelComponent[] models = new ModelComponent[cars.length];
		for (int i = 0 ; i < cars.length ; i++) {
			models[i] = (ModelComponent) cars[i].getComponent(ComponentType.MODEL3D);
			if (models[i].isFollowFrontFrom()) {
				followView.setFollowModels(models[i], this.playerModel);
				// this is the first model
				break;
			}
		}
		
		// set the config back to init
		followView.applyConfig(config);
		followView.setActive(true);
		LogHandler.cameraController.setViewMode(ViewModeType.FOLLOW_FRONT);
	}
	
}
