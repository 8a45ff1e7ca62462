package com.mz.racing.play.particle;

import com.mz.racing.play.Race;
import com.mz.racing.play.particle.template.ParticleTemplate;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import raft.jpct.bones.SkeletonPose;

/**
 * A running particle effect: where it hangs (parent object, bone or joint, offset), whether it
 * emits, and how long it has run. A run lasts its template's duration unless it loops; a finished
 * effect goes back to the ParticleManager's pool.
 */
public class ParticleEffect {
	private final ParticleTemplate template;
	private Object3D parent;
	private int layers;
	private int parentParticle = -1;
	private String name;
	private String boneName;
	private SkeletonPose pose;
	private int joint = -1;
	private final SimpleVector position = new SimpleVector();
	private final SimpleVector offset = new SimpleVector();
	private final SimpleVector velocity = new SimpleVector();
	private boolean emitting = true;
	private boolean visible = true;
	private boolean looping;
	private boolean finished;
	private long elapsed;

	public ParticleEffect(Race race, Object3D parent, ParticleTemplate template, int layers, int parentParticle) {
		this(race, parent, template, layers);
		this.parentParticle = parentParticle;
	}

	public ParticleEffect(Race race, Object3D parent, ParticleTemplate template, int layers) {
		this(race, parent, template);
		this.layers = layers;
	}

	public ParticleEffect(Race race, Object3D parent, ParticleTemplate template) {
		this.parent = parent;
		this.template = template;
		this.looping = template.isLoop();
	}

	ParticleTemplate getTemplate() {
		return template;
	}

	public void update(long dt) {
		if (!emitting)
			return;
		elapsed += dt;
		position.x += velocity.x * dt;
		position.y += velocity.y * dt;
		position.z += velocity.z * dt;
		if (!looping && elapsed >= template.getDuration())
			finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public void restart() {
		elapsed = 0L;
		finished = false;
		emitting = true;
	}

	public void stop() {
		emitting = false;
		finished = true;
	}

	public void destroy(boolean immediately) {
		stop();
	}

	public void setActive(boolean on) {
		emitting = on;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLoop(boolean loop) {
		looping = loop;
	}

	public void setOneShot(boolean oneShot) {
		looping = !oneShot;
	}

	public void setParent(Object3D parent) {
		this.parent = parent;
	}

	public void setLayers(int layers) {
		this.layers = layers;
	}

	public void setParentParticle(int parentParticle) {
		this.parentParticle = parentParticle;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(SimpleVector p) {
		position.set(p);
	}

	public void setOffset(SimpleVector o) {
		offset.set(o);
	}

	public void setVelocity(SimpleVector v) {
		velocity.set(v);
	}

	/** The effect's speed factor: velocities are given per millisecond. */
	public float getSpeedScale() {
		return 1f;
	}

	/** Hangs the effect on the parent's bone of that name. */
	public void attachTo(String boneName) {
		this.boneName = boneName;
	}

	/** Hangs the effect on a joint of an animated model's pose. */
	public void attachToSkeleton(SkeletonPose pose, int joint) {
		this.pose = pose;
		this.joint = joint;
	}
}
