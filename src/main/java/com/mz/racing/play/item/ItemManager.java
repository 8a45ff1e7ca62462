/*
 * Holds the game's item data. A static table pairs each EItemType with a numeric id, and a
 * singleton holds per-type ItemDefine records read from an XML asset. createInstance must run
 * before getInstance, and initEntries (run by the constructor) before any static id lookup. Static
 * helpers group types into weapon, utility and armor sets, map buff and grade enums to item types,
 * and count unlocked weapons.
 */
package com.mz.racing.play.item;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.debug.DebugLog;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 负责管理赛车道具
 */
public class ItemManager {

	private static ItemManager instance;
	
	private Map<EItemType, ItemDefine> itemDefines;
	
	private static int missingItemCount = -1;
	/**
	 * One id-to-type pair; ids are not contiguous, for example ECLAW is 41 and ECROSSBOW 40.
	 */
	private static class ItemIdEntry {
		EItemType itemType;
		int itemId;

		public ItemIdEntry(EItemType itemType, int itemId) {
			this.itemType = itemType;
			this.itemId = itemId;
		}
	}

	private static ArrayList<ItemIdEntry> itemEntries = null;

	/**
	 * Builds the table only on the first call, so repeat calls keep the existing entries.
	 */
	public static void initEntries() {
		if (itemEntries == null) {
			itemEntries = new ArrayList<ItemIdEntry>(17);

			itemEntries.add(new ItemIdEntry(EItemType.ETHUNDER, 20));
			itemEntries.add(new ItemIdEntry(EItemType.EDEFENSE, 21));
			itemEntries.add(new ItemIdEntry(EItemType.EMICRO_AIR_VEHICLE, 22));

			itemEntries.add(new ItemIdEntry(EItemType.EARMOR, 30));
			itemEntries.add(new ItemIdEntry(EItemType.EGEAR, 32));
			itemEntries.add(new ItemIdEntry(EItemType.ENITROGEN_INTENSIFY, 31));

			itemEntries.add(new ItemIdEntry(EItemType.ECLAW, 41));
			itemEntries.add(new ItemIdEntry(EItemType.ECOBWEB, 42));
			itemEntries.add(new ItemIdEntry(EItemType.ECROSSBOW, 40));

			itemEntries.add(new ItemIdEntry(EItemType.EACCELERATOR, 4));
			itemEntries.add(new ItemIdEntry(EItemType.EDECELERATOR, 11));

			itemEntries.add(new ItemIdEntry(EItemType.EMAGNET, 50));
			itemEntries.add(new ItemIdEntry(EItemType.EDOUBLE_REWARD, 51));
			itemEntries.add(new ItemIdEntry(EItemType.EOVERTIME, 52));

			itemEntries.add(new ItemIdEntry(EItemType.EGOLDEN_RACE_TICKET, 60));
			itemEntries.add(new ItemIdEntry(EItemType.EITEM_KEEP_CARD, 61));
			itemEntries.add(new ItemIdEntry(EItemType.ECLAW_FRAGMENT, 62));
			itemEntries.add(new ItemIdEntry(EItemType.EBOW_FRAGMENT, 63));
			itemEntries.add(new ItemIdEntry(EItemType.EWEB_FRAGMENT, 64));

			itemEntries.add(new ItemIdEntry(EItemType.E_A_RENT_CARD, 119));
			itemEntries.add(new ItemIdEntry(EItemType.E_B_RENT_CARD, 120));
			itemEntries.add(new ItemIdEntry(EItemType.E_C_RENT_CARD, 121));
			itemEntries.add(new ItemIdEntry(EItemType.E_D_RENT_CARD, 122));

			itemEntries.add(new ItemIdEntry(EItemType.E_A_MOD_CARD, 123));
			itemEntries.add(new ItemIdEntry(EItemType.E_B_MOD_CARD, 124));
			itemEntries.add(new ItemIdEntry(EItemType.E_C_MOD_CARD, 125));
			itemEntries.add(new ItemIdEntry(EItemType.E_D_MOD_CARD, 126));

			itemEntries.add(new ItemIdEntry(EItemType.E_F_UPGRADE_CARD, 127));
			itemEntries.add(new ItemIdEntry(EItemType.E_W_UPGRADE_CARD, 128));
			itemEntries.add(new ItemIdEntry(EItemType.E_V_UPGRADE_CARD, 129));

		}
	}

	private ItemManager() {
		initEntries();
	}


	/**
	 * Throws rather than creating lazily, so callers depend on createInstance having run earlier.
	 */
	public static ItemManager getInstance() {
		if (instance == null)
			throw new RuntimeException("Should create ItemManager before getInstance.");

		return instance;
	}

	public static void createInstance() {
		if (instance == null)
			instance = new ItemManager();
	}

	/**
	 * Linear scan in insertion order; the first match wins, for example 41 gives ECLAW, and an id
	 * not in the table, such as 999, gives ENONE.
	 */
	public static EItemType getItemType(int itemId) {
		// Throws NullPointerException if initEntries has never run, because itemEntries is still
		// null.
		final int count = itemEntries.size();
		for (int i = 0; i < count; ++i) {
			if (itemEntries.get(i).itemId == itemId) {
				return itemEntries.get(i).itemType;
			}
		}

		return EItemType.ENONE;
	}

	/**
	 * Reverse lookup: ECLAW gives 41, and a type without an entry gives -1.
	 */
	public static int getItemId(EItemType itemType) {
		final int count = itemEntries.size();
		for (int i = 0; i < count; ++i) {
			if (itemEntries.get(i).itemType == itemType) {
				return itemEntries.get(i).itemId;
			}
		}

		return -1;
	}

	/**
	 * Null until loadDefines has run.
	 */
	public Map<EItemType, ItemDefine> getItemDefines(){
		return itemDefines;
	}

	/**
	 * Only DEFENSE and SPEED have effects, giving EDEFENSIVE_ALL and EACCELERATOR; every other
	 * buff type gives ENONE, and a null type throws in the switch.
	 */
	public static IComBuff.EBuffType toBuffEffect(Buff.BuffType type) {
		IComBuff.EBuffType effect = IComBuff.EBuffType.ENONE;
		switch (type) {
		case DEFENSE:
			effect = IComBuff.EBuffType.EDEFENSIVE_ALL;
			break;
		case SPEED:
			effect = IComBuff.EBuffType.EACCELERATOR;
			break;
		default:
			effect = IComBuff.EBuffType.ENONE;
			break;
		}

		return effect;
	}
	
	/**
	 * Reads define/item_def.xml from the assets and turns each item tag into an ItemDefine keyed
	 * by its type. The map is reused across calls, so reloading overwrites or adds entries and
	 * never removes any.
	 */
	public void loadDefines(Context context){
		if (itemDefines == null) {
			itemDefines = new HashMap<EItemType, ItemDefine>();
		}
		try {
			InputStream is = context.getAssets().open("define/item_def.xml");
			
			DebugLog.log("DevLog", "Log.read.ItemDefine");
			
			XmlPullParser parse = Xml.newPullParser();
			
			parse.setInput(is, "utf-8");
			
			int eventType = parse.getEventType();
			
			String type;
			String tagName;
			String name;
			String lock;
			String number;
			String price;
			
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
						tagName = parse.getName();
						if("item".equals(tagName)){
							type = parse.getAttributeValue(null, "type");
							name = parse.getAttributeValue(null, "name");
							lock = parse.getAttributeValue(null, "lock");
							number = parse.getAttributeValue(null, "number");
							price = parse.getAttributeValue(null, "price");
							
							DebugLog.log("DevLog", "type:" + type + ", lName:" + tagName + ", lock:"+ lock + ", number" + number + ",price" + price);
							
							ItemDefine define = new ItemDefine();
							define.name = name;
							// lock, number and price go through GameInterface's parsers with false
							// and 0 as the fallback arguments.
							define.mLock = GameInterface.parseBoolean(lock, false);
							define.setCount(GameInterface.parseInt(number, 0));
							define.setPrice(GameInterface.parseInt(price, 0));
							
							try {
								// valueOf throws for a missing or unknown type name; that item is
								// logged and skipped while parsing continues. A duplicate type
								// replaces the earlier define.
								define.setType(EItemType.valueOf(type));
								
								itemDefines.put(define.getType(), define);
							} catch (Exception e) {
								DebugLog.log("Error", "DevLog.ItemManager.Parse.EItemType. Invalid value " + type);
							}
						}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parse.next();
			}
			
			is.close();
		} catch (Exception e) {
			// Any open or parse failure is rethrown unchecked, ending the load.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Counts which of the three weapons PlayerInfo.isItemLocked reports as not locked, giving 0 to
	 * 3; the stored value stays -1 until this runs.
	 */
	public static void countMissingItems() {
		missingItemCount = 0;
		
		if(!PlayerInfo.isItemLocked(EItemType.ECLAW))
			missingItemCount ++;
		
		if(!PlayerInfo.isItemLocked(EItemType.ECROSSBOW))
			missingItemCount ++;
		
		if(!PlayerInfo.isItemLocked(EItemType.ECOBWEB))
			missingItemCount ++;
	}

	public static int getMissingItemCount() {
		return missingItemCount;
	}
	
	/**
	 * Exactly the three weapons counted by countMissingItems.
	 */
	public static boolean isWeaponType(EItemType type) {
		return type == EItemType.ECLAW || type == EItemType.ECROSSBOW || type == EItemType.ECOBWEB;
	}

	public static boolean isUtilityType(EItemType type) {
		return type == EItemType.EDEFENSE || type == EItemType.ETHUNDER || type == EItemType.EMICRO_AIR_VEHICLE;
	}

	public static boolean isArmorType(EItemType type) {
		return type == EItemType.EARMOR || type == EItemType.EGEAR || type == EItemType.ENITROGEN_INTENSIFY;
	}


	/**
	 * Grades A to D map to their rent cards; any other grade gives ENONE.
	 */
	public static EItemType getRentCardType(CarAttribute.EGrade grade) {
		switch(grade){
		case A:
			return EItemType.E_A_RENT_CARD;
		case B:
			return EItemType.E_B_RENT_CARD;
		case C:
			return EItemType.E_C_RENT_CARD;
		case D:
			return EItemType.E_D_RENT_CARD;
		default:
			return EItemType.ENONE;
		}
	}
}
