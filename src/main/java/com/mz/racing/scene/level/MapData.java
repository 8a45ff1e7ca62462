/*
 * Holds one map's definition from the level file: its id, the folder used to build race paths, a
 * name image resource and its ordered list of levels, plus two integers the loader sets.
 */
package com.mz.racing.scene.level;

import java.util.List;

public class MapData {

	private int id;
	private int personId;
	private int door;

	private int nameRes;
	private List<LevelModel> models;

	public String folder;

	public int getId() {
		return id;
	}

	public List<LevelModel> getModels() {
		return models;
	}

	public List<LevelModel> getLevelList() {
		return models;
	}

	public List<LevelModel> getModelList() {
		return models;
	}

	/**
	 * Returns the first level with the sub-level, or null. models must already be set, which the
	 * loader does at the first model end tag.
	 */
	public LevelModel findModel(int subLevel) {
		for (int i = 0; i < models.size(); i++) {
			if (models.get(i) != null && models.get(i).getSubLevel() == subLevel) {
				return models.get(i);
			}
		}
		return null;
	}
	
	public void setDoor(int door) {
		this.door = door;
	}
	
	public int getDoor() {
		return door;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPersonId(int id) {
		this.personId = id;
	}

	public int getPersonId() {
		return personId;
	}

	public void setModels(List<LevelModel> models) {
		this.models = models;
	}

	/**
	 * Always 1, the sub-level that unlockMap unlocks for a new map.
	 */
	public int getFirstSubLevel() {
		return 1;
	}

	public void setNameRes(int nameRes) {
		this.nameRes = nameRes;
	}
}
