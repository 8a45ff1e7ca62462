/*
 * Serializable holder for the chosen character index, set once in the constructor and only read
 * afterwards.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

/**
 * 角色换装信息
 */
public class EquipPersonInfo implements Serializable {

	private int personIndex;
	
	public EquipPersonInfo(int personIndex){
		this.personIndex = personIndex;
	}
	
	/**
	 * 角色索引
	 */
	public int getPersonIndex(){
		return personIndex;
	}
}
