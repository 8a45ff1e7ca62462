/*
 * Loads the racing game's static configuration from XML and keeps it in shared static fields:
 * cars, characters, bosses, shop items, mounts and the model package. It also reads and writes the
 * player's saved state. Each XML loader picks app assets or external storage through isReadFromSd,
 * then walks a pull parser. A START_TAG event creates or fills a "current" object, and the
 * matching END_TAG appends that object to a list. Saved player state goes to the private file
 * "playerData" as a 4-byte version ordinal followed by a Base64 copy of a Java-serialized
 * PlayerInfo.Info, and readInfoFromStream reverses that layout. findCarById only works after
 * loadCars has filled carList, and loadCars itself calls loadMounts before it resolves mount
 * names.
 */
package com.mz.racing.view2d.init2d;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Xml;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.MountManager;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.skill.SelectItem_2;
import com.mz.racing.view2d.skill.Skill;
import com.threed.jpct.SimpleVector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no instance state; every member is static, so whatever one loader fills is visible to all
 * callers.
 */
public class Init {
	// 之前的所有版本号
	static public enum EVersion {
		/**
		 * The ordinal of each constant is written into playerData and read back with
		 * EVersion.values()[n], so constants must keep their order; inserting one in the middle
		 * would shift every later saved version.
		 */
		EVersion_1_00, // 最早的版本号
		EVersion_1_10,            	// 当前的版本号
	}

	// 这里保存现在本应用的最新版本号，写入playerData时一并保存
	public static final EVersion currentVersion = EVersion.EVersion_1_10;
	/**
	 * Assigned only in readInfoFromStream, so it stays null until a playerData file has been read
	 * once.
	 */
	public static EVersion savedVersion;	// playerData中保存的数据的版本号
	static public boolean isLoaded = false;
	/**
	 * Replaced by a new list when loadCars reaches START_DOCUMENT, so calling loadCars again
	 * rebuilds the list instead of appending duplicates.
	 */
	static public List<CarData> carList; // 所有汽车的数据
	/**
	 * Rebuilt from scratch on each loadPersons call, in the same way as carList.
	 */
	public static List<CharacterData> personList; // 所有人物的数据
	/**
	 * Rebuilt by loadBosses; only bosses whose closing boss tag was reached are added.
	 */
	public static List<RaceConfig> bossList;            	// 所有Boss的数据
	/**
	 * Set to true by loadModels, and only after ResourceManager.loadPackage returns without
	 * throwing.
	 */
	public static boolean modelsLoaded = false;
	public static SimpleVector defaultCameraPos = SimpleVector.create(0f, 13.626f, 0f);
	/**
	 * Stays null until loadMounts runs, and loadMounts builds it at most once; loadCars looks up
	 * car mount names here.
	 */
	public static Map<String, ItemInfo> mountMap;	// 道具数据Map
	/**
	 * Rebuilt by loadShop on each call; each entry is one closed item element from shop.xml.
	 */
	public static List<CarStats>shopItems;	// 商城里面的道具数据
	/**
	 * Delegates to PlayerInfo.ensureLoaded; reloadPlayerInfo resets PlayerInfo first so that this
	 * call loads again.
	 */
	public static void initPlayer(Context context) {
		PlayerInfo.ensureLoaded(context);
	}

	/**
	 * Returns true only when the stored "readFrom" preference is exactly "sd"; "asserts", a
	 * missing key or any other text gives false, which selects the bundled assets.
	 */
	public static boolean isReadFromSd(Context context) {
		SharedPreferences pref = context.getSharedPreferences("readFrom",
				Context.MODE_PRIVATE);
		// "asserts" is the default returned when the key was never written, so a fresh install
		// reads from assets.
		String readFromSd = pref.getString("readFrom", "asserts");
		if (readFromSd.equals("asserts"))
			return false;
		else if (readFromSd.equals("sd"))
			return true;
		return false;
	}

	/**
	 * Builds a fresh Info and fills it from player.xml on the chosen source. Any failure closes
	 * the stream and is rethrown as a RuntimeException, so a caller either gets the filled Info or
	 * an exception.
	 */
	public static PlayerInfo.Info loadPlayerInfoFromXml(Context context) {
		PlayerInfo.Info result = new PlayerInfo.Info();
		InputStream in = null;
		try {

			if (isReadFromSd(context))
				in = Res.open(context, "sdcard/minzheng/car24/assets/record/player.xml", Res.LoadType.SD);
			else
				in = context.getAssets().open("record/player.xml");
			// parsePlayerXml fills the same object in place, so result already holds the parsed
			// values when it is returned.
			PlayerInfo.Info initialInfo = result;
			parsePlayerXml(in, initialInfo);
			in.close();
		} catch (Exception e) {
			closeQuietly(in);
			throw new RuntimeException(e);
		}
		return result;
	}

	/**
	 * Tries the current tag against the skill name of each id already stored in info.skillTree.
	 * Returns true only when one matched, in which case nextText has consumed the element's text
	 * and left the parser on its END_TAG. On false the parser has not moved, so the caller can
	 * keep testing the same tag.
	 */
	private static boolean parseSkillTag(XmlPullParser parser,
			PlayerInfo.Info info) throws NumberFormatException,
			XmlPullParserException, IOException {
		boolean handled = false;

		{
			String name = parser.getName();
			// Only ids already present as keys in skillTree can be set, so a tag naming a skill
			// that has no key there is not handled here.
			int[] skillIds = info.skillTree.keys();
			for (int skillId : skillIds) {
				// The loop stops at the first id whose skill name equals the tag, so that id alone
				// receives the value.
				if (parser.getName().equals(Skill.getSkillName(skillId))) {
					info.skillTree.setValue(skillId,
							Integer.parseInt(parser.nextText()));
					DebugLog.log("gold", "技能 - " + name + ": "
							+ info.skillTree.getValue(skillId));
					handled = true;
					break;
				}
			}
		}
		return handled;
	}

	/**
	 * Fills info from player.xml events. START_DOCUMENT installs new car, map and character lists,
	 * so earlier contents of those lists are replaced. Tags that carry only text are read with
	 * nextText. map and model tags instead open objects that are closed in the END_TAG branch.
	 */
	private static void parsePlayerXml(InputStream in, PlayerInfo.Info info)
			throws Exception {
		DebugLog.log("XZhJ", "Read player info.");
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "utf-8");
		int evenType = parser.getEventType();

		MapSave mapSave = null;
		ModelSave modelSave = null;
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {
			case XmlPullParser.START_DOCUMENT:
				// These lists are created only here, so an input that never yields START_DOCUMENT
				// would leave them as they were before the call.
				info.mCarInfos = new ArrayList<PlayerInfo.Info.CarInfo>();
				info.map = new ArrayList<MapSave>();
				info.mCharacters = new ArrayList<PlayerInfo.Info.CharacterInfo>();
				break;
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				Assertions.assertNotNull(name);
				// Example: <money>500</money> calls setGold(500); text that is not an integer
				// throws NumberFormatException and aborts the whole parse.
				if ("money".equals(name)) {
					info.setGold(Integer.parseInt(parser.nextText()));
				} else if ("cup".equals(name)) {
					info.setCup(Integer.parseInt(parser.nextText()));
				} else if ("buynewplayergift".equals(name)) {
					info.setBuyNewPlayerGift(Integer.parseInt(parser.nextText()));
				} else if ("car".equals(parser.getName())) {
					// getAttributeValue returns null for an absent attribute, and
					// Integer.parseInt(null) throws, so every car element needs an id attribute;
					// owned and buyable get false as their fallback argument.
					int id = Integer.parseInt(parser.getAttributeValue(null,
							"id"));
					boolean owned = GameInterface.parseBoolean(
							parser.getAttributeValue(null, "owned"), false);
					boolean buyable = GameInterface.parseBoolean(
							parser.getAttributeValue(null, "buyable"), false);
					// CarInfo is an inner class, so each entry is created bound to this info
					// object.
					info.mCarInfos.add(info.new CarInfo(id, owned, buyable));
				} else if ("hero".equals(parser.getName())) {
					int id = Integer.parseInt(parser.getAttributeValue(null,
							"id"));
					boolean owned = GameInterface.parseBoolean(
							parser.getAttributeValue(null, "owned"), false);
					boolean buyable = GameInterface.parseBoolean(
							parser.getAttributeValue(null, "buyable"), false);
					info.mCharacters.add(info.new CharacterInfo(id, owned,
							buyable));
				} else if ("map".equals(parser.getName())) {
					mapSave = new MapSave();
					// The map id is taken from the first attribute by position, not by name, so
					// the id must be the map element's first attribute.
					mapSave.setMapId(Integer.parseInt(parser.getAttributeValue(0)));
					// 9 is only the initial capacity; the list grows if a map holds more models.
					mapSave.setModels(new ArrayList<ModelSave>(9));
				} else if ("model".equals(parser.getName())) {
					modelSave = new ModelSave();
					modelSave.setModelId(Integer.parseInt(parser.getAttributeValue(0)));
					// Each model gets an int array of fixed length 3.
					modelSave.setValues(new int[3]);
				} else if ("voice".equals(parser.getName())) {
					info.isVoiceEnable = Boolean.parseBoolean(parser.nextText());
				} else if ("vibrate".equals(parser.getName())) {
					info.isVibEnable = Boolean
							.parseBoolean(parser.nextText());
				} else if ("OperationMode".equals(parser.getName())) {
					info.OperationMode = Integer.parseInt(parser.nextText());
				} else if ("carindex".equals(parser.getName())) {
					info.CAR_ID = Integer.parseInt(parser.nextText());
				} else if ("hero_index".equals(parser.getName())) {
					info.PERSON_ID = Integer.parseInt(parser.nextText());
				} else if ("mapindex".equals(parser.getName())) {
					info.MAP_ID = Integer.parseInt(parser.nextText());
				} else if ("modelindex".equals(parser.getName())) {
					info.MAP_ID_INDEX = Integer.parseInt(parser.nextText());
				} else if ("guide".equals(parser.getName())) {
					// A true guide value sets progress 4; false or any other text sets 1000.
					info.mGuideProgress = Boolean.parseBoolean(parser
							.nextText()) ? 4 : 1000;
				} else if ("goldguide".equals(parser.getName())) {
					info.mGoldGuide = Boolean.parseBoolean(parser.nextText());
				} else if ("boss_guid_bullte".equals(parser.getName())) {
					info.mGuidBossBullet = Boolean.parseBoolean(parser.nextText());
				} else if ("boss_guid_skill".equals(parser.getName())) {
					info.mGuidBossSkill = Boolean.parseBoolean(parser.nextText());
				} else if ("newplayergift".equals(parser.getName())) {
					info.mNewPlayerGift = Boolean
							.parseBoolean(parser.nextText());
				} else if ("lastlogindate".equals(parser.getName())) {
					info.mLastLoginDate = Long.parseLong(parser.nextText());
				} else if ("lastrewarddate".equals(parser.getName())) {
					info.mLastRewardDate = Long.parseLong(parser.nextText());
				} else if (parseSkillTag(parser, info)) {
				} else if ("sharewxdate".equals(parser.getName())) {
					// Reached only when parseSkillTag returned false, so a skill name that matched
					// earlier never falls through to the tags below.
					info.mShareWxDate = Long.parseLong(parser.nextText());
				} else if ("thirdInstruction".equals(parser.getName())) {
					info.thirdInstruction = Boolean.parseBoolean(parser
							.nextText());
				} else if ("lastrefreshdate".equals(parser.getName())) {
					info.mLastRefreshDate = Long.parseLong(parser.nextText());
				} else if ("isfirstchallgeboss".equals(parser.getName())) {
					info.IS_FIRST_CHALLGE_BOSS = Boolean.parseBoolean(parser
							.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// A model must sit inside a map: at </model> the model is added to the current
				// mapSave, which is null outside a map element, and the resulting exception ends
				// the parse.
				if ("model".equals(parser.getName())) {
					mapSave.getModels().add(modelSave);
					modelSave = null;
				}
				// The map is added only at its closing tag, after all of its models have been
				// attached.
				if ("map".equals(parser.getName())) {
					info.map.add(mapSave);
					mapSave = null;
				}
			}
			// After nextText the parser sits on that element's END_TAG, and next() steps past it,
			// so the END_TAG branch only sees tags that were not read as text, such as map and
			// model.
			evenType = parser.next();
		}
	}

	/**
	 * Reads the binary save written by saveCurrentPlayer or savePlayerInfo. Any failure, including
	 * a missing file or a RuntimeException from readInfoFromStream, is printed and turns into a
	 * null return, so callers must handle null.
	 */
	public static PlayerInfo.Info loadPlayerData(Context context) {
		InputStream in = null;
		PlayerInfo.Info info = null;
		DebugLog.log("XZhJ", "loadInfo0 " + info);
		try {

			// Fallback buffer size, used only when the file length comes back as 0 or less.
			long maxSize = 8 * 1000;

			in = context.openFileInput("playerData");
			// openFileInput has already thrown if the file is missing, so the fallback covers a
			// file that exists but reports a length of 0.
			long fileSize = context.getFileStreamPath("playerData").length();
			if (fileSize <= 0)
				fileSize = maxSize;

			// fileSize counts the 4-byte version header too, so the buffer is 4 bytes longer than
			// the Base64 text. Example: a 1004-byte file gets a 1004-byte buffer, of which about
			// 1000 bytes are filled.
			info = readInfoFromStream(context, in, fileSize);
			in.close();
		} catch (Exception e) {
			closeQuietly(in);
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Drops the loaded player, then loads it again through ensureLoaded. The equipment page's
	 * tables, built from the old player's items, go too.
	 */
	public static void reloadPlayerInfo(Context context) {
		// Reset must come before initPlayer, because ensureLoaded would otherwise keep the already
		// loaded player.
		PlayerInfo.reset();
		initPlayer(context);
		SelectItem_2.resetStaticItems();
	}

	/**
	 * 载入游戏参数.
	 */

	public static void loadCars(Context context) {
		InputStream in = null;
		// Attribute groups are collected here as their elements close. gain_attri searches only
		// groups already closed, so an attribute must appear in car.xml before any car that names
		// it.
		List<ValueGroup> valueList = new ArrayList<ValueGroup>();
		try {

			if (isReadFromSd(context))
				in = Res.open(context, "sdcard/minzheng/car24/assets/record/car.xml", Res.LoadType.SD);
			else
				in = context.getAssets().open("record/car.xml");

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			CarData carData = null;
			ValueGroup valueGroup = null;
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					// A new list is installed at document start; if the parse throws later,
					// carList keeps the cars closed up to that point.
					carList = new ArrayList<CarData>();
					break;
				case XmlPullParser.START_TAG:
					// Opens a new group; attri_type, attri_name and attri_level fill it until
					// </attribute> adds it to valueList.
					if ("attribute".equals(parser.getName())) {
						valueGroup = new ValueGroup();
					} else if ("attri_type".equals(parser.getName())) {
						// The unit holds the attri_type text, which gain_attri later uses to pick
						// which CarData list receives the values.
						valueGroup.setUnit(parser.nextText());

					} else if ("attri_name".equals(parser.getName())) {
						valueGroup.setLabel(parser.nextText());
						;
					} else if ("attri_level".equals(parser.getName())) {
						// Each attri_level appends, so list index follows document order: the
						// first attri_level is index 0, the second index 1, and so on.
						valueGroup.getValues().add(
								Float.parseFloat(parser.nextText()));
					} else if ("car".equals(parser.getName())) {
						carData = new CarData();
					} else if ("id".equals(parser.getName())) {
						carData.setCarId(Integer.parseInt(parser.nextText()));
						;
					} else if ("grade".equals(parser.getName())) {
						// valueOf throws IllegalArgumentException for text that names no EGrade
						// constant, which aborts the whole load as a RuntimeException.
						carData.grade = CarAttribute.EGrade.valueOf(parser.nextText());
					} else if ("img".equals(parser.getName())) {
						// getIdentifier returns 0 when no drawable of that name exists, so an
						// unknown image name stores 0 instead of failing.
						int resId = context.getResources()
								.getIdentifier(parser.nextText(), "drawable",
										context.getPackageName());
						carData.setLevel(resId);
					} else if ("max_speed".equals(parser.getName())) {
						carData.setSpeed(Float.parseFloat(parser.nextText()));
					} else if ("acceleration".equals(parser.getName())) {
						carData.setAcceleration(Float.parseFloat(parser.nextText()));
					} else if ("control".equals(parser.getName())) {
						carData.setHandling(Float.parseFloat(parser.nextText()));
					} else if ("price".equals(parser.getName())) {
						// The price text is stored through setWheelLevel; each tag below likewise
						// feeds the setter shown beside it.
						carData.setWheelLevel(Integer.parseInt(parser.nextText()));
					} else if ("name".equals(parser.getName())) {
						// As with images, an unknown string name yields resource id 0.
						int resId = context.getResources().getIdentifier(
								parser.nextText(), "string",
								context.getPackageName());
						carData.setPower(resId);
					} else if ("unlock_cups".equals(parser.getName())) {
						carData.setBodyLevel( Integer.parseInt( parser.nextText() ) );
					}else if ("unlock_mapid".equals(parser.getName())) {
						carData.setUpgradeCount( Integer.parseInt( parser.nextText() ) );
					}else if ("unlock_mapindex".equals(parser.getName())) {
						carData.setRank( Integer.parseInt( parser.nextText() ) );
					}  else if ("unlockcar_of_maps".equals(parser.getName())) {
						carData.setOwned( Boolean.parseBoolean( parser.nextText() ) );
					}else if ("price_rmb".equals(parser.getName())) {
						carData.setEngineLevel( Integer.parseInt( parser.nextText() ) );
					} else if ("price_diamond".equals(parser.getName())) {
						carData.setBrakeLevel( Integer.parseInt( parser.nextText() ) );
					} else if ("enhance_price".equals(parser.getName())) {
						carData.setStar( Integer.parseInt( parser.nextText() ) );
					} else if ("enhance_rmb".equals(parser.getName())) {
						carData.setRarityLevel( Integer.parseInt( parser.nextText() ) );
					}else if ("enhance_diamond".equals(parser.getName())) {
						carData.setSortOrder( Integer.parseInt( parser.nextText() ) );
					} else if ("power".equals(parser.getName())) {
						carData.setExp(Integer.parseInt(parser.nextText()));
					} else if ("power_enchanced".equals(parser.getName())) {
						carData.setExtraPoints(Integer.parseInt(parser.nextText()));
					} else if ("fragment".equals(parser.getName())) {
						// The text is 1-based: <fragment>1</fragment> sets slot 0 and
						// <fragment>3</fragment> sets slot 2.
						carData.setSlotFlag(Integer.parseInt(parser.nextText()) - 1, true);
					} else if ("num_children".equals(parser.getName())) {
						// Sizes the children array, so num_children must come before any child
						// tag; a child tag with no array yet throws.
						carData.numChildren = Integer.parseInt(parser.nextText());
						carData.children = new CarData.ResourceRef[carData.numChildren];
					} else if ("model_name".equals(parser.getName())) {
						carData.modelName = parser.nextText();
						
					} else if ("texture_name".equals(parser.getName())) {
						carData.textureName = parser.nextText();
					} else if ("child".equals(parser.getName())) {
						// A child tag fills the first empty slot; children beyond num_children
						// find no empty slot and are not stored.
						for (int i = 0; i < carData.children.length; i++) {
							if (carData.children[i] == null) {
								carData.children[i] = carData.new ResourceRef();
								break;
							}
						}
					} else if ("child_model_name".equals(parser.getName())) {
						// Walks to the last filled slot, which is the most recent child, so
						// child_* tags describe the latest <child>. With no child yet, ref stays
						// null and the text is not read here.
						CarData.ResourceRef ref = null;
						for (int i = 0; i < carData.children.length; i++) {
							if (carData.children[i] == null)
								break;
							ref = carData.children[i];
						}
						if (ref != null)
							ref.modelName = parser.nextText();
					} else if ("child_texture_name".equals(parser.getName())) {
						CarData.ResourceRef ref = null;
						for (int i = 0; i < carData.children.length; i++) {
							if (carData.children[i] == null)
								break;
							ref = carData.children[i];
						}
						if (ref != null)
							ref.textureName = parser.nextText();
					} else if ("child_bind_to_bone".equals(parser.getName())) {
						CarData.ResourceRef ref = null;
						for (int i = 0; i < carData.children.length; i++) {
							if (carData.children[i] == null)
								break;
							ref = carData.children[i];
						}
						if (ref != null)
							ref.boneName = parser.nextText();
					} else if ("num_mounts".equals(parser.getName())) {
					} else if ("mounts".equals(parser.getName())) {
						// Reads the nested elements itself. nextTag moves to each inner START_TAG,
						// nextText reads its name and leaves the parser on that element's END_TAG,
						// and the loop stops when nextTag reaches </mounts>.
						if (carData.mounts == null)
							carData.mounts = new HashMap<>();
						while (parser.nextTag() != XmlPullParser.END_TAG) {
							String itemName = parser.nextText();
							// Only the first call parses mount.xml, because loadMounts does
							// nothing once mountMap is set.
							loadMounts(context);
							ItemInfo itemInfo = mountMap.get(itemName);
							if (itemInfo == null) {
								// An unknown mount name is logged and skipped; the other mounts of
								// the car are still read.
								DebugLog.log("Error", "XZhJ.Init.ReadCar. Cannot find mount: " + itemName);
								continue;
							}
							// Keyed by mount type, so two mounts of the same type leave only the
							// one listed last.
							carData.mounts.put(itemInfo.type, itemInfo);
						}
					} else if ("mountType".equals(parser.getName())) {
					} else if ("mountName".equals(parser.getName())) {

					} else if ("gain_attri".equals(parser.getName())) {
						// Finds the first group whose label equals the text and routes its values
						// by unit, for example unit "acc" goes to addArmorValues. A matching group
						// with an unlisted unit adds nothing but still stops the search.
						String attribute = parser.nextText();
						for (ValueGroup valueGroup2 : valueList) {
							if (attribute.equals(valueGroup2.getLabel())) {
								String type = valueGroup2.getUnit();
								if ("en_cost".equals(type)) {
									carData.addAccelValues(valueGroup2.getValues());
								} else if ("max_speed".equals(type)) {
									carData.addHandlingValues(valueGroup2.getValues());
								} else if ("acc".equals(type)) {
									carData.addArmorValues(valueGroup2.getValues());
								} else if ("rotate_speed".equals(type)) {
									carData.addNitroValues(valueGroup2.getValues());
								} else if ("grivaty_level".equals(type)) {
									carData.addBrakeValues(valueGroup2.getValues());
								}
								break;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Groups and cars are stored only at their closing tags, so an unclosed
					// element is never added.
					if ("attribute".equals(parser.getName())) {
						valueList.add(valueGroup);
						valueGroup = null;
					} else if ("car".equals(parser.getName())) {
						carList.add(carData);
						carData = null;
					}
				}
				evenType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			closeQuietly(in);
			// The stream is closed on the error path here, since the in.close() above is skipped
			// when parsing throws.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 载入人物
	 * 
	 * @param context
	 */
	public static void loadPersons(Context context) {
		InputStream in = null;
		// As in loadCars, attributes and skills must be closed earlier in person.xml than the
		// persons that refer to them by name.
		List<ValueSet> valueList = new ArrayList<ValueSet>();
		List<UpgradeInfo> skillList = new ArrayList<UpgradeInfo>();

		try {
			if (isReadFromSd(context))
				in = Res.open(context, "sdcard/minzheng/car24/assets/record/person.xml", Res.LoadType.SD);
			else
				in = context.getAssets().open("record/person.xml");

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			CharacterData characterData = null;
			ValueSet valueSet = null;
			UpgradeInfo upgradeInfo = null;
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					personList = new ArrayList<CharacterData>();
					break;
				case XmlPullParser.START_TAG:
					if ("attribute".equals(parser.getName())) {
						// Opens a value set that attri_name, attri_desc and attri_level fill until
						// </attribute>.
						valueSet = new ValueSet();
					} else if ("attri_name".equals(parser.getName())) {
						valueSet.setLabel(parser.nextText());
					} else if ("attri_desc".equals(parser.getName())) {
						valueSet.setUnit(parser.nextText());
					} else if ("attri_level".equals(parser.getName())) {
						// Values append in document order, so the first attri_level becomes index
						// 0.
						valueSet.getValues().add(
								Float.parseFloat(parser.nextText()));
					} else if ("skill".equals(parser.getName())) {
						// Opens a skill entry that is added to skillList at </skill>.
						upgradeInfo = new UpgradeInfo();
					} else if ("skill_name".equals(parser.getName())) {
						upgradeInfo.setTitle(parser.nextText());
					} else if ("skill_desc".equals(parser.getName())) {
						upgradeInfo.setCode(parser.nextText());
					} else if ("skill_level".equals(parser.getName())) {
						upgradeInfo.setLevel(Integer.parseInt(parser.nextText()));
					} else if ("skill_img".equals(parser.getName())) {
						// Drawable lookup by name; an unknown name stores 0.
						int resId = context.getResources()
								.getIdentifier(parser.nextText(), "drawable",
										context.getPackageName());
						upgradeInfo.setCost(resId);
					} else if ("person".equals(parser.getName())) {
						characterData = new CharacterData();
					} else if ("person_id".equals(parser.getName())) {
						// Text must be an integer, or NumberFormatException aborts the whole load.
						characterData.setCharacterId(Integer.parseInt(parser.nextText()));
						;
					} else if ("person_name".equals(parser.getName())) {
						// String resource lookup by name; an unknown name stores 0.
						int resId = context.getResources().getIdentifier(
								parser.nextText(), "string",
								context.getPackageName());
						characterData.setRank(resId);
					} else if ("person_avatar".equals(parser.getName())) {
						int resId = context.getResources()
								.getIdentifier(parser.nextText(), "drawable",
										context.getPackageName());
						characterData.setStars(resId);
					} else if ("person_model".equals(parser.getName())) {
						characterData.setName(parser.nextText());
					} else if ("person_texture".equals(parser.getName())) {
						characterData.setTitle(parser.nextText());
					} else if ("person_price".equals(parser.getName())) {
						characterData.setHp( Integer.parseInt( parser.nextText() )); 
					} else if ("person_unlock_map".equals(parser.getName())) {
						characterData.setDefense( Integer.parseInt( parser.nextText() )); 
					} else if ("person_lock_desc".equals(parser.getName())) {
						characterData.setSkillName( parser.nextText() ); 
					} else if ("gain_attri".equals(parser.getName())) {
						// Searches value sets by label and stops at the first match; an unknown
						// attribute adds nothing and raises no error.
						String attribute = parser.nextText();
						for (ValueSet valueSet2 : valueList) {
							if (valueSet2.getLabel().equals(attribute)) {
								characterData.getSkills().add(
										valueSet2.copy());
								break;
							}
						}
					} else if ("gain_skill".equals(parser.getName())) {
						// Skills are matched by title, and only the first match is added.
						String name = parser.nextText();
						for (UpgradeInfo upgradeInfo2 : skillList) {
							if (upgradeInfo2.getTitle().equals(name)) {
								characterData.getEquips().add(
										upgradeInfo2.copy());
								break;
							}
						}
					}  else if ("person_level".equals(parser.getName())) {
						// Each person_level appends one id, so the list keeps document order and
						// may hold duplicates.
						characterData.getUnlockIds().add(Integer.parseInt(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("attribute".equals(parser.getName())) {
						valueList.add(valueSet);
						valueSet = null;
					} else if ("skill".equals(parser.getName())) {
						skillList.add(upgradeInfo);
						upgradeInfo = null;
					} else if ("person".equals(parser.getName())) {
						// A character is added only when its </person> is reached.
						personList.add(characterData);
						characterData = null;
					}
				}
				evenType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			closeQuietly(in);
			throw new RuntimeException(e);
		}
	}

	/** 载入Boss信息 */
	public static void loadBosses(Context context) {
		InputStream in = null;
		try {
			if (isReadFromSd(context))
				in = Res.open(context, "sdcard/minzheng/car24/assets/record/boss.xml", Res.LoadType.SD);
			else
				in = context.getAssets().open("record/boss.xml");

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			// The current boss and its nested pieces. Each is created at its opening tag and
			// stored at an effect's Percent tag or at the matching closing tag.
			RaceConfig raceConfig = null;
			RaceConfig.Attribute effect = null;
			RaceConfig.LevelInfo levelInfo = null;
			RaceConfig.ProgressRecord progress = null;
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					bossList = new ArrayList<RaceConfig>();
					break;
				case XmlPullParser.START_TAG:
					if ("boss".equals(parser.getName())) {
						raceConfig = new RaceConfig();
					} else if ("name".equals(parser.getName())) {
						raceConfig.setName(parser.nextText());
					} else if ("ai".equals(parser.getName())) {
						raceConfig.setIcon(parser.nextText());
					} else if ("hp".equals(parser.getName())) {
						raceConfig.setPrice(Float.parseFloat(parser.nextText()));
					} else if ("model_name".equals(parser.getName())) {
						raceConfig.setCategory(parser.nextText());

					} else if ("texture_name".equals(parser.getName())) {
						raceConfig.setDescription(parser.nextText());
					} else if ("scale".equals(parser.getName())) {
						raceConfig.setRating(Float.parseFloat(parser.nextText()));
					} else if ("load_npc".equals(parser.getName())) {
						raceConfig.setCount(Integer.parseInt(parser.nextText()));

					} else if ("load_civilian".equals(parser.getName())) {
						raceConfig.setSpeed(Integer.parseInt(parser.nextText()));
					} else if ("num_children".equals(parser.getName())) {
						// The child count doubles as the level and sizes the sub-item array, so it
						// must come before any child tag.
						raceConfig.setLevel(Integer.parseInt(parser.nextText()));
						raceConfig.setSubItems( new RaceConfig.SubItem[raceConfig.getLevel()] );
					} else if ("child".equals(parser.getName())) {
						// Fills the first empty slot; surplus children are not stored.
						for (int i = 0; i < raceConfig.getSubItems().length; i++) {
							if (raceConfig.getSubItems()[i] == null) {
								raceConfig.getSubItems()[i] = raceConfig.new SubItem();
								break;
							}
						}
					} else if ("child_model_name".equals(parser.getName())) {
						// Targets the last filled slot, which is the most recent child; the
						// child_name, child_texture_name and child_bind_to_bone branches below
						// repeat the same walk.
						RaceConfig.SubItem subItem = null;
						for (int i = 0; i < raceConfig.getSubItems().length; i++) {
							if (raceConfig.getSubItems()[i] == null) break;
							subItem = raceConfig.getSubItems()[i];
						}
						if (subItem != null)
							subItem.icon = parser.nextText();
					} else if ("child_name".equals(parser.getName())) {
						RaceConfig.SubItem subItem = null;
						for (int i = 0; i < raceConfig.getSubItems().length; i++) {
							if (raceConfig.getSubItems()[i] == null) break;
							subItem = raceConfig.getSubItems()[i];
						}
						if (subItem != null)
							subItem.name = parser.nextText();
					} else if ("child_texture_name".equals(parser.getName())) {
						RaceConfig.SubItem subItem = null;
						for (int i = 0; i < raceConfig.getSubItems().length; i++) {
							if (raceConfig.getSubItems()[i] == null) break;
							subItem = raceConfig.getSubItems()[i];
						}
						if (subItem != null)
							subItem.text = parser.nextText();
					} else if ("child_bind_to_bone".equals(parser.getName())) {
						RaceConfig.SubItem subItem = null;
						for (int i = 0; i < raceConfig.getSubItems().length; i++) {
							if (raceConfig.getSubItems()[i] ==null) break;
							subItem = raceConfig.getSubItems()[i];
						}
						if (subItem != null)
							subItem.value = parser.nextText();
					} else if ("num_stages".equals(parser.getName())) {
						// Sizes the stage array, so num_stages must precede every stage tag.
						raceConfig.setMaxCount(Integer.parseInt(parser.nextText()));
						raceConfig.setStages(new RaceConfig.Stage[raceConfig.getMaxCount()]);
					} else if ("stage".equals(parser.getName())) {
						for (int i = 0; i < raceConfig.getStages().length; i++) {
							if (raceConfig.getStages()[i] == null) {
								raceConfig.getStages()[i] = raceConfig.new Stage();
								break;
							}
						}
					} else if ("stage_style".equals(parser.getName())) {
						// Stage fields go to the last filled stage, which is the one opened most
						// recently.
						RaceConfig.Stage stage = null;
						for (int i = 0; i < raceConfig.getStages().length; i++) {
							if (raceConfig.getStages()[i]== null) break;
							stage = raceConfig.getStages()[i];
						}
						if (stage != null)
							stage.title = parser.nextText();
					} else if ("stage_id".equals(parser.getName())) {
						RaceConfig.Stage stage = null;
						for (int i = 0; i < raceConfig.getStages().length; i++) {
							if (raceConfig.getStages()[i]==null) break;
							stage = raceConfig.getStages()[i];
						}
						if (stage != null)
							stage.stageId = Integer.parseInt(parser.nextText());
					} else if ("skill_use_cold_down".equals(parser.getName())) {
						RaceConfig.Stage stage = null;
						for (int i = 0; i < raceConfig.getStages().length; i++) {
							if (raceConfig.getStages()[i]==null) break;
							stage = raceConfig.getStages()[i];
						}
						if (stage != null)
							stage.duration = Long.parseLong(parser.nextText());
					} else if ("stage_skill".equals(parser.getName())) {
						// Opens a skill record; its fields are set by the skill_* tags, and it is
						// stored at </stage_skill>.
						progress = new RaceConfig.ProgressRecord();
					} else if ("skill_name".equals(parser.getName())) {
						progress.key = parser.nextText();
					} else if ("skill_fire_time".equals(parser.getName())) {
						progress.createdTime = Long.parseLong(parser.nextText());
					} else if ("stage_conv".equals(parser.getName())) {
						// Opens a conversation entry that is added to the latest stage at
						// </stage_conv>.
						levelInfo = new RaceConfig.LevelInfo();
					} else if ("map_id".equals(parser.getName())) {
						levelInfo.min = Integer.parseInt(parser.nextText());
					} else if ("model_id".equals(parser.getName())) {
						levelInfo.max = Integer.parseInt(parser.nextText());
					} else if ("conversation".equals(parser.getName())) {
						levelInfo.label=parser.nextText();
					} else if ("skill_cool_down_time".equals(parser.getName())) {
						progress.updatedTime = Long.parseLong(parser.nextText());
					} else if ("stage_hp".equals(parser.getName())) {
						RaceConfig.Stage stage = null;
						for (int i = 0; i < raceConfig.getStages().length; i++) {
							if (raceConfig.getStages()[i]==null) break;
							stage = raceConfig.getStages()[i];
						}
						if (stage != null)
							stage.difficulty = Integer.parseInt(parser.nextText());
					} else if ("skill_texture_name".equals(parser.getName())) {
						progress.localPath = parser.nextText();
					} else if ("skill_model_name".equals(parser.getName())) {
						progress.remotePath = parser.nextText();
					} else if ("skill_bones_name_01".equals(parser.getName())) {
						// Both bone tags append to the same list, so bone 01 comes before bone 02
						// only if it appears first in the file.
						progress.tags.add(parser.nextText());
					} else if ("skill_bones_name_02".equals(parser.getName())) {
						progress.tags.add(parser.nextText());
					} else if ("skill_used_boss_defult".equals(parser.getName())) {
						progress.enabled = Boolean.parseBoolean(parser.nextText());
					} else if ("skill_laser_color".equals(parser.getName())) {
						progress.checksum=parser.nextText();
					}else if ("item_num".equals(parser.getName())) {
						// Sizes the effects array that Percent tags fill.
						raceConfig.setSlot(Integer.parseInt(parser.nextText()));
						raceConfig.setEffects(new RaceConfig.Attribute[raceConfig.getSlot()]);
					} else if ("item_name".equals(parser.getName())) {
						// An effect is stored only when its Percent tag arrives, so item_name must
						// precede Percent; an item_name with no Percent is dropped when the next
						// item_name replaces it.
						effect = new RaceConfig.Attribute();
						effect.name = parser.nextText();
					} else if ("Percent".equals(parser.getName())) {
						effect.value = Float.parseFloat(parser.nextText());
						// The effect goes into the first empty slot; effects beyond item_num are
						// not stored.
						for (int i = 0; i < raceConfig.getSlot(); i++) {
							if (raceConfig.getEffects()[i]==null) {
								raceConfig.getEffects()[i] = effect;
								break;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// These checks are separate ifs rather than else-ifs, but each compares
					// against a different tag name, so at most one runs per END_TAG.
					if ("boss".equals(parser.getName())) {
						bossList.add(raceConfig);
						raceConfig = null;
					}
					// The record goes into the latest stage, keyed by its skill name, so a second
					// record with the same key replaces the first; with no stage yet, progress is
					// kept and not cleared.
					if ("stage_skill".equals(parser.getName())) {
						RaceConfig.Stage stage = null;
						for (int i = 0; i < raceConfig.getStages().length; i++) {
							if (raceConfig.getStages()[i]==null) break;
							stage = raceConfig.getStages()[i];
						}
						if (stage != null) {
							stage.rewards.put(progress.key, progress);
							progress = null;
						}
					}
					if ("stage_conv".equals(parser.getName())) {
						RaceConfig.Stage stage = null;
						for (int i = 0; i < raceConfig.getStages().length; i++) {
							if (raceConfig.getStages()[i]==null) break;
							stage = raceConfig.getStages()[i];
						}
						if (stage != null) {
							stage.items.add(levelInfo);
							levelInfo = null;
						}
					}
					break;
				}
				evenType = parser.next();
			}
			in.close();
		} catch (Exception e) {
			closeQuietly(in);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loading is delegated to ResourceManager; the flag is set only if that call returns without
	 * throwing.
	 */
	public static void loadModels(Context context) {
		ResourceManager.getInstance().loadPackage("record/models.xml", context);
		modelsLoaded = true;
	}

	/**
	 * Lazy and idempotent: the mount table is parsed once and reused by every later call,
	 * including each mount lookup in loadCars.
	 */
	public static void loadMounts(Context context) {
		if (mountMap == null)
			mountMap = MountManager.parseMounts(context, "record/mount.xml");
	}
	public static void loadShop(Context context)
	{
		InputStream in = null;
		try {
			if (isReadFromSd(context))
				in = Res.open(context, "sdcard/minzheng/car24/assets/record/shop.xml", Res.LoadType.SD);
			else
				in = context.getAssets().open("record/shop.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			// The current shop item, created at <item> and appended at </item>.
			CarStats item=null;
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					shopItems=new ArrayList<CarStats>();
					break;
				case XmlPullParser.START_TAG:
					// Each tag name maps to one setter; text that is not an integer throws and
					// aborts the whole load.
					if ("item".equals(parser.getName()))
						item=new CarStats();
					else if ("name".equals(parser.getName()))
						item.setName( parser.nextText() );
					else if ("missle".equals(parser.getName()))
						item.setSpeed( Integer.parseInt(parser.nextText()) );
					else if ("mine".equals(parser.getName()))
						item.setAccel( Integer.parseInt(parser.nextText()) );
					else if ("speedup".equals(parser.getName()))
						item.setHandling( Integer.parseInt(parser.nextText()) );
					else if ("defense".equals(parser.getName()))
						item.setBrake( Integer.parseInt(parser.nextText()) );
					else if ("big".equals(parser.getName()))
						item.setArmor( Integer.parseInt(parser.nextText()) );
					else if ("cup".equals(parser.getName()))
						item.setNitro( Integer.parseInt(parser.nextText()) );
					else if ("diamond".equals(parser.getName()))
						item.setWeight( Integer.parseInt(parser.nextText()) );
					else if ("gold".equals(parser.getName()))
						item.setGrip( Integer.parseInt(parser.nextText()) );
					else if ("item_id".equals(parser.getName()))
						item.setPower( Integer.parseInt(parser.nextText()) );
					else if ("cost_rmb".equals(parser.getName()))
						item.setTorque( Integer.parseInt(parser.nextText()) );
					else if ("cost_diamond".equals(parser.getName()))
						item.setDurability( Integer.parseInt(parser.nextText()) );
					else if ("cost_gold".equals(parser.getName()))
						item.setMass( Integer.parseInt(parser.nextText()) );
					break;
				case XmlPullParser.END_TAG:
					if ("item".equals(parser.getName())){
						shopItems.add(item);
						item=null;
					}
					break;
				}
				evenType = parser.next();
			}
			in.close();
		}catch(Exception e) {
			closeQuietly(in);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Serializes a copy of the current PlayerInfo into memory, Base64-encodes it, and writes it to
	 * the private file "playerData". The version ordinal is written first so readInfoFromStream
	 * can read it back with readInt. MODE_PRIVATE replaces any earlier file.
	 */
	public static void saveCurrentPlayer(Context act) {
		FileOutputStream fos = null;
		try {
			ByteArrayOutputStream arr = new ByteArrayOutputStream(); // 字节数组输出流--在内存中开辟了一个byte
																		// 数组的缓冲区，随着不断写入流中数据,这个缓存会自动增长
			ObjectOutputStream oos = new ObjectOutputStream(arr); // 对象输出流
			// writeObject requires the Info object and everything it references to be
			// Serializable, or it throws NotSerializableException.
			oos.writeObject(PlayerInfo.getInstance().copy()); // 把需要传输的对象写入流内
			byte[] data = arr.toByteArray();
			data = Base64.encode(data, Base64.DEFAULT);
			fos = act.openFileOutput("playerData",
					Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			// writeInt writes 4 big-endian bytes: EVersion_1_10 has ordinal 1, so the file starts
			// with 00 00 00 01.
			dos.writeInt(currentVersion.ordinal());
			dos.write(data);
			// Closing the DataOutputStream also closes the FileOutputStream beneath it; the stream
			// is not closed if an earlier write throws, which is why the catch calls closeQuietly.
			dos.close();
			fos.close();
			oos.close();
			arr.close();
		} catch (Exception e) {
			// The original exception is printed here; the RuntimeException thrown next carries
			// only a message, not the cause.
			closeQuietly(fos);
			e.printStackTrace();
			throw new RuntimeException("this is erro");
		}
	}

	/**
	 * Writes the given info, not the PlayerInfo singleton, in the same layout as
	 * saveCurrentPlayer; failures are rethrown with the cause attached.
	 */
	public static void savePlayerInfo(Context act, PlayerInfo.Info info) {
		FileOutputStream fos = null;
		try {
			ByteArrayOutputStream arr = new ByteArrayOutputStream(); // 字节数组输出流--在内存中开辟了一个byte
																		// 数组的缓冲区，随着不断写入流中数据,这个缓存会自动增长
			ObjectOutputStream oos = new ObjectOutputStream(arr); // 对象输出流
			oos.writeObject(info.copy()); // 把需要传输的对象写入流内
			byte[] data = arr.toByteArray();
			data = Base64.encode(data, Base64.DEFAULT);
			fos = act.openFileOutput("playerData",
					Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			dos.writeInt(currentVersion.ordinal());
			dos.write(data);
			dos.close();
			fos.close();
			oos.close();
			arr.close();
		} catch (Exception e) {
			closeQuietly(fos);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reverses the save layout: a 4-byte version ordinal, then Base64 text of a serialized Info.
	 * savedVersion is set even when the payload turns out to be empty.
	 */
	private static PlayerInfo.Info readInfoFromStream(Context act,
			InputStream in, long fileSize) {
		DebugLog.log("XZhJ", "loadInfoFromStream0 " + fileSize);
		PlayerInfo.Info info = null;
		try {
			DataInputStream dis = new DataInputStream(in);
			// An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException, which is
			// wrapped below.
			savedVersion = EVersion.values()[dis.readInt()];
			DebugLog.log("XZhJ", "Log.version." + savedVersion);
			byte result[] = new byte[(int) fileSize];
			// Reads once into the buffer; size is the byte count actually read, or -1 at end of
			// stream.
			long size = dis.read(result);
			// An empty payload skips decoding and the method returns null.
			if (size > 0L) {
				// Only the first size bytes are decoded, because the rest of the buffer is
				// unwritten zeros.
				byte[] 解密后 = Base64.decode(result, 0, (int) size,
						Base64.DEFAULT);

				ByteArrayInputStream bais = new ByteArrayInputStream(
						解密后);
				ObjectInputStream ois = new ObjectInputStream(bais);
				info = (PlayerInfo.Info) ois.readObject();

				ois.close();
				bais.close();
				
				// Every Info read here passes through maskFields before it is returned.
				info.maskFields();
			}
			dis.close();

		} catch (Exception e) {
			// Wrapped as unchecked; loadPlayerData catches it and returns null.
			throw new RuntimeException(e);
		}
		return info;
	}

	/**
	 * Closes c if it is not null and swallows any IOException, so the exception already being
	 * handled by the caller is the one that propagates.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	// 工具方法
	public static CarData findCarById(int carId) {
		// Calling this before loadCars has run throws instead of returning null.
		if(carList == null){
			throw new RuntimeException("Log.Error. XZhJ: Init.ALL_CAR not init!");
		}
		
		if (carList != null) {
			CarData result = null;
			// The loop does not stop at a match, so with duplicate ids the last car in carList
			// wins; an unknown id returns null.
			for (CarData carData : carList) {
				if (carData.getCarId() == carId) {
					result = carData;
				}
			}
			
			return result;
		} else {
			return null;
		}
	}

}
