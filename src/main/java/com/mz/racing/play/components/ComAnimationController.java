/*
 * Drives a rider's skeletal animation from steering input and queued skill events, and tilts the
 * body object to match. Setup order matters: setTarget with the rider object, then setModel to
 * register clips, with setBody and setJoints also needed before the body and joint paths run. The
 * controller must be added to an entity so a channel is allocated. Each update first eases
 * currentAngle toward targetAngle, which yields steerSpeed (0 to 1) and a left or right state. It
 * then applies body roll, takes the latest input into queuedState, and either plays the queued
 * clip once or holds the turn clip at the pose set by steerSpeed.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.AnimeChannelIds;
import com.mz.jpctl.animation.Animation2;
import com.mz.jpctl.animation.AnimationListener;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;

import java.util.HashMap;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class ComAnimationController extends Component {
	public static enum EMotoState {
		EINVALID, 
		EIDLE, 
		ESTART, 
		EWIN, 
		ERIGHT, 
		ELEFT, 
		EOVERTAKE, 
		ESPEEDUP, 
		ESPEEDUPEND,
		ECLAW,
		ESHOOT;
	}

	/**
	 * Cleared by resetBody so applyBodyRoll stops tilting; set again by resetState.
	 */
	protected boolean active;

	private EMotoState currentState;
	/**
	 * Holds last frame's state; steerTowardTarget reads it to rebuild the signed angle, so it must
	 * be set at the end of updateAnimation.
	 */
	private EMotoState previousState;
	
	private AnimeChannel animator;
	Object model;
	
	private Map<EMotoState, Animation2> animations = new HashMap<EMotoState, Animation2>();
	private float currentAngle;
	private float targetAngle;
	private float steerSpeed;
	private float bodyRoll;
	
	private ModelComponent modelHolder;
	private MoveComponent moveComponent;
	private Object3D bodyObject;
	private Joint bodyJoint;
	Joint steerJoint;
	
	/**
	 * EINVALID means no skill clip is queued; the turn loop plays only then.
	 */
	EMotoState queuedState = EMotoState.EINVALID;
	/**
	 * Lets a queued clip start once instead of restarting every frame while it stays queued.
	 */
	EMotoState lastQueuedState = EMotoState.EIDLE;
	private EMotoState inputState = EMotoState.EINVALID;
	
	/**
	 * Halves each frame's steering step.
	 */
	private final float blendFactor = 0.5f;	
	
	/**
	 * Stays -1 until onAddedToGameEntity allocates a channel id.
	 */
	private int animationId = -1;

	public final double maxBodyRoll = 0.7539822368615504;
	
	public ComAnimationController() {
		resetState();
	}
	
	public void setModelHolder(ModelComponent model) {
		modelHolder = model;
	}
	
	public void setBody(Object3D object) {
		bodyObject = object;
	}
	
	public void setJoints(Joint body, Joint steer) {
		bodyJoint = body;
		steerJoint = steer;
	}
	
	@Override
	public void reset() {
		resetState();
	}

	/**
	 * previousState is set to EINVALID so the next updateAnimation sees a change from EIDLE and
	 * enters its idle branch.
	 */
	protected void resetState() {
		active = true;

		currentState = EMotoState.EIDLE;
		previousState = EMotoState.EINVALID;
		targetAngle = 0.0f;
		currentAngle = 0.0f;
		bodyRoll = 0;
		steerSpeed = 0.0f;
	}
	
	public void update(float dt) {
		// Turning runs first so applyBodyRoll and the turn pose in updateAnimation use this
		// frame's steerSpeed.
		updateTurning(dt);
		updateAnimation();
	}

	private void updateTurning(float dt) {
		// Only turn states step the angle. updateAnimation changes EIDLE to ELEFT on the first
		// frame, so steering starts one frame after a reset.
		boolean some = currentState != EMotoState.ESTART && currentState != EMotoState.EWIN
				&& currentState != EMotoState.EINVALID
				&& currentState != EMotoState.EIDLE;
		if (some) {
			steerTowardTarget(dt);
		}
	}
	
	private void steerTowardTarget(float dt) {
		float MOTO_STEER_RANGE = (float)(0.3 * Math.PI);
		// Angle per unit of clip time, using the right-turn clip's duration. This needs setModel
		// to have registered ERIGHT, or getAnimation returns null here.
		float turnAnimationRange = (MOTO_STEER_RANGE / getAnimation(EMotoState.ERIGHT).getDuration());
		int turnDirection = 0;
		if (previousState == EMotoState.ERIGHT) {
			turnDirection = -1;
		} else if (previousState == EMotoState.ELEFT) {
			turnDirection = 1;
		}
		// Rebuilds the signed angle from last frame's side and magnitude. Right is negative and
		// left is positive.
		currentAngle = MOTO_STEER_RANGE * turnDirection * steerSpeed;
		// dt appears to be milliseconds (see the 1.0E-3f below), so this is the angle rate needed
		// to reach the target in one frame.
		float velocityMagnitude = (targetAngle - currentAngle) * 1000.0f / dt;
		
		if (currentAngle != targetAngle) {
			final double MAX_ACCEL_SPEED_TIME = 2.56;
			final float baseAccel = 1.6f;
			// faster requested turns get a larger, capped step
			float factorDivide = Math.abs(velocityMagnitude / turnAnimationRange);
			if (factorDivide >= MAX_ACCEL_SPEED_TIME) {
				// Because 1.6 is the square root of 2.56, the cap joins the square-root range
				// without a jump. A factor of 4 gives 1.6, 2.25 gives 1.5, and 0.5 stays 0.5.
				factorDivide = baseAccel;
			} else if (factorDivide > 1.0f){
				factorDivide = (float)Math.sqrt(factorDivide);
			}
			float angleDelta = factorDivide * (turnAnimationRange * (dt * 1.0E-3f) * blendFactor);
			int direction = currentAngle > targetAngle ? -1 : 1;
			// The step is clamped to the remaining gap so the angle never overshoots targetAngle.
			angleDelta = direction * (angleDelta > Math.abs(currentAngle - targetAngle) ? Math.abs(currentAngle - targetAngle) : angleDelta);
			currentAngle += angleDelta;
			int stepPlay = 0;
			if (currentAngle > 0) {
				currentState = EMotoState.ELEFT;
				stepPlay = 1;
			} else if (currentAngle < 0) {
				currentState = EMotoState.ERIGHT;
				stepPlay = -1;
			} else {
				// With the angle exactly zero, currentState is left unchanged and steerSpeed comes
				// out 0.
				stepPlay = turnDirection;
			}
			
			// Magnitude as a fraction of the range. For example, an angle of -0.15π gives ERIGHT,
			// stepPlay -1 and steerSpeed 0.5.
			steerSpeed = currentAngle * stepPlay / MOTO_STEER_RANGE;
			steerSpeed = clamp01(steerSpeed);
		}
	}

	private void applyBodyRoll() {
		if (active) {
			float MOTO_BODY_ROLL = 0.75398225f;
			// moveComponent is null when the entity has no MOVE component, and then no roll is
			// applied.
			if (moveComponent != null) {
				if (moveComponent.isMoving()) {
					float roll = steerSpeed * MOTO_BODY_ROLL;
					if (EMotoState.ELEFT == currentState) {
						bodyRoll = roll;
						// bodyRoll keeps the last value passed here so resetBody can pass its
						// negation.
						bodyObject.a(bodyObject.f(Util.vectorB), bodyRoll);
					}
					else if (EMotoState.ERIGHT == currentState) {
						bodyRoll = -roll;
						bodyObject.a(bodyObject.f(Util.vectorB), bodyRoll);
					}
				}
			}
		}
	}
	
	private void updateAnimation() {
		applyBodyRoll();
		consumeInput();
		if (EMotoState.ERIGHT == currentState || EMotoState.ELEFT == currentState) {
			// A queued skill clip takes priority over the steering pose. It is started only when
			// it differs from the one queued last frame.
			if(hasQueuedState()) {
				if (lastQueuedState != queuedState) {
					playStateAnimation(queuedState);
				}
			} else {
				// The clip is paused and seeked to steerSpeed, so the pose follows how far the
				// rider is steering rather than playing over time.
				loopAnimation(currentState, steerSpeed);
			}
			lastQueuedState = queuedState;
		}
		else if (currentState != previousState) {
			if (EMotoState.EWIN == currentState) {
				playAnimation(currentState, false, false, null);
			} else if (EMotoState.EIDLE == currentState) {
				
				// Idle is shown as the left-turn clip held at position 0, and the controller then
				// stays in the turning states.
				currentState = EMotoState.ELEFT;
				loopAnimation(currentState, 0.0f);
			}
		}
		previousState = currentState;
	}

	public float getCurrentAngle() {
		return currentAngle;
	}
	
	/** The rider object whose clips this controller plays; set before setModel. */
	public void setTarget(Object target) {
		this.model = target;
	}

	/** The car's model component, which holds the extra objects; registers the rider's clips. */
	public void setModel(Object model) {
		modelHolder = (ModelComponent) model;
		registerAnimations();
	}

	//#start:animations
	public void registerAnimation(EMotoState state, String name, int animationEnd) {
		Assertions.assertNotNull(model);
		Animation2 anim = new Animation2(name, model, animationEnd);
		Assertions.assertNotNull(anim);
		animations.put(state, anim);
		String msg = "ComAnimatonController### registerAnimation, state["
				+ state.toString() + "] [" + name + "]";
		Logger.log(msg);
	}

	public void setState(EMotoState state) {
		previousState = currentState;
		// Keeps the old state so the change check in updateAnimation sees the switch.
		currentState = state;
	}
	
	public void setTargetAngle(float angle) {
		this.targetAngle = angle;
	}
	
	private Animation2 getAnimation(EMotoState state) {
		Animation2 anim = animations.get(state);
		// Unregistered states give null; the states without a clip here include ESTART, EIDLE and
		// ESPEEDUPEND.
		if (anim == null) {
			String msg = "Animation, state = " + state.toString();
			Logger.log(msg);
		}
		return anim;
	}
	//#end

	@Override
	public ComponentType getType() {
		return ComponentType.ANIMATION_CONTROLLER;
	}
	
	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		// The id is released in destroy. The channel it selects is used by every play and loop
		// call, so those need the component added first.
		animationId = AnimeChannelIds.allocate();
		animator = entity.getGameContext().getRenderer().getAnimeManager().getChannel(animationId);
		moveComponent = (MoveComponent) mGameEntity.getComponent(ComponentType.MOVE);
	}
	
	@Override
	public void destroy() {
		AnimeChannelIds.release(animationId);
	}

	/**
	 * Passes the negated last roll, zeroes the roll and angle, and turns off further rolling until
	 * resetState. It requires setBody to have been called.
	 */
	public void resetBody() {
		active = false;
		bodyObject.a(bodyObject.f(Util.vectorB), -bodyRoll);
		bodyRoll = 0.0f;
		currentAngle = 0.0f;
	}

	private void registerAnimations() {
		registerAnimation(EMotoState.EWIN, "win", 1);
		registerAnimation(EMotoState.ELEFT, "turnleft", 1);
		registerAnimation(EMotoState.ERIGHT, "turnright", 1);
		registerAnimation(EMotoState.ECLAW, "zhua", 1);
		registerAnimation(EMotoState.ESHOOT, "shoot", 1);
		registerAnimation(EMotoState.ESPEEDUP, "jiasu", 1);
		registerAnimation(EMotoState.EOVERTAKE, "chaoche", 1);
	}
	
	//#start: state animations
	protected void playRange(EMotoState state, float begin, float end, boolean loop, AnimationListener listener) {
		// begin and end are fractions of the clip. Scaled by its duration, 0.5 to 1.0 on a 2.0
		// clip plays times 1.0 to 2.0.
		begin = clamp01(begin);
		end = clamp01(end);
		Animation2 clip = getAnimation(state);
		playClip(clip, clip.getDuration() * begin, end * clip.getDuration(), loop, listener);
	}
	
	protected void playClip(Animation2 clip, float begin, float end, boolean loop, AnimationListener listener) {
		boolean reversed;
		// The clip runs backward when begin is past end.
		if (begin > end) {
			reversed = true;
		} else {
			reversed = false;
		}
		
		// the channel always gets the smaller time first and the larger second
		if (!reversed) {
			float tmp = end;
			end = begin;
			begin = tmp;
		}
		
        animator.setAnimation(clip);
        animator.setReversed(reversed);
        
        animator.setMinTime(end);
        animator.setMaxTime(begin);
        
        animator.setLoop(loop);
        animator.play();
        animator.setListener(listener);
	}
	
	protected void loopAnimation(EMotoState state, float speed) {
		// Compares references so the same clip is not reassigned every frame.
		if(animator.getAnimation() != getAnimation(state)) {
			animator.setAnimation(getAnimation(state));
		}
		animator.pause();
		animator.seek(speed);
	}
	
	protected void playAnimation(EMotoState state, boolean loop,
			boolean reverse, AnimationListener listener) {
		Animation2 animation2 = getAnimation(state);
		// A missing clip is only logged, and the channel keeps whatever it had.
		if (animation2 != null) {
			animator.setAnimation(animation2);
			animator.setReversed(reverse);
			animator.setLoop(loop);
			animator.play();
			animator.setListener(listener);
		}
		else {
			Logger.log("Error: ComAnimationController. Not find Aniamtion for state" + state.toString());
		}
	}
	
	private float clamp01(float value){
		if (value < 0.0f) {
			value = 0.0f;
		} else if (value > 1.0f) {
			value = 1.0f;
		}
		return value;
	}
	//#end
	
	//#start: skiller
	private boolean hasQueuedState(){
		return queuedState != EMotoState.EINVALID;
	}
	
	// claw and shoot override everything, overtake overrides speed-up
	private void consumeInput() {
		if (EMotoState.EINVALID == inputState) {
			return;
		}
		
		if (EMotoState.ECLAW == inputState
				|| EMotoState.ESHOOT == inputState) {
			queuedState = inputState;
		} else if (EMotoState.EOVERTAKE == inputState) {
			if (EMotoState.ECLAW != queuedState
					&& EMotoState.ESHOOT != queuedState) {
				queuedState = inputState;
			}				
		} else if (EMotoState.ESPEEDUP == inputState) {
			if (EMotoState.ECLAW != queuedState
					&& EMotoState.ESHOOT != queuedState
					&& EMotoState.EOVERTAKE != queuedState) {
				queuedState = inputState;
			}
		} else if (EMotoState.ESPEEDUPEND == inputState) {
			// ESPEEDUPEND only replaces an active speed-up, so it cannot cancel a claw, shoot or
			// overtake.
			if (EMotoState.ESPEEDUP == queuedState) {
				queuedState = inputState;
			}
		}
		
		inputState = EMotoState.EINVALID;
	}
	
	public void setInputState(EMotoState state) {
		inputState = state;
	}
	
	private void playStateAnimation(EMotoState state){		
		if (EMotoState.ECLAW == state
				|| EMotoState.ESHOOT == state) {
			Object3D extraObject3d = modelHolder.getExtraObject3d("_body_");
			// When both the "_body_" extra object and bodyJoint exist, the object is updated using
			// the rider model, which must be an Animated3D because of the cast. The same object is
			// handed to the listener.
			if (extraObject3d != null && bodyJoint != null) {
				extraObject3d.b(((Animated3D)model).R().b(bodyJoint.a()));
			}
			playAnimation(state, false, false, new BoneResetListener(this, extraObject3d));
		} else if (EMotoState.ESPEEDUP == state) {
			// Speed-up plays the first half of its clip; ESPEEDUPEND plays the second half of the
			// same clip.
			playRange(state, 0.0f, 0.5f, false, null);
		} else if (EMotoState.ESPEEDUPEND == state) {
			playRange(EMotoState.ESPEEDUP, 0.5f, 1.0f, false, new MotoIdleListener(this));
		} else if (EMotoState.EOVERTAKE == state) {
			playAnimation(state, false, false, new MotoStopListener(this));
		}
	}
	//#end

	public float getBodyRoll() {
		return bodyRoll;
	}
}
