/*
 * Callback an entity can hold to receive an Object3DPair event.
 */
package com.mz.jpctl.entity;

public interface EntityListener {
	public void onEvent(Object3DPair obj);
}
