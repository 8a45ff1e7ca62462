/*
 * Holds one item's definition for the player: type, lock state, count and price. Count and price
 * are stored as PlayerInfo.maskValue results and passed through maskValue again on every read and
 * write. Icon lookups index fixed resource arrays by the type's enum ordinal, so the arrays must
 * follow EItemType's declaration order. Price and name are transient and are lost on
 * serialization; type, lock flag and stored count are kept.
 */
package com.mz.racing.play.item.data;

import com.mz.app.res.R;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.Serializable;

public class ItemDefine implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private EItemType mType = EItemType.ENONE;
	public boolean mLock = true;
	private int mNumber = PlayerInfo.maskValue(0);
	private transient int price = PlayerInfo.maskValue(0);
	/**
	 * Small icons indexed by EItemType ordinal; an ordinal past the end of the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final static transient int []smallIconIds = {
			R.drawable.game_item_thunder_s,
			R.drawable.game_item_thunder_s,
			R.drawable.game_item_thunder_s,
			R.drawable.game_item_thunder_s,
			R.drawable.game_item_mav_s,
			R.drawable.game_item_defense_s,
			R.drawable.game_weapon_crossbow_s,
			R.drawable.game_weapon_claw_s,
			R.drawable.game_weapon_cobweb_s,

			// 道具-齿轮-ID: 9
			R.drawable.game_item_gear_s,
			R.drawable.game_item_armor_s,
			R.drawable.game_item_nitrogen_intensify_s,  
			R.drawable.game_item_thunder_s,
			R.drawable.game_item_thunder_s,
			R.drawable.game_item_thunder_s,
			R.drawable.game_item_gold_tickct_s,  
			R.drawable.game_card_item_keep_s,   
			R.drawable.game_weapon_crossbow_fg_s,
			R.drawable.game_weapon_crossbow_fg_s,
			R.drawable.game_weapon_cobweb_fg_s,
			//卡牌-租用摩托A
			R.drawable.game_card_rent_a_small,
			//卡牌-租用摩托B
			R.drawable.game_card_rent_b_small,
			//卡牌-租用摩托C
			R.drawable.game_card_rent_c_small,
			//卡牌-租用摩托D
			R.drawable.game_card_rent_d_small,
			
			//卡牌摩托升级A
			R.drawable.game_card_moto_upgrade_a_small,
			//卡牌摩托升级B
			R.drawable.game_card_moto_upgrade_b_small,
			//卡牌摩托升级C
			R.drawable.game_card_moto_upgrade_c_small,
			//卡牌摩托升级D
			R.drawable.game_card_moto_upgrade_d_small,
			
			//卡牌车手升级
			R.drawable.game_card_hero_upgrade_afei_s,
			//卡牌车手升级
			R.drawable.game_card_hero_upgrade_wang_s,
			//卡牌车手升级
			R.drawable.game_card_hero_upgrade_welo_s,

			
			};
	/**
	 * Full-size icons, indexed the same way as smallIconIds and listed in the same order.
	 */
	private final static transient int []iconIds = {
			R.drawable.game_item_thunder,
			R.drawable.game_item_thunder,
			R.drawable.game_item_thunder,
			R.drawable.game_item_thunder,
			R.drawable.game_item_mav,
			R.drawable.game_item_defense,
			R.drawable.game_weapon_crossbow,
			R.drawable.game_weapon_claw,
			R.drawable.game_weapon_cobweb,

			// 道具-齿轮-ID: 9
			R.drawable.game_item_gear,
			R.drawable.game_item_armor_nor,
			R.drawable.game_item_nitrogen_intensify,  
			R.drawable.game_item_thunder,
			R.drawable.game_item_thunder,
			R.drawable.game_item_thunder,
			R.drawable.game_item_gold_tickct,  
			R.drawable.item_baohu_texture,   
			R.drawable.game_weapon_crossbow_fg,
			R.drawable.game_weapon_crossbow_fg,
			R.drawable.game_weapon_cobweb_fg,
			//卡牌-租用摩托A
			R.drawable.game_card_rent_a,
			//卡牌-租用摩托B
			R.drawable.game_card_rent_b,
			//卡牌-租用摩托C
			R.drawable.game_card_rent_c,
			//卡牌-租用摩托D
			R.drawable.game_card_rent_d,
			
			//卡牌摩托升级A
			R.drawable.game_card_moto_upgrade_a,
			//卡牌摩托升级B
			R.drawable.game_card_moto_upgrade_b,
			//卡牌摩托升级C
			R.drawable.game_card_moto_upgrade_c,
			//卡牌摩托升级D
			R.drawable.game_card_moto_upgrade_d,
			
			//卡牌车手升级
			R.drawable.game_card_hero_upgrade_afei,
			//卡牌车手升级
			R.drawable.game_card_hero_upgrade_wang,
			//卡牌车手升级
			R.drawable.game_card_hero_upgrade_welo,
		};
	
	public transient String name;
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns copy() instead of calling super.clone, so the class need not implement
		// Cloneable.
		return copy();
	}
	
	/**
	 * Copies the stored masked count and price as they are, with no unmask and remask round trip.
	 */
	public ItemDefine copy() {
		ItemDefine define = new ItemDefine();
		define.mType = mType;
		define.mLock = mLock;
		define.mNumber = mNumber;
		define.name = name;
		define.price = price;
		return define;
	}
	
	public int getSmallIconRes() {
		return smallIconIds[mType.ordinal()];
	} 
	
	public int getIconRes() {
		return iconIds[mType.ordinal()];
	} 

	public ItemDefine() {
	}
	
	public void setLock(boolean lock) {
		mLock = lock;
	}

	public void setType(EItemType type) {
		mType = type;
	}
	public int getCount(){
		return  PlayerInfo.maskValue(mNumber);
	}
	
	public void setCount(int count) {
		mNumber = PlayerInfo.maskValue(count);
	}
	
	public EItemType getType() {
		return mType;
	}

	public String getName() {
		return name;
	}
	
	public void refresh() {}
	
	public void setPrice(int price) {
		this.price = PlayerInfo.maskValue(price);
	}
	
	public int getPrice() {
		return PlayerInfo.maskValue(price);
	}
	
	/**
	 * Unmasks, adds and masks again: a count of 3 with num -1 is stored as maskValue(2).
	 */
	public void addCount(int num){
		mNumber = PlayerInfo.maskValue((PlayerInfo.maskValue(mNumber) + num)); 
	}
	
	@Override
	public String toString() {
		// Prints the stored masked number and price, not the values that getCount and getPrice
		// return.
		return mType + ", lock:" + mLock + ", number:" + mNumber + ", price:" + price;
	}
}
