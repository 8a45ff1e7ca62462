/*
 * Pairs a main Object3D with an array of parts, both set only by the constructor;
 * EntityListener.onEvent receives it.
 */
package com.mz.jpctl.entity;

import com.threed.jpct.Object3D;

public class Object3DPair {
	private Object3D model = null;
	private Object3D[] parts = null;

	public Object3DPair(Object3D m, Object3D[] p) {
		model = m;
		parts = p;
	}

	public Object3D[] getParts() {
		return parts;
	}

	public Object3D getModel() {
		return model;
	}
}
