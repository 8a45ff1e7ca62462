/*
 * Holds the six float steering and driving tuning values that GameConfig reads from the control
 * element of the config XML. Each field has a plain getter and setter, and each starts at 0 until
 * it is set.
 */
package com.mz.racing.play.data;

public class ControlConfig {

	private float startRotateDegree;
	private float maxRotateDegree;
	private float rotateMultiplier;
	private float moveDamping;
	/** 有人开车帮助力 */
	private float assistDrivePower;
	private float assistDriveAngle;

	/**
	 * Package-private, so instances come from code in this package, such as
	 * GameConfig.loadControlConfig, which sets every field right after construction.
	 */
	ControlConfig() {
	}

	public float getMaxRotateDegree() {
		return maxRotateDegree;
	}

	public float getMoveDamping() {
		return moveDamping;
	}

	public float getRotateMultiplier() {
		return rotateMultiplier;
	}

	public float getStartRotateDegree() {
		return startRotateDegree;
	}

	/** 有人开车帮助力 */
	public float getAssistDrivePower() {
		return assistDrivePower;
	}
	/** 有人开车帮助角度 */
	public float getAssistDriveAngle() {
		return assistDriveAngle;
	}

	public void setMaxRotateDegree(float maxRotateDegree) {
		this.maxRotateDegree = maxRotateDegree;
	}

	public void setMoveDamping(float moveDamping) {
		this.moveDamping = moveDamping;
	}

	public void setRotateMultiplier(float rotateMultiplier) {
		this.rotateMultiplier = rotateMultiplier;
	}

	public void setStartRotateDegree(float startRotateDegree) {
		this.startRotateDegree = startRotateDegree;
	}

	/** 有人开车帮助力 */
	public void setAssistDrivePower(float min) {
		this.assistDrivePower = min;
	}
	/** 有人开车帮助角度 */
	public void setAssistDriveAngle(float angle) {
		this.assistDriveAngle = angle;
	}
}
