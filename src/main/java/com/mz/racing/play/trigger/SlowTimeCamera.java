package com.mz.racing.play.trigger;

import com.mz.jpctl.camera.CameraController.ViewModeType;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.ModelLoader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.play.Race;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

/**
 * Via TriggerBase module
 * 
 */
public class SlowTimeCamera extends TriggerBase {

	/**
	 * true if the slow time mode is started
	 */
	private boolean started;
	
	/**
	 * set to true if we have completed the trigger and the car has not crossed
	 * the bullet dodging zone
	 */
	private boolean finished;
	
	/**
	 * slow down multiplier
	 */
	private float slowMultiplier = 0.1f;
	
	/**
	 * minimum speed to trigger the slow motion cam
	 */
	private float triggerSpeed;
	
	/**
	 * the duration of trigger time
	 */
	private float slowDuration;
	
	/**
	 * max distance from the trigger point where the cam slow mode zone valid
	 */
	private float radius;
	
	/**
	 * radius squared, fo comparison
	 */
	private float radiusSquared;

	private float offsetDistance;

	private boolean hasFollow;
	
	/**
	 * elapsed time during slow motion mode
	 */
	private float elapsed; 
	
	private SimpleVector startOffset;
	
	private SimpleVector targetOffset;
	
	private SimpleVector triggerPoint;
	
	private Matrix matrix;
	
	private MoveComponent speedComponent;
	private TriggerManager cameraSource;
	
	private Race race;
	
	/**
	 * objects for internal computation, DO NOT use this in non-synchronized way;
	 */
	private SimpleVector tmpPosition = SimpleVector.a();
	
	private SimpleVector tmpTarget = SimpleVector.a();
	
	private SimpleVector tmpUp = SimpleVector.a();
	
	private static SimpleVector upVector = SimpleVector.a();
	
	public SlowTimeCamera(Race race, ModelLoader.GameObjectDef config) {
		super();
		
		this.race = race;
		
		this.triggerSpeed = config.floatArg0;
		
		this.slowDuration = config.floatArg1;
		
		this.radius = config.floatArg2;
		
		this.offsetDistance = config.floatArg3;
		
		// A config value here replaces the default of 0.1.
		this.slowMultiplier = config.floatArg4;
		
		this.radiusSquared = this.radius * this.radius;
		
		this.elapsed = 0;
		
		this.hasFollow = config.intArg0 != 0;
		
		startOffset = SimpleVector.a(config.position);
		
		targetOffset = SimpleVector.a(config.rotation);
		
		// The trigger point comes from int arguments, so it only takes whole-unit coordinates.
		triggerPoint = SimpleVector.a(config.intArg1, config.intArg2, config.intArg3);
		
		this.matrix = new Matrix();
	}

	@Override
	public GAMEOBJECT_TYPE getGameObjectType() {
		return Res.GAMEOBJECT_TYPE.SLOW_TIME_CAMERA;
	}

	@Override
	public void onReset(TriggerManager manager) {
		elapsed = 0;
		finished = false;
		started = false;
		
		this.race.setSlowTimeMulti(1f);
	}

	@Override
	public void setManager(TriggerManager manager) {
		this.speedComponent = (MoveComponent) this.race.getRaceData().playerCar.getComponent(ComponentType.MOVE);
		this.cameraSource = manager;
	}

	@Override
	public void update(long dt) {
		// The zone is checked against the trigger manager's position, not the car model directly.
		SimpleVector position = cameraSource.getPosition();
		
		// Entering the zone sets both flags. finished stays set until the car leaves the radius,
		// so slow motion cannot fire again while the car is still inside. Leaving and re-entering
		// arms it again.
		if (!started && !finished) {
			// check speed
			if (speedComponent.getSpeed() >= triggerSpeed) {
				// check trigger zone
				if (VectorMath.distanceSquared(position, this.triggerPoint) <= this.radiusSquared) {
					started = true;
					finished = true;
					// start of bullet time dodging
					this.elapsed = 0;
					
					// onReset also sets the multiplier back to 1, so a reset during slow motion
					// does not leave the race slowed.
					this.race.setSlowTimeMulti(this.slowMultiplier);
					// set to use the cutscene camera
					LogHandler.cameraController.setViewMode(ViewModeType.CUTSCENE);
				}
			}
		} else if (finished){
			// check if car outside of radius
			if (VectorMath.distanceSquared(position, this.triggerPoint) > this.radiusSquared) {
				finished = false;
			}
		}
		
		if (started) {
			if (elapsed < slowDuration) {
				// Each step is divided by the multiplier. With multiplier 0.1 and dt 16, elapsed
				// gains 0.16. A multiplier of 0 makes the step infinite, so the effect ends in the
				// frame it starts.
				elapsed += dt*0.001f / slowMultiplier;
				
				// The race speed and follow camera are restored here. started is cleared only on
				// the following frame.
				if (elapsed >= slowDuration) {
					elapsed = slowDuration;
					
					// finished, change back to normal spped and follow camera					
					this.race.setSlowTimeMulti(1f);
					
					// put back the last camera attributes
					LogHandler.cameraController.follow.restoreTransform(tmpTarget, tmpPosition, tmpUp);
					LogHandler.cameraController.setViewMode(ViewModeType.FOLLOW);
				} else {
					applyCameraTransform();
				}
			} else {
				started = false;
			}
		}
	}

	/**
	 * The tmp vectors are reused every frame. They keep the last values written here and are
	 * handed to restoreTransform when slow motion ends.
	 */
	private void applyCameraTransform() {
		matrix.a();
	    
	    matrix.c(this.targetOffset.y);
	    
	    matrix.a(matrix.b(upVector), this.targetOffset.x);
	    
	    if (hasFollow) {
	    	matrix.a(matrix.d(upVector), this.targetOffset.z);
	    }
	    
	    this.tmpPosition.b(startOffset);
	    
	    // offset direction
	    matrix.d(this.tmpTarget);
	    matrix.c(this.tmpUp);
	    
	    if (this.hasFollow) {
	    	// follow the source transformation 
	    	SimpleVector sourceTarget = this.cameraSource.getPosition();
	    	
		    // a slow combination - get direction between, dir from position
		    this.tmpTarget.b(sourceTarget);
		    this.tmpTarget.m(this.startOffset);
		    this.tmpTarget.d(this.tmpTarget);
		    
		    // Only a positive offsetDistance moves the camera away from startOffset, placing it
		    // relative to the source position. Zero or negative keeps startOffset.
		    if(this.offsetDistance > 0) {
			    // firstly, but the position according to the direction
			    this.tmpPosition.b(this.tmpTarget);
			    this.tmpPosition.c(-this.offsetDistance);
			    this.tmpPosition.l(sourceTarget);
		    }
		    
		    SimpleVector upAux = this.tmpUp.a(this.tmpTarget, upVector);
		    upAux.d(upAux);
		    this.tmpTarget.a(upAux, this.tmpUp);
		    this.tmpUp.d(this.tmpUp);
	    }
	    
	    LogHandler.cameraController.cutsceneMode
	    .setTransform(this.tmpPosition, this.tmpUp, this.tmpTarget);
	    LogHandler.cameraController.cutsceneMode
	    .setLastTransform(this.tmpPosition, this.tmpUp, this.tmpTarget);
	}

}
