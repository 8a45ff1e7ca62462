/*
 * Serializable save record of one unlocked map. It holds the map id and the list of save records
 * for the map's unlocked levels, and its getters and setters all read or write these two fields.
 */
package com.mz.racing.scene.level;

import java.io.Serializable;
import java.util.List;

public class MapSave implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays -1 until a map id is set.
	 */
	private int mMapid = -1;
	private boolean mMapRewordGained;
	private List<ModelSave> mModelList;
	
	public MapSave() {
		
	}
	
	/**
	 * 主关id
	 */
	public int getMapId() {
		return mMapid;
	}
	
	/**
	 * 子关列表
	 */
	public List<ModelSave> getModelList() {
		return mModelList;
	}

	/**
	 * Starts with no level list; unlockModel creates it on the first unlock.
	 */
	public MapSave(MapData mapData){
		mMapid = mapData.getId();
	}

	public void setMapId(int mapid) {
		mMapid = mapid;
	}

	public void setModelList(List<ModelSave> list) {
		mModelList = list;
	}

	// The menu and save code's names for the same id and list.
	public int getId() {
		return mMapid;
	}

	public void setId(int mapid) {
		mMapid = mapid;
	}

	public List<ModelSave> getModelSaves() {
		return mModelList;
	}

	public void setModelSaves(List<ModelSave> list) {
		mModelList = list;
	}

	public List<ModelSave> getModels() {
		return mModelList;
	}

	public void setModels(List<ModelSave> list) {
		mModelList = list;
	}
	
	
}
