/*
 * Holds one level's definition as read by LevelManager.load: images, AI strength, three star
 * values, item types, up to three tasks and completion events. completeAndUnlockNext advances the
 * player's progress through the LevelManager singleton, runs the level's events and then saves
 * PlayerInfo, so LevelManager must be initialised and loaded first.
 */
package com.mz.racing.scene.level;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.task.ParsableTask;
import com.mz.racing.play.task.RaceTask;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

public class LevelModel {
	private int mapId;
	private int subLevel;
	private int type;
	private int imgRes;
	private int nameImgRes;
	private int aiStrength;
	/**
	 * Three values, from index 0 for one star to index 2 for three stars; the constructor sizes
	 * the array, so the setters never see it null.
	 */
	private int[] starValues;
	private int firstThreeStarGold;
	private String racePath;
	private String raceName;
	private ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> itemTypes;

	/**
	 * The last RaceTask passed to addTask, or null if none was added.
	 */
	protected RaceTask raceTask;
	private int posInMenu;
	/**
	 * Allocated on the first addTask and holds at most maxTasks entries.
	 */
	private ParsableTask[] tasks;
	private int taskCount;
	final int maxTasks = 3;
	protected ArrayList<LevelManager.LevelEvent> events;

	public int getFirstThreeStarGold() {
		return firstThreeStarGold;
	}

	public void setFirstThreeStarGold(int firstThreeStarGold) {
		this.firstThreeStarGold = firstThreeStarGold;
	}

	public String getRacePath() {
		return racePath;
	}

	public void setRacePath(String racePath) {
		this.racePath = racePath;
	}

	public void setRaceName(String raceName) {
		this.raceName = raceName;
	}

	public RaceTask getRaceTask() {
		return raceTask;
	}

	public int getSubLevel() {
		return subLevel;
	}

	public int getImgRes() {
		return imgRes;
	}

	public void setAiStrength(int aiStrength) {
		this.aiStrength = aiStrength;
	}

	public int getOneStarValue() {
		return starValues[0];
	}


	public int getTwoStarValue() {
		return starValues[1];
	}


	public int getThreeStarValue() {
		return starValues[2];
	}


	public void setOneStarValue(int oneStarGold) {
		starValues[0] = oneStarGold;
	}

	public void setTwoStarValue(int twoStarGold) {
		starValues[1] = twoStarGold;
	}

	public void setThreeStarValue(int threeStarGold) {
		starValues[2] = threeStarGold;
	}

	public int getType() {
		return type;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public int getNameImgRes() {
		return nameImgRes;
	}

	public void setNameImgRes(int nameImgRes) {
		this.nameImgRes = nameImgRes;
	}

	/**
	 * Stores the task in the next free slot and returns true, or returns false once three tasks
	 * are held, leaving the level unchanged.
	 */
	public boolean addTask(ParsableTask task) {
		boolean flag;
		if (taskCount < maxTasks) {
			if (tasks == null) {
				tasks = new ParsableTask[maxTasks];
			}

			tasks[taskCount] = task;
			taskCount++;

			if (task instanceof RaceTask) {
				raceTask = (RaceTask) task;
			}

			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public LevelModel(int mapId, int subLevel) {
		super();
		this.mapId = mapId;
		this.subLevel = subLevel;
		this.starValues = new int[3];// 每关三个挑战目标
		this.firstThreeStarGold = 500;// 关卡首次三星奖励的金币
		itemTypes = new ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE>();
		taskCount = 0;
	}

	public int getAiStrength() {
		return aiStrength;
	}

	public int getPosInMenu() {
		return posInMenu;
	}

	public void setPosInMenu(int posInMenu) {
		this.posInMenu = posInMenu;
	}

	public void addItemType(RandomCreateObjects.PICKABLE_ITEM_TYPE it) {
		itemTypes.add(it);
	}

	public ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> getItemTypes() {
		return itemTypes;
	}

	public void setType(int i) {
		type = i;
	}

	/**
	 * Unlocks the next sub-level when it is defined, otherwise the next map. When the next level's
	 * race is a GOLD race, it also unlocks the level after it if that level already has a save,
	 * and otherwise the next map. For example, completing level 2 of map 1, where level 3 is a
	 * GOLD race and level 4 has no save, unlocks map 2. Finally it runs every event and saves.
	 */
	public void completeAndUnlockNext() {
		if (LevelManager.getInstance().findModel(mapId, subLevel + 1) != null) {
			// Read before the unlock, so the null check below tells whether the next level was
			// new.
			ModelSave modelSave = LevelManager.getInstance().findModelSave(mapId, subLevel + 1);

			LevelManager.getInstance().unlockModel(mapId, subLevel + 1);

			if (LevelManager.getInstance().getRaceType(mapId, subLevel + 1) == Race.RaceType.GOLD) {
				if (LevelManager.getInstance().findModelSave(mapId, subLevel + 2) != null) {
					LevelManager.getInstance().unlockModel(mapId, subLevel + 2);
				} else if (LevelManager.getInstance().findMap(mapId + 1) != null) {
					LevelManager.getInstance().unlockMap(mapId + 1);
				}
			}

			if (modelSave == null) {
				// The player's current sub-level moves to the next level only on a first unlock.
				PlayerInfo.getInstance().MAP_ID_INDEX = subLevel + 1;
			}

		} else if (LevelManager.getInstance().findMap(mapId + 1) != null) {
			LevelManager.getInstance().unlockMap(mapId + 1);
		}

		if (events != null) {
			for (int i = 0; i < events.size(); i++) {
				if (events.get(i) != null) {
					events.get(i).handle(null);
				}
			}
		}

		// The save call needs the race activity from GameInterface.
		PlayerInfo.getInstance().save(GameInterface.getInstance().getRaceActivity());

	}

	/** A passed level unlocks what follows it. */
	public void markPassed() {
		completeAndUnlockNext();
	}

	/** A level without a task is finished as passed. */
	public void finishLevel() {
		completeAndUnlockNext();
	}

	public RaceTask getTask() {
		return raceTask;
	}

	/** The AI strength of the level's race. */
	public int getLevel() {
		return aiStrength;
	}

	public int getMapIcon() {
		return imgRes;
	}

	/** Reward values: the first three-star gold, then the one- to three-star values. */
	public int getBaseValue() {
		return firstThreeStarGold;
	}

	public int getFirstPowerValue() {
		return starValues[0];
	}

	public int getSecondPowerValue() {
		return starValues[1];
	}

	public int getThirdPowerValue() {
		return starValues[2];
	}

	public void addEvent(LevelManager.LevelEvent ev) {
		if (events == null) {
			events = new ArrayList<LevelManager.LevelEvent>();
		}
		events.add(ev);
	}

}
