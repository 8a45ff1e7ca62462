/*
 * Serializable bundle of what the player brings into a race: equipped items, car, character and
 * skill tree. Each field starts with a default (an empty item set, car index 0 not enhanced,
 * character 0, a new SkillTree). Because the setters accept any value, each getter asserts
 * non-null before returning, and the alias getters delegate to those checked getters.
 */
package com.mz.racing.play.data;

import com.mz.jpctl.debug.Assertions;
import com.mz.racing.play.normalrace.SkillTree;

import java.io.Serializable;

/**
 * 玩家信息
 */
public class PlayerData implements Serializable{

	private static final long serialVersionUID = 1L;

	//装备道具信息
	private EquipItemInfo mEquipItemInfo = new EquipItemInfo();
	
	//装配车信息
	private EquipCarInfo mEquipCarInfo = new EquipCarInfo(0, false);		
	
	//角色换装信息
	private EquipPersonInfo mEquipPersonInfo = new EquipPersonInfo(0);
	
	//个人技能树
	private SkillTree mSkillTree = new SkillTree();
	
	private int spacialattr;
	
	public PlayerData(){
	}
	
	public EquipCarInfo getEquipCarInfo() {
		Assertions.assertNotNull(mEquipCarInfo);
		return mEquipCarInfo;
	}
	public EquipItemInfo getEquipItemInfo() {
		Assertions.assertNotNull(mEquipItemInfo);
		return mEquipItemInfo;
	}

	// The race code's names for the same records.
	public EquipCarInfo getCarInfo() {
		return getEquipCarInfo();
	}

	public EquipCarInfo getCurrentCar() {
		return getEquipCarInfo();
	}

	public EquipCarInfo getSelectedCar() {
		return getEquipCarInfo();
	}

	public EquipItemInfo getEquipInfo() {
		return getEquipItemInfo();
	}

	public EquipPersonInfo getPersonInfo() {
		return getEquipPersonInfo();
	}

	public EquipPersonInfo getEquipPersonInfo() {
		Assertions.assertNotNull(mEquipPersonInfo);
		return mEquipPersonInfo;
	}

	public SkillTree getSkillTree() {
		Assertions.assertNotNull(mSkillTree);
		return mSkillTree;
	}

	/**
	 * No check here; a null stored by any setter surfaces only when the matching getter's
	 * assertion runs.
	 */
	public void setEquipCarInfo(EquipCarInfo equipCarInfo) {
		this.mEquipCarInfo = equipCarInfo;
	}

	public void setEquipPersonInfo(EquipPersonInfo equipPersonInfo) {
		this.mEquipPersonInfo = equipPersonInfo;
	}

	public void setEquipItemInfo(EquipItemInfo itemInfo) {
		this.mEquipItemInfo = itemInfo;
	}

	public void setSkillTree(SkillTree skillTree) {
		this.mSkillTree = skillTree;
	}

	
}
