/*
 * Builds a reward table and per-checkpoint power limits from two bundled XML files at
 * construction, then filters and draws rewards after a race. rollReward finds the checkpoint row
 * for a level, picks one of its four power limits, and appends to candidates each reward whose
 * count is within that limit and whose getLevel value passes isRewardAvailable; it returns a value
 * read from the level model. pickWeightedReward then draws one candidate in proportion to its
 * probability. candidates is only appended to here, so pickWeightedReward returns null until a
 * rollReward call has added entries, and repeated calls on one instance accumulate them.
 */
package com.mz.racing.view2d.game;

import com.mz.app.res.R;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlDocument;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelModel;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class RewardPool {
	/**
	 * Attribute names read per checkpoint in this order, so power_1 fills powers[0] and power_4
	 * fills powers[3].
	 */
	private static final String[] powerAttributeKeys = { "power_1", "power_2", "power_3", "power_4" };
	/**
	 * Rows are {reward index, name string id, drawable id}; the XML index is 1-based and read as
	 * itemTable[index - 1], so an index outside 1..42 throws ArrayIndexOutOfBoundsException during
	 * construction.
	 */
	private static final int[][] itemTable = { 
		{ 1, R.string.item_index_1, R.drawable.game_item_thunder }, 
		{ 2, R.string.item_index_2, R.drawable.duobao_gold_less },
		{ 3, R.string.item_index_3, R.drawable.game_card_rent_c }, 
		{ 4, R.string.item_index_4, R.drawable.game_item_mav },
		{ 5, R.string.item_index_5, R.drawable.game_item_defense },
		{ 6, R.string.item_index_6, R.drawable.item_baohu_texture }, 
		{ 7, R.string.item_index_7, R.drawable.game_item_gear }, 
		{ 8, R.string.item_index_8, R.drawable.game_card_rent_b }, 
		{ 9, R.string.item_index_9, R.drawable.game_item_armor_nor }, 
		{ 10, R.string.item_index_10, R.drawable.game_card_moto_upgrade_d }, 
		{ 11, R.string.item_index_11, R.drawable.duobao_gold_less }, 
		{ 12, R.string.item_index_12, R.drawable.duobao_gold_less }, 
		{ 13, R.string.item_index_13, R.drawable.game_card_moto_upgrade_c },
		{ 14, R.string.item_index_14, R.drawable.game_item_gold_tickct }, 
		{ 15, R.string.item_index_15, R.drawable.duobao_gold_less }, 
		{ 16, R.string.item_index_16, R.drawable.duobao_gold_less }, 
		{ 17, R.string.item_index_17, R.drawable.duobao_gold_less }, 
		{ 18, R.string.item_index_18, R.drawable.duobao_gold_less }, 
		{ 19, R.string.item_index_19, R.drawable.duobao_gold_less }, 
		{ 20, R.string.item_index_20, R.drawable.duobao_gold_less },
		{ 21, R.string.item_index_21, R.drawable.duobao_gold_less },
		{ 22, R.string.item_index_22, R.drawable.game_card_moto_upgrade_b },
		{ 23, R.string.item_index_23, R.drawable.game_card_moto_upgrade_a },
		{ 24, R.string.item_index_24, R.drawable.game_card_hero_upgrade_afei },
		{ 25, R.string.item_index_25, R.drawable.game_card_hero_upgrade_welo }, 
		{ 26, R.string.item_index_26, R.drawable.game_card_hero_upgrade_wang }, 
		{ 27, R.string.item_index_27, R.drawable.item_xunhang_c_texture },
		{ 28, R.string.item_index_28, R.drawable.item_feierlang_b_texture }, 
		{ 29, R.string.item_index_29, R.drawable.item_heiyeqishi_a_texture }, 
		{ 30, R.string.item_index_30, R.drawable.item_moto_d_texture },
		{ 31, R.string.item_index_31, R.drawable.game_weapon_cobweb_fg }, 
		{ 32, R.string.item_index_32, R.drawable.game_weapon_crossbow_fg },
		{ 33, R.string.item_index_33, R.drawable.item_xiaguangfeilui_b_texture },
		{ 34, R.string.item_index_34, R.drawable.item_linghun_c_texture }, 
		{ 35, R.string.item_index_35, R.drawable.item_baoma_c_texture }, 
		{ 36, R.string.item_index_36, R.drawable.item_linghun_c_texture }, 
		{ 37, R.string.item_index_37, R.drawable.item_xunhang_c_texture }, 
		{ 38, R.string.item_index_38, R.drawable.duobao_gold_less }, 
		{ 39, R.string.item_index_38, R.drawable.duobao_gold_less }, 
		{ 40, R.string.item_index_38, R.drawable.item_gold_texture }, 
		{ 41, R.string.item_index_38, R.drawable.game_card_moto_upgrade_c },
		{ 42, R.string.item_index_38, R.drawable.game_card_moto_upgrade_d }, };
	private ArrayList<RaceRecord> rewardItems = new ArrayList<RaceRecord>();
	private ArrayList<CheckpointPower> checkpointPowers = new ArrayList<CheckpointPower>();
	private ArrayList<RaceRecord> candidates = new ArrayList<RaceRecord>();
	/**
	 * Fetched once when the instance is created; loadXml dereferences it for the game context, so
	 * a race must already be available from GameInterface before a RewardPool is constructed.
	 */
	private Race race = GameInterface.getInstance().getRace();

	public RewardPool() {
		loadConfig();
	}

	private void loadConfig() {
		// 加载奖励配置信息
		XmlDocument rewardXml = loadXml("finishrewardpool/finish_reward_pool.xml");
		NodeList nodes = rewardXml.getElements("reward");
		int length = nodes.getLength();
		for (int i = 0; i < length; i++) {
			NamedNodeMap attributes = nodes.item(i).getAttributes();
			// Each value is parsed directly, so a non-numeric attribute throws
			// NumberFormatException and aborts construction.
			int index = Integer.parseInt(rewardXml.getAttribute(attributes, "index", true));
			int num = Integer.parseInt(rewardXml.getAttribute(attributes, "num", true));
			int power = Integer.parseInt(rewardXml.getAttribute(attributes, "power", true));
			double probability = Double.parseDouble(rewardXml.getAttribute(attributes, "probability", true));
			String itemName = GameInterface.getInstance().getActivity().getString(itemTable[index - 1][1]);
			int resId = itemTable[index - 1][2];
			RaceRecord rewardItem = new RaceRecord(index, power, num, probability, resId, itemName);
			rewardItems.add(rewardItem);
		}

		// 加载各关卡动力参数配置信息
		XmlDocument powerXml = loadXml("finishrewardpool/finish_reward_power.xml");
		NodeList powerNodes = powerXml.getElements("checkpoint");
		int powerLength = powerNodes.getLength();
		for (int i = 0; i < powerLength; i++) {
			NamedNodeMap attributes = powerNodes.item(i).getAttributes();
			int mapIndex = Integer.parseInt(powerXml.getAttribute(attributes, "mapindex", true));
			int mapId = Integer.parseInt(powerXml.getAttribute(attributes, "mapid", true));
			// rollReward indexes this array with either 3 or 3 - power, so all four entries are
			// needed per checkpoint.
			int[] powers = new int[4];
			for (int i1 = 0; i1 < 4; i1++) {
				powers[i1] = Integer.parseInt(powerXml.getAttribute(attributes, powerAttributeKeys[i1], true));
			}
			CheckpointPower checkpointPower = new CheckpointPower(mapId, mapIndex, powers);
			checkpointPowers.add(checkpointPower);
		}
	}

	private XmlDocument loadXml(String xmlPath) {
		Res.ResourcePath resPath = Res.resolve(xmlPath);
		InputStream resStream = Res
				.open(race.getGameContext().getContext(), resPath.folder, resPath.fileName);
		// The document is constructed from the stream before the stream is closed; a failure on
		// close is only printed and the document is still returned.
		XmlDocument doc = new XmlDocument(resStream);
		try {
			resStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	public int rollReward(int levelType, int levelIndex, int power, boolean isBoss) {
		//首次挑战boss
		if (GameInterface.getInstance().isDialogShown() && (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS)) {
			//固定使用第1关的奖励配置
			levelType = 1;
			levelIndex = 1;
			power = 3;
			isBoss = true;	
		}
		CheckpointPower thisCheckpointPower = null;
		// Linear search; the first row whose mapid equals levelType and mapindex equals levelIndex
		// wins, so any later duplicate row is ignored.
		for (CheckpointPower checkpointPower : checkpointPowers) {
			final int thisMapID = checkpointPower.getMapId();
			final int thisMapIndex = checkpointPower.getMapIndex();
			if (thisMapID == levelType && thisMapIndex == levelIndex) {
				thisCheckpointPower = checkpointPower;
				break;
			}
		}
		// With no matching row nothing is added to candidates and 0 is returned in place of a
		// level value.
		if (null == thisCheckpointPower) {
			return 0;
		}
		// Chooses the index into powers: a boss always uses 3 (power_4); otherwise power 1 gives
		// 2, power 2 gives 1 and power 3 gives 0. A power above 3 gives a negative index and one
		// below 0 gives an index above 3, and both throw ArrayIndexOutOfBoundsException.
		int powerRange = 3;
		if (isBoss) {
			powerRange = 3;
		} else {
			powerRange = 3 - power;
		}
		int[] powerArray = thisCheckpointPower.getPowers();
		int powerValue = powerArray[powerRange];
		// Records are appended, not replaced: two calls on one instance can list the same record
		// twice, doubling its weight in pickWeightedReward.
		for (RaceRecord rewardItem : rewardItems) {
			if (rewardItem.getCount() <= powerValue && isRewardAvailable(rewardItem.getLevel()))
				candidates.add(rewardItem);
		}
		// The return value depends only on level and power, not on which rewards qualified; under
		// the first-boss override it is level 1's third power value.
		return getLevelStat(levelType, levelIndex, power);
	}

	/**
	 * Only the listed ids are gated: each becomes unavailable once the PlayerInfo unlock at the
	 * given index is set, and any other id is always available. For example, id 33 is dropped
	 * after unlock 5.
	 */
	private boolean isRewardAvailable(int rewardId) {
		boolean availble = true;
		switch (rewardId) {
		case 33:
			availble = !isPowerUnlocked(5);
			break;
		case 30:
			availble = !isPowerUnlocked(0);
			break;
		case 27:
			availble = !isPowerUnlocked(3);
			break;
		case 37:
			availble = !isPowerUnlocked(3);
			break;
		case 34:
			availble = !isPowerUnlocked(2);
			break;
		case 36:
			availble = !isPowerUnlocked(2);
			break;
		case 35:
			availble = !isPowerUnlocked(1);
			break;
		case 29:
			availble = !isPowerUnlocked(7);
			break;
		case 28:
			availble = !isPowerUnlocked(6);
			break;
		}
		return availble;
	}

	private boolean isPowerUnlocked(int powerIndex) {
		return PlayerInfo.getInstance().isUnlocked(powerIndex);
	}

	protected int getLevelStat(int levelType, int levelIndex, int power) {
		// levelIndex is 1-based here as well, so index 1 reads list element 0.
		LevelModel levelModel = (LevelModel) GameInterface.getInstance().getLevel(levelType).getLevelList().get(levelIndex - 1);
		// This 500 default is returned for any power other than 1, 2 or 3, for example power 0.
		int baseValue = 500;
		switch (power) {
		case 1:
			baseValue = levelModel.getFirstPowerValue();
			break;
		case 2:
			baseValue = levelModel.getSecondPowerValue();
			break;
		case 3:
			baseValue = levelModel.getThirdPowerValue();
			break;
		}
		return baseValue;
	}

	protected int getLevelBaseValue(int levelType, int levelIndex) {
		// Same 1-based level lookup as getLevelStat, returning the model's base value instead of a
		// power value.
		LevelModel levelModel = (LevelModel) GameInterface.getInstance().getLevel(levelType).getLevelList().get(levelIndex - 1);
		return levelModel.getBaseValue();
	}

	public RaceRecord pickWeightedReward() {
		// Returns null when rollReward has added no candidate, for example before it is called or
		// after its checkpoint lookup failed.
		if (candidates.size() == 0) {
			return null;
		}
		// Sum of the probabilities, used to turn each weight into a share of 100; for weights 1, 3
		// and 6 the total is 10.
		double totalWeight = 0.0f;
		for (RaceRecord raceRecord : candidates) {
			totalWeight += raceRecord.getRatio();
		}
		boolean rolled = false;
		double totalProgress = 0;
		RaceRecord resultRecord = null;
		// 按概率权重抽取，未命中时重新抽取
		while (!rolled) {
			// The roll is uniform over [0, 100).
			double rolling = Math.random() * 100;
			totalProgress = 0;
			for (RaceRecord raceRecord : candidates) {
				// Each share is kept as a fraction, so the shares sum to about 100. If rounding
				// leaves a roll unmatched, the outer loop rolls again.
				totalProgress += raceRecord.getRatio() / totalWeight * 100;
				if (totalProgress > rolling) {
					rolled = true;
					resultRecord = raceRecord;
					break;
				}
			}
		}
		return resultRecord;
	}
}
