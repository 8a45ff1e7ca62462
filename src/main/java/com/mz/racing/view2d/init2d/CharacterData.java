/*
 * Holds a character's name, title, skill name, combat numbers, id and three lists, in protected
 * fields that subclasses and the package can reach; toCharacterInfo turns it into a CharacterInfo
 * of the PlayerInfo instance.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

public class CharacterData {
	protected String name;
	protected String title;
	protected String skillName;

	protected int hp;
	protected int defense;
	protected int rank;
	protected int stars;

	protected int characterId;

	/**
	 * The three lists start empty and their getters hand out the lists themselves, not copies, so
	 * a caller adding to getSkills() changes this object.
	 */
	protected ArrayList<UpgradeInfo> equips = new ArrayList<>();
	protected ArrayList<ValueSet> skills = new ArrayList<>();

	protected ArrayList<Integer> unlockIds = new ArrayList<>();

	public int getCharacterId() {
		return characterId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCharacterId(int id) {
		this.characterId = id;
	}

	public int getRank() {
		return rank;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getStars() {
		return stars;
	}

	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

	public String getName() {
		return name;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public String getTitle() {
		return title;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}

	public int getHp() {
		return hp;
	}

	public int getDefense() {
		return defense;
	}

	public String getSkillName() {
		return skillName;
	}

	public ArrayList<ValueSet> getSkills() {
		return skills;
	}

	public ArrayList<UpgradeInfo> getEquips() {
		return equips;
	}

	public ArrayList<Integer> getUnlockIds() {
		return unlockIds;
	}

	public PlayerInfo.Info.CharacterInfo toCharacterInfo() {
		// Creates a new CharacterInfo on the PlayerInfo instance with only characterId; no other
		// field here is passed.
		return PlayerInfo.getInstance().new CharacterInfo(characterId);
	}
}
