/*
 * Plain holder for a car's name and integer stats, filled through setters; only the name and power
 * can be read back here.
 */
package com.mz.racing.view2d.init2d;

public class CarStats {
	/**
	 * name starts null and every int stat starts at 0 until its setter runs.
	 */
	private String name;
	private int speed;
	private int power;
	private int accel;
	private int handling;
	private int brake;
	private int armor;
	private int nitro;
	private int weight;
	private int grip;
	private int torque;
	private int durability;
	private int mass;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getPower() {
		return power;
	}

	public void setAccel(int accel) {
		this.accel = accel;
	}

	public void setHandling(int handling) {
		this.handling = handling;
	}

	public void setBrake(int brake) {
		this.brake = brake;
	}

	public void setArmor(int armor) {
		this.armor = armor;
	}

	public void setNitro(int nitro) {
		this.nitro = nitro;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setGrip(int grip) {
		this.grip = grip;
	}

	/**
	 * setPower is the one stat setter with a matching getter, getPower.
	 */
	public void setPower(int power) {
		this.power = power;
	}

	public void setTorque(int torque) {
		this.torque = torque;
	}

	public void setDurability(int durability) {
		this.durability = durability;
	}

	public void setMass(int mass) {
		this.mass = mass;
	}
}
