/*
 * Holds one car's state: private stats and upgrade levels behind getters and setters, plus public
 * model and texture names, per-attribute value lists, item mounts and child resources. Loaders
 * fill it through setters and the add methods, and toCarInfo turns it into a CarInfo of the
 * PlayerInfo instance keyed only by carId.
 */
package com.mz.racing.view2d.init2d;

import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;

import java.util.ArrayList;
import java.util.Map;

public class CarData {
	private int carId;
	private int level;
	private int rank;
	private int star;
	private int exp;
	/**
	 * setSpeed writes and getSpeed reads this field; no other member touches it.
	 */
	private float durability;
	private int power;
	private float acceleration;
	private float handling;
	private int wheelLevel;
	private int engineLevel;
	private int brakeLevel;
	private int bodyLevel;
	private int upgradeCount;
	private boolean owned;

	private int rarityLevel;
	private int sortOrder;
	private int extraPoints;

	/**
	 * Twelve flags, all false at first; setSlotFlag is the only writer.
	 */
	private boolean[] slotFlags = new boolean[12];

    /**
     * Stays grade D until a caller assigns another.
     */
    public CarAttribute.EGrade grade = CarAttribute.EGrade.D;

	/**
	 * A non-static inner class, so each ResourceRef needs an enclosing CarData to be created;
	 * children holds these.
	 */
	public class ResourceRef {
		public String modelName;
		public String textureName;
		public String boneName;
	}

	public String modelName;
	public String textureName;

	/**
	 * The value lists start empty, while mounts and children start null.
	 */
	public ArrayList<Float> accelValues = new ArrayList<>();
	public ArrayList<Float> handlingValues = new ArrayList<>();
	public ArrayList<Float> brakeValues = new ArrayList<>();
	public ArrayList<Float> armorValues = new ArrayList<>();
	public ArrayList<Float> nitroValues = new ArrayList<>();

	public Map<EItemType, ItemInfo> mounts;
	public ResourceRef[] children;

	/**
	 * Set on its own, so nothing here ties it to the length of children.
	 */
	public int numChildren;

	public float getAcceleration() {
		return acceleration;
	}

	public float getHandling() {
		return handling;
	}

	public int getCarId() { return carId; }


	public int getLevel() {
		return level;
	}

	public float getSpeed() {
		return durability;
	}

	public int getPower() {
		return power;
	}

	public int getWheelLevel() {
		return wheelLevel;
	}

	public int getEngineLevel() {
		return engineLevel;
	}

	public int getBrakeLevel() {
		return brakeLevel;
	}

	public int getBodyLevel() {
		return bodyLevel;
	}

	public int getUpgradeCount() {
		return upgradeCount;
	}

	public boolean isOwned() {
		return owned;
	}

	public int getRank() {
        return rank;
    }

	public PlayerInfo.Info.CarInfo toCarInfo() {
		// Builds a new CarInfo through inner-class creation on PlayerInfo.getInstance(), passing
		// only carId; levels, stats and value lists aren't passed along here.
		return PlayerInfo.getInstance().new CarInfo(carId);
	}

	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
	}

	public void setHandling(float handling) {
		this.handling = handling;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSpeed(float durability) {
		this.durability = durability;
	}


	public void setPower(int power) {
		this.power = power;
	}

	public void setWheelLevel(int wheelLevel) {
		this.wheelLevel = wheelLevel;
	}

	public void setEngineLevel(int engineLevel) {
		this.engineLevel = engineLevel;
	}

	public void setBrakeLevel(int brakeLevel) {
		this.brakeLevel = brakeLevel;
	}

	public void setBodyLevel(int bodyLevel) {
		this.bodyLevel = bodyLevel;
	}

	public void setUpgradeCount(int upgradeCount) {
		this.upgradeCount = upgradeCount;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public void setRarityLevel(int rarityLevel) {
		this.rarityLevel = rarityLevel;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setExtraPoints(int extraPoints) {
		this.extraPoints = extraPoints;
	}

	public void setSlotFlag(int index, boolean val) {
		// Indexes outside 0 to 11 are ignored without error, for example setSlotFlag(12, true)
		// changes nothing.
		if (index >= 0 && index < slotFlags.length)
			slotFlags[index] = val;
	}

	/**
	 * Appends in order and keeps duplicates, so calling twice with the same list doubles the
	 * entries, and a null list throws NullPointerException. The other four add methods work the
	 * same way.
	 */
	public void addAccelValues(ArrayList<Float> list) {
		for (Float v : list)
			accelValues.add(v);
	}

	public void addHandlingValues(ArrayList<Float> list) {
		for (Float v : list)
			handlingValues.add(v);
	}

	public void addBrakeValues(ArrayList<Float> list) {
		for (Float v : list)
			brakeValues.add(v);
	}

	public void addArmorValues(ArrayList<Float> list) {
		for (Float v : list)
			armorValues.add(v);
	}

	public void addNitroValues(ArrayList<Float> list) {
		for (Float v : list)
			nitroValues.add(v);
	}
}
