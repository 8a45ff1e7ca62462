package com.mz.racing.util;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.threed.jpct.Object3D;

import java.util.HashMap;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

/** Copies of loaded models for the race, and the wheel-joint spin of animated cars. */
public final class ModelLoader {
	/** Wheel radius in world units: a wheel turns distance / radius radians. */
	private static final float WHEEL_RADIUS = 10f;

	/** Joint indices found per skeleton, so names are looked up once. */
	private static final HashMap<Skeleton, int[]> jointCache = new HashMap<Skeleton, int[]>();

	private ModelLoader() {
	}

	/**
	 * A copy that shares the template's mesh. With keepTexture it also shares the template's
	 * texture; without it the caller sets its own texture.
	 */
	public static Object3D cloneObject(Object3D template, boolean shareMesh, boolean keepTexture) {
		Object3D copy;
		if (template instanceof Animated3D) {
			Animated3D anim = (Animated3D) template;
			copy = new Animated3D(anim.C(), anim.S());
			((Animated3D) copy).setSkinClipSequence(anim.getSkinClipSequence());
		} else {
			copy = new Object3D(template);
		}
		if (keepTexture)
			copy.h(template);
		return copy;
	}

	/**
	 * Turns the named joints (the wheels) of an animated model by the distance driven. Without a
	 * mover the model's own entity's MoveComponent gives the speed; a model that is not animated,
	 * or has no mover, is left alone.
	 */
	public static void updateJoints(long elapsed, ModelComponent model, MoveComponent mover, String[] joints) {
		if (!(model.getObject3d() instanceof Animated3D))
			return;
		if (mover == null && model.getParentGameEntity() != null)
			mover = (MoveComponent) model.getParentGameEntity().getComponent(Component.ComponentType.MOVE);
		if (mover == null)
			return;
		Animated3D body = (Animated3D) model.getObject3d();
		Skeleton skeleton = body.S();
		int[] indices = jointCache.get(skeleton);
		if (indices == null) {
			indices = new int[joints.length];
			for (int j = 0; j < joints.length; j++) {
				indices[j] = -1;
				for (int k = 0; k < skeleton.getNumberOfJoints(); k++) {
					if (skeleton.getJoint(k).getName().equals(joints[j]))
						indices[j] = k;
				}
			}
			jointCache.put(skeleton, indices);
		}
		float angle = mover.getSpeed() * elapsed * 0.001f / WHEEL_RADIUS;
		for (int index : indices) {
			if (index >= 0)
				body.R().b(index).b(angle);
		}
	}

	/** Forgets the joint lookups when the race's models go away. */
	public static void release() {
		jointCache.clear();
	}
}
