/*
 * Lazily created singleton that, when constructed, picks the payment item catalogue for the
 * configured fee SDK and builds the default item data table; its getters hand these out.
 */
package com.mz.racing.play.item.data;

import com.mz.pay.Fee;
import com.mz.pay.ItemPayInfo;
import com.mz.pay.PaySdkFactory;

public final class ItemPayManager {

	private static ItemPayManager instance;
	private ItemDataTable dataTable;
	private ItemPayInfo payInfo;
	
	public ItemPayManager() {
		initPayInfo();
		initDataTable();
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static ItemPayManager getInstance() {
		if(instance == null) {
			instance = new ItemPayManager();
		}
		return instance;
	}
	
	/**
	 * 获取道具属性数据。
	 * @param itemId 道具内部ID
	 * @return 道具属性数据
	 */
	public final Object getItemData(int itemId) {
		// Returns null for ids with no entry; callers cast the result to the data class that id
		// was stored as.
		return dataTable.get(itemId);
	}
	
	/**
	 * 通过道具内部ID获取道具信息。
	 * @param itemId 道具内部ID
	 * @return 道具信息
	 */
	public final ItemPayInfo.PayItem getPayItem(int itemId) {
		return payInfo.getItem(itemId);
	}
	
	/**
	 * 获取道具付费信息。
	 * @return 道具付费信息
	 */
	public final ItemPayInfo getPayInfo() {
		return payInfo;
	}
	
	private void initDataTable() {
		dataTable = new DefaultItemDataTable();
	}
	
	private void initPayInfo() {
		PaySdkFactory.PaySdkType sdkType = Fee.getInstance().getSdkType();
		// NONE and FREE share one catalogue; any other unlisted type throws a RuntimeException
		// that names it.
		switch(sdkType) {
			case NONE:
			case FREE:
				payInfo = new ChinesePayItems();
				break;
			case NINE_GAME:
				payInfo = new UuidPayItems();
				break;
			case GOOGLE_PLAY:
				payInfo = new EnglishPayItems();
				break;
			case MIFEI:
				payInfo = new HexIdPayItems();
				break;
			case MM:
				payInfo = new DiamondPayItems();
				break;
			default:
				throw new RuntimeException("错误的FEE_SDK类型： " + sdkType);
			}	
	}
}
