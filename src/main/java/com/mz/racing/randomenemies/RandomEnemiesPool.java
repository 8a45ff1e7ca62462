/*
 * Builds the reward and map pools for the random race offer and rolls from them. The constructor
 * parses three reward XML files into pool0, pool1 and pool2, giving each entry a name and texture
 * from ITEM_TABLE and dropping rewards tied to an already unlocked character. It then parses a map
 * file, keeping only maps that LevelManager knows and that are neither boss nor gold races.
 * pickRewards chooses a character value from 0 to 2, a random map with that value, and three
 * distinct rewards from the matching pool. getSelectedMap returns that map afterwards, so it must
 * be called after pickRewards.
 */
package com.mz.racing.randomenemies;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlDocument;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 奖励池
 */
public class RandomEnemiesPool {
	/**
	 * Each row holds an id, a name string resource and a drawable. The constructor matches a
	 * reward's index attribute against column 0 by linear scan and takes the first row found; an
	 * id missing from the table gives a null name and texture 0.
	 */
	private static final int[][] ITEM_TABLE = {
			/* id, string, texture */
			{ 1, R.string.item_index_1, R.drawable.game_item_thunder_s },
			{ 2, R.string.item_index_2, R.drawable.item_gold_texture },
			{ 3, R.string.item_index_3, R.drawable.game_card_rent_c_small },
			{ 4, R.string.item_index_4, R.drawable.game_item_mav_s },
			{ 5, R.string.item_index_5, R.drawable.game_item_defense_s },
			{ 6, R.string.item_index_6, R.drawable.game_card_item_keep_s },
			{ 7, R.string.item_index_7, R.drawable.game_item_gear_s },
			{ 8, R.string.item_index_8, R.drawable.game_card_rent_b_small },
			{ 9, R.string.item_index_9, R.drawable.game_item_armor_s },
			{ 10, R.string.item_index_10, R.drawable.game_card_moto_upgrade_a_small },//a
			{ 11, R.string.item_index_11, R.drawable.item_gold_texture },
			{ 12, R.string.item_index_12, R.drawable.item_gold_texture },
			{ 13, R.string.item_index_13, R.drawable.game_card_moto_upgrade_c_small },//c
			{ 14, R.string.item_index_14, R.drawable.game_item_gold_tickct_s },
			{ 15, R.string.item_index_15, R.drawable.item_gold_texture },
			{ 16, R.string.item_index_16, R.drawable.item_gold_texture },
			{ 17, R.string.item_index_17, R.drawable.item_gold_texture },
			{ 18, R.string.item_index_18, R.drawable.item_gold_texture },
			{ 19, R.string.item_index_19, R.drawable.item_gold_texture },
			{ 20, R.string.item_index_20, R.drawable.item_gold_texture },
			{ 21, R.string.item_index_21, R.drawable.item_gold_texture },
			{ 22, R.string.item_index_22, R.drawable.game_card_moto_upgrade_b_small },
			{ 23, R.string.item_index_23, R.drawable.game_card_moto_upgrade_a_small },
			{ 24, R.string.item_index_24, R.drawable.game_card_hero_upgrade_afei_s },
			{ 25, R.string.item_index_25, R.drawable.game_card_hero_upgrade_welo_s },
			{ 26, R.string.item_index_26, R.drawable.game_card_hero_upgrade_wang_s },
			{ 27, R.string.item_index_27, R.drawable.item_xunhang_c_texture },// c
			{ 28, R.string.item_index_28, R.drawable.item_feierlang_b_texture },// b
			{ 29, R.string.item_index_29, R.drawable.item_heiyeqishi_a_texture },// a
			{ 30, R.string.item_index_30, R.drawable.item_moto_d_texture },//d
			{ 31, R.string.item_index_31, R.drawable.game_weapon_cobweb_fg_s },
			{ 32, R.string.item_index_32, R.drawable.game_weapon_crossbow_fg_s },
			{ 33, R.string.item_index_33, R.drawable.item_xiaguangfeilui_b_texture },// b
			{ 34, R.string.item_index_34, R.drawable.item_linghun_c_texture },// c
			{ 35, R.string.item_index_35, R.drawable.item_baoma_c_texture },// c
			{ 36, R.string.item_index_36, R.drawable.item_linghun_c_texture },// c
			{ 37, R.string.item_index_37, R.drawable.item_xunhang_c_texture },// c
			{ 38, R.string.item_index_38, R.drawable.item_gold_texture },
			{ 39, R.string.item_index_38, R.drawable.item_gold_texture },
			{ 40, R.string.item_index_38, R.drawable.item_gold_texture },
			{ 41, R.string.item_index_38, R.drawable.game_card_moto_upgrade_c_small },//c
			{ 42, R.string.item_index_38, R.drawable.game_card_moto_upgrade_d_small },//d
	};

	/**
	 * Character value rolled by the last pickRewards; 0, 1 and 2 select pool0, pool1 and pool2.
	 */
	private int rewardType;
	/**
	 * Scratch list rebuilt on each pickRewards with the maps in allMaps whose character equals
	 * rewardType.
	 */
	private ArrayList<RandomEnemiesMapInfo> mapsOfType = new ArrayList<RandomEnemiesMapInfo>();
	/**
	 * Reward entries for character values 0, 1 and 2, filled from the character1, character2 and
	 * character3 files respectively.
	 */
	private ArrayList<RandomEnemiesInfo> pool0 = new ArrayList<RandomEnemiesInfo>();
	private ArrayList<RandomEnemiesInfo> pool1 = new ArrayList<RandomEnemiesInfo>();
	private ArrayList<RandomEnemiesInfo> pool2 = new ArrayList<RandomEnemiesInfo>();
	/**
	 * Every playable map that is neither a boss nor a gold race, each tagged with its character
	 * value.
	 */
	private ArrayList<RandomEnemiesMapInfo> allMaps = new ArrayList<RandomEnemiesMapInfo>();
	private RandomEnemiesMapInfo selectedMap;

	/**
	 * pickRewards returns this field itself, not a fresh array, so each call overwrites the
	 * contents that earlier callers still hold.
	 */
	private RandomEnemiesInfo[] pickedRewards = new RandomEnemiesInfo[3];
	private int[] pickedIndexes = new int[3];

	public RandomEnemiesPool() {

		MainActivity act = GameInterface.getInstance().getMainActivity();

		XmlDocument doc = loadPool("randomenemiespool/random_enemies_character1_pool.xml");
		NodeList list = doc.getElements("reward");
		int size = list.getLength();
		int index, number, checkIndex;
		String name;
		int textureid;
		for (int i = 0; i < size; i++) {
			Node node = list.item(i);
			// 取得节点的属性集合
			NamedNodeMap map = node.getAttributes();
			// The index and num attributes must be integers, or parseInt throws and construction
			// fails.
			index = Integer.parseInt(doc.getAttribute(map, "index", true));
			number = Integer.parseInt(doc.getAttribute(map, "num", true));
			name = null;
			textureid = 0;
			for (int j = 0; j < ITEM_TABLE.length; j++) {
				checkIndex = ITEM_TABLE[j][0];
				if (index == checkIndex) {
					name = act.getString(ITEM_TABLE[j][1]);
					textureid = ITEM_TABLE[j][2];
					break;
				}
			}

			// Availability is judged once, here, from the unlock state at construction time; the
			// dialog builds a new pool each time it is created.
			if (isRewardAvailable(index)) {
				pool0.add(new RandomEnemiesInfo(index, number, name, textureid));
			}
		}

		doc = loadPool("randomenemiespool/random_enemies_character2_pool.xml");
		list = doc.getElements("reward");
		size = list.getLength();
		for (int i = 0; i < size; i++) {
			Node node = list.item(i);
			// 取得节点的属性集合
			NamedNodeMap map = node.getAttributes();
			index = Integer.parseInt(doc.getAttribute(map, "index", true));
			number = Integer.parseInt(doc.getAttribute(map, "num", true));
			name = null;
			textureid = 0;
			for (int j = 0; j < ITEM_TABLE.length; j++) {
				checkIndex = ITEM_TABLE[j][0];
				if (index == checkIndex) {
					name = act.getString(ITEM_TABLE[j][1]);
					textureid = ITEM_TABLE[j][2];
					break;
				}
			}

			if (isRewardAvailable(index)) {
				pool1.add(new RandomEnemiesInfo(index, number, name, textureid));
			}
		}

		doc = loadPool("randomenemiespool/random_enemies_character3_pool.xml");
		list = doc.getElements("reward");
		size = list.getLength();
		for (int i = 0; i < size; i++) {
			Node node = list.item(i);
			// 取得节点的属性集合
			NamedNodeMap map = node.getAttributes();
			index = Integer.parseInt(doc.getAttribute(map, "index", true));
			number = Integer.parseInt(doc.getAttribute(map, "num", true));
			name = null;
			textureid = 0;
			for (int j = 0; j < ITEM_TABLE.length; j++) {
				checkIndex = ITEM_TABLE[j][0];
				if (index == checkIndex) {
					name = act.getString(ITEM_TABLE[j][1]);
					textureid = ITEM_TABLE[j][2];
					break;
				}
			}

			if (isRewardAvailable(index)) {
				pool2.add(new RandomEnemiesInfo(index, number, name, textureid));
			}
		}

		doc = loadPool("randomenemiespool/random_enemies_character_map_pool.xml");
		list = doc.getElements("map");
		size = list.getLength();
		for (int i = 0; i < size; i++) {
			Node node = list.item(i);
			// 取得节点的属性集合
			NamedNodeMap map = node.getAttributes();
			// The mapid, mapindex and character attributes are parsed for each map node; the
			// character value links the map to a reward pool in pickRewards.
			int mapid = Integer
					.parseInt(doc.getAttribute(map, "mapid", true));
			int mapindex = Integer.parseInt(doc.getAttribute(map, "mapindex",
					true));
			int character = Integer.parseInt(doc.getAttribute(map,
					"character", true));
			// 可游玩地图
			if (LevelManager.getInstance().findModel(mapid, mapindex) != null) {
				// 剔除彩金地图和BOSS战地图
				if (LevelManager.getInstance().getRaceType(mapid, mapindex) != Race.RaceType.BOSS_FIGHT
						&& LevelManager.getInstance().getRaceType(mapid,
								mapindex) != Race.RaceType.GOLD) {
					allMaps.add(new RandomEnemiesMapInfo(mapid, mapindex,
							character));
				}

			}
		}
	}

	/**
	 * Resolves the resource name through Res into a folder and file, opens it and builds the
	 * XmlDocument from the stream before closing it; a failure on close is only printed, and the
	 * document is still returned.
	 */
	private XmlDocument loadPool(String res) {
		MainActivity act = GameInterface.getInstance().getMainActivity();
		Res.ResourcePath path = Res.resolve(res);

		InputStream in = Res.open(act, path.folder, path.fileName);
		XmlDocument doc = new XmlDocument(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return doc;
	}

	/**
	 * Selection assumes at least one map with the rolled character value and at least three
	 * rewards in its pool.
	 */
	public RandomEnemiesInfo[] pickRewards() {
		rewardType = MathUtil.random.nextInt(3);
		// 选择地图
		mapsOfType.clear();
		for (int i = 0; i < allMaps.size(); i++) {
			if (allMaps.get(i).getCharacter() == rewardType) {
				mapsOfType.add(allMaps.get(i));
			}
		}
		int mapTypeSize = mapsOfType.size();
		int mapIndex = MathUtil.random.nextInt(mapTypeSize);
		selectedMap = mapsOfType.get(mapIndex);

		// 选择奖励
		ArrayList<RandomEnemiesInfo> pool;
		int n;
		switch (rewardType) {
		case 0:
			pool = pool0;
			n = pool0.size();
			break;
		case 1:
			pool = pool1;
			n = pool1.size();
			break;
		case 2:
			pool = pool2;
			n = pool2.size();
			break;
		default:
			throw new RuntimeException("错误的难道类型：" + rewardType);
		}

		// pickedIndexes holds three different positions in the pool, so the three rewards are
		// distinct entries.
		pickDistinctIndexes(n);

		for (int i = 0; i < pickedRewards.length; i++) {
			pickedRewards[i] = pool.get(pickedIndexes[i]);
		}
		return pickedRewards;
	}

	/**
	 * Draws by rejection: a is the first draw, c is the first later draw unequal to a, and r is
	 * the first draw after that unequal to both. For example, with n of 5, draws 2, 2, 4, 4, 0
	 * give a 2, c 4 and r 0. With n below 3 no third distinct value exists, so the loop does not
	 * end.
	 */
	private void pickDistinctIndexes(int n) {
		boolean b = false;
		int a = MathUtil.random.nextInt(n), r, c = 0;
		for (;;) {
			r = MathUtil.random.nextInt(n);
			if (!b) {
				if (r != a) {
					c = r;
					b = true;
				}
			} else {
				if (r != a && r != c) {
					break;
				}
			}
		}

		pickedIndexes[0] = a;
		pickedIndexes[1] = c;
		pickedIndexes[2] = r;
	}

	/**
	 * Indexes 27 to 30 and 33 to 37 are each tied to one character id and stay in the pool only
	 * while that character is locked; every other index is available. 34 and 36 share character 2,
	 * and 27 and 37 share character 3.
	 */
	private boolean isRewardAvailable(int index) {
		boolean isAvailable = true;
		switch (index) {
		case 27:/* xun hang */
			isAvailable = !isCharacterUnlocked(3);
			break;
		case 28:/* fei er lang */
			isAvailable = !isCharacterUnlocked(6);
			break;
		case 29:/* hei ye qi shi */
			isAvailable = !isCharacterUnlocked(7);
			break;
		case 30:/* moto */
			isAvailable = !isCharacterUnlocked(0);
			break;
		case 33:/* xia guang fei lui */
			isAvailable = !isCharacterUnlocked(5);
			break;
		case 34:/* ling hun */
			isAvailable = !isCharacterUnlocked(2);
			break;
		case 35:/* bao ma */
			isAvailable = !isCharacterUnlocked(1);
			break;
		case 36:/* ling hun */
			isAvailable = !isCharacterUnlocked(2);
			break;
		case 37:/* xun hang */
			isAvailable = !isCharacterUnlocked(3);
			break;
		default:
			break;
		}
		return isAvailable;
	}

	private boolean isCharacterUnlocked(int id) {
		return PlayerInfo.getInstance().isUnlocked(id);
	}

	/**
	 * Null until the first pickRewards; after that, the map from the latest roll.
	 */
	public RandomEnemiesMapInfo getSelectedMap() {
		return selectedMap;
	}
}
