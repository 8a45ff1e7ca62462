/*
 * Loads the current character's skills as CharacterAttri objects by reflection, pairs each with
 * its ValueSet, and calls their hooks with the character's level. Construction runs the
 * enhancement hooks at once; onSkillUse later runs the use hooks when a trigger name fits the
 * character. The single instance comes from createInstance and is dropped by onDestroy.
 */
package com.mz.racing.play.character.attribute;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.ValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理玩家触发的角色属性的系统
 */
public class CharacterAttriSystem extends RaceSystem {
	/**
	 * Null until createInstance and again after onDestroy; createInstance ignores later calls
	 * while an instance exists.
	 */
	private static CharacterAttriSystem mInstance = null;
	private Race mRace;
	private Map<CharacterAttri, ValueSet> mMap;
	private int mPlayerLevel = -1;

	public final String TRIGGER_INVISIBLE = "invisible";// 系统触发角色特技的时机
	public final String TRIGGER_HIT = "hit";

	private CharacterAttriSystem(Race race) {
		super(race.getGameContext());

		mMap = new HashMap<CharacterAttri, ValueSet>();
		mRace = race;
		// The map and the level must be ready before onEnhance passes them to the skills.
		initMap();
		getPlayerLevel();
		onEnhance();
	}

	public static void createInstance(Race race) {
		if (mInstance == null) {
			mInstance = new CharacterAttriSystem(race);
		}
	}

	public static CharacterAttriSystem getInstance() {
		return mInstance;
	}

	// 初始化角色属性的对应表
	private void initMap() {
		CharacterData cd = Init.personList.get(PlayerInfo.getInstance().PERSON_ID);
		if (cd != null) {
			// Each label is a class name in this package. The try wraps the whole loop, so one
			// failed class stops the rest from loading; a class that is not a CharacterAttri
			// throws an uncaught ClassCastException.
			try {
				for (ValueSet vs : cd.getSkills()) {
					Class<?> skill = Class.forName("com.mz.racing.play.character.attribute." + vs.getLabel());
					Object object = skill.newInstance();
					mMap.put((CharacterAttri) object, vs);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
	}

	private void getPlayerLevel() {// 获取玩家等级
		PlayerInfo.Info.CharacterInfo ci = PlayerInfo.getInstance().getCharacterInfo();
		// Level 0 makes every skill shown here skip its effect.
		mPlayerLevel = (ci == null) ? 0 : ci.getLevel();
	}

	public void onSkillUse(String trigger) {// 玩家触发角色技能的时刻
		if (checkTriggerType(trigger)) {
			for (Map.Entry<CharacterAttri, ValueSet> ca : mMap.entrySet()) {
				ca.getKey().onSkillUse(ca.getValue(), mRace, mPlayerLevel);
			}
		}
	}

	public void onEnhance() {
		for (Map.Entry<CharacterAttri, ValueSet> ca : mMap.entrySet()) {
			ca.getKey().onEnhance(ca.getValue(), mRace, mPlayerLevel);
		}
	}

	public boolean checkTriggerType(String type) {// 检查type的对错
		boolean flag = true;
		// "invisible" fires only for person 1, and "hit" only for every other person; any other
		// string returns false.
		if (type.equals(TRIGGER_INVISIBLE)) {
			flag = PlayerInfo.getInstance().PERSON_ID == 1;
		} else if (type.equals(TRIGGER_HIT)) {
			flag = PlayerInfo.getInstance().PERSON_ID != 1;
		} else {
			flag = false;
		}
		return flag;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mMap.clear();
		mPlayerLevel = -1;
		mInstance = null;
	}

	@Override
	public void update(long elapsedMs) {

	}

}
