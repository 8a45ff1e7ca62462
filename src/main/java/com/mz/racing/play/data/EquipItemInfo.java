/*
 * Keeps a race's equipped items in a map keyed by EItemType and answers lookups from an array
 * copied lazily out of that map. mItemChanged marks the array as stale: the constructors set it,
 * and the next reader copies the map values into the array and clears it. getItemArray is the only
 * method that creates the array, so it must run before isItemEnable, getItemNum or isTypeEnable.
 */
package com.mz.racing.play.data;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 装备道具信息集合
 */
public class EquipItemInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public static class EquipItem implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public boolean mbHiden = false;
		public EItemType mType;
		public int mID;
		public int mNum;
		public boolean mEnable;
		
		/**
		 * mID and mNum are read once, when the item is built, so mNum is a snapshot of the count
		 * at that moment. This constructor leaves the item disabled.
		 */
		public EquipItem(EItemType type){
			mType = type;
			mID = ItemManager.getItemId(mType);
			mNum = GameInterface.getItemCount(mType);
			mEnable = false;
		}
		
		public EquipItem(EItemType type, boolean enable){
			mType = type;
			mID = ItemManager.getItemId(mType);
			mNum = GameInterface.getItemCount(mType);
			mEnable = enable;
		}
	}
	
	private Map<EItemType, EquipItem> mItems = new HashMap<EItemType, EquipItem>();
	
	// 存储用的数组,需要从 mItems 中同步过来的
	private EquipItem[] mItemsArray;
	// mItems 是否有改变，有改变则需要同步信息到数组
	private boolean mItemChanged;

	public EquipItemInfo(){
		mItemChanged = true;
	}
	
	/**
	 * ENONE entries are dropped. For a repeated type the first EquipItem stays in the map and
	 * later ones only overwrite its mEnable; [A disabled, A enabled] leaves the first A object
	 * enabled.
	 */
	public EquipItemInfo(ArrayList<EquipItem> itemList) {
		for (EquipItem item : itemList) {
			
			if(item.mType == EItemType.ENONE)
				continue;
				
			if(mItems.containsKey(item.mType) == false)
				mItems.put(item.mType, item);
			else
				mItems.get(item.mType).mEnable = item.mEnable;
		}
		
		mItemChanged = true;
	}
	
	/**
	 * 根据道具使用类型，获取存储道具的类型
	 * <p>
	 * 存储道具的类型: 3、4 或 2<br>
	 * 
	 * @param itemType	道具使用类型
	 */
	public static int getItemTypeId(int itemType){
		// Returns 3 for a utility type, 4 for a weapon type and 2 for any other, checking utility
		// first.
		EItemType type = ItemManager.getItemType(itemType);
		return 	ItemManager.isUtilityType(type) ? 3 :
				ItemManager.isWeaponType(type) ? 4 : 2;
	}
	
	
	/**
	 * 当前使用的道具(没有道具则返回 null)
	 * 
	 */
	public EquipItem[] getItemArray() {

		if(mItems == null || mItems.size() == 0)
			return null;
		
		// The array is reallocated only when its length differs from the map size. With equal
		// sizes, toArray fills it in place.
		if (mItemsArray == null || mItemsArray.length != mItems.size())
			mItemsArray = new EquipItem[mItems.size()];
		
		if(mItemChanged){
			mItems.values().toArray(mItemsArray);
			mItemChanged = false;
		}
		
		return mItemsArray;
	}

	/**
	 * 查找 ID 为 type 的道具是否可用
	 */
	public boolean isItemEnable(int type){
		
		// Matches on mID and returns mEnable of the first match, or false when no item has that
		// id.
		if(mItemChanged){
			mItems.values().toArray(mItemsArray);
			mItemChanged = false;
		}
		
		boolean enable = false;
		for(int i = 0; i < mItemsArray.length; ++i){
			if(mItemsArray[i] == null)
				continue;
			
			if(mItemsArray[i].mID == type){
				enable =  mItemsArray[i].mEnable;
				break;
			}
		}
		
		return enable;
	}
	
	/*
	 * 获取道具剩余数量 
	 */
	public int getItemNum(int type)
	{
		if(mItemChanged){
			mItems.values().toArray(mItemsArray);
			mItemChanged = false;
		}
		
		for(int i = 0; i < mItemsArray.length; ++i)
		{
			if(mItemsArray[i] == null)
				continue;
			
			if(mItemsArray[i].mID == type)
			{
				return mItemsArray[i].mNum;
			}
		}
		
		// Unlike the boolean lookups, an unknown id is an error here rather than a default.
		throw new RuntimeException("错误的道具类型: " + type );
	}
	
	public EquipItem[] getItems() {
		return getItemArray();
	}

	public boolean isEquipped(int type) {
		return isItemEnable(type);
	}

	public int getCount(int type) {
		return getItemNum(type);
	}

	public boolean hasItem(EItemType type) {
		return isTypeEnable(type);
	}

	/**
	 * 查找 type 类型的道具是否可用
	 */
	public boolean isTypeEnable(EItemType type){
		
		if(mItemChanged){
			mItems.values().toArray(mItemsArray);
			mItemChanged = false;
		}
		
		boolean enable = false;
		for(int i = 0; i < mItemsArray.length; ++i){
			if(mItemsArray[i] == null)
				continue;
			
			if(mItemsArray[i].mType == type){
				enable =  mItemsArray[i].mEnable;
				break;
			}
		}
		
		return enable;
	}
}
