package com.mz.racing.play;

import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

public class WayPoint {
	public enum SURFACE_TYPE {
		NORMAL, SAND, DUST, SNOW, HALO
	};

	/**
	 * Public and also exposed through a getter and setter, so callers may read or write it either
	 * way.
	 */
	public Matrix transform;
	public SimpleVector startPosition;
	public SimpleVector endPosition;
	protected SimpleVector normal;

	/**
	 * setIndex writes this waypoint's own index, but there is no getter for it here.
	 */
	protected int index;
	protected int[] indices;
	protected float[] weights;
	public float length;

	/**
	 * These flags are only stored and read; locked doubles as the shadow flag through hidesShadow.
	 */
	protected boolean active;
	protected boolean finished;
	protected boolean reachable;
	protected boolean locked;
	protected boolean reversed;
	protected boolean checked;

	/**
	 * Defaults to NORMAL; it has a setter but no getter here.
	 */
	protected SURFACE_TYPE surfaceType = SURFACE_TYPE.NORMAL;

	protected int lap = 0;

	public Matrix getTransform() {
		return transform;
	}

	public SimpleVector getStartPosition() {
		return startPosition;
	}

	public SimpleVector getEndPosition() {
		return endPosition;
	}

	/** The point's position: its start. */
	public SimpleVector getPosition() {
		return startPosition;
	}

	/** The track direction at this point: its normal. */
	public SimpleVector getDirection() {
		return normal;
	}

	/** An enclosed space (IsEnclosedSpace) casts no car shadow. */
	public boolean hidesShadow() {
		return locked;
	}

	public SimpleVector getNormal() {
		return normal;
	}

	public int[] getIndices() {
		return indices;
	}

	public float[] getWeights() {
		return weights;
	}

	public float getLength() {
		return length;
	}

	public boolean isActive() {
		return active;
	}

	public int getLap() {
		return lap;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isReachable() {
		return reachable;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	public void setStartPosition(SimpleVector startPosition) {
		this.startPosition = startPosition;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isReversed() {
		return reversed;
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
	}

	public void setEndPosition(SimpleVector endPosition) {
		this.endPosition = endPosition;
	}

	public void setNormal(SimpleVector normal) {
		this.normal = normal;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIndices(int[] indices) {
		this.indices = indices;
	}

	public void setWeights(float[] weights) {
		this.weights = weights;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setSurfaceType(SURFACE_TYPE surfaceType) {
		this.surfaceType = surfaceType;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setLap(int lap) {
		this.lap = lap;
	}

	public void setReachable(boolean reachable) {
		this.reachable = reachable;
	}

	public static int nextIndex(int current, int wSize) {
		// Wraps to 0 at or past the last index. With wSize 5, an index of 3 gives 4, while 4 gives
		// 0 and 7 also gives 0. With wSize 0 or 1, any non-negative current gives 0.
		if (current >= wSize - 1) {
			return 0;
		} else {
			return current + 1;
		}
	}

}
