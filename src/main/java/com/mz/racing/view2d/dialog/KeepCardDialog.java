/*
 * Keep card dialog that lists the pickable items collected and offers a keep card. The constructor
 * fills the item panel, then, when isAlive is false, wires the keep card button to buy (no
 * permanent card and count at or below zero) or to use; the close button is always wired. The
 * dismissable flag is shared by close, use and back press, so only the first of them dismisses.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.FinishPanel;
import com.mz.racing.view2d.game.PickableItemInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 保留牌对话框
 * 
 */
public class KeepCardDialog extends BaseDialog {
	/**
	 * Upper bound on the slots shown; items beyond the sixth are never displayed.
	 */
	private final int maxSlots = 6;
	private int itemCount;
	/**
	 * Sized by the item enum, but populateItems replaces it with the array from
	 * GameInterface.getPickableCounts, indexed by ordinal.
	 */
	private int[] itemCounts = new int[RandomCreateObjects.PICKABLE_ITEM_TYPE.values().length];
	/**
	 * Two panels chosen by item count parity: index 0 (item_2_num) for even counts, index 1
	 * (item_1_num) for odd.
	 */
	private int[] countViewIds = new int[]{R.id.item_2_num,R.id.item_1_num};
	private int[] slotViewIds = new int[]{
			R.id.keep_card_dialog_item_01,
			R.id.keep_card_dialog_item_02,
			R.id.keep_card_dialog_item_03,
			R.id.keep_card_dialog_item_04,
			R.id.keep_card_dialog_item_05,
			R.id.keep_card_dialog_item_06
	};
	/**
	 * True until the first dismissal through dismissSafely or back press.
	 */
	private boolean dismissable;
	private PickableItemInfo itemHelper ;
	
	public KeepCardDialog(Activity activity,boolean isPause,boolean isAlive,FinishPanel panel) {
		super(activity);
		this.setCancelable(true);
		dismissable = true;
		itemHelper = new PickableItemInfo();
		populateItems();
		PlayerInfo.Info player = PlayerInfo.getInstance();
		// When isAlive is true, no listener is set on the keep card button.
		if (!isAlive){		
			// Buy only when there is neither a permanent keep card nor a positive count; otherwise
			// use one.
			if (!player.isEnablePermanentItemKeepCard() 
					&& GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD).getCount()<=0) {
				this.findViewById(R.id.keep_card_button).setOnClickListener(
						new KeepCardBuyListener(this, activity));
			} else {
				this.findViewById(R.id.keep_card_button).setOnClickListener(
						new KeepCardUseListener(this, player));
			}
		}
		this.findViewById(R.id.keep_card_dialog_close)
				.setOnClickListener(new KeepCardCloseListener(this));
	}

	@Override
	protected void initContent(LayoutInflater inflater) {
		this.setContentView(R.layout.dialog_3button_item_check_after_race_fail);
	}

	/**
	 * Clears the flag before dismissing, so repeated clicks or a later back press do nothing.
	 */
	public void dismissSafely() {
		if (dismissable) {
			dismissable = false;
			this.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		if (dismissable) {
			SoundManager.getInstance().playSound(R.raw.voice_btn_click);
			dismissable = false;
			// The dialog was made cancelable, so the default handling closes it.
			super.onBackPressed();
		}
	}

	/**
	 * 根据最后的结果，动态显示奖励的道具
	 */
	private void populateItems(){
		// Each lookup here is null-checked, so the count label and panels may be absent from the
		// layout.
		TextView textView = (TextView)this.findViewById(R.id.keep_card_number);
		if(textView != null){
			textView.setText("x"+GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD).getCount());
		}

		//先将所有合适类别的item都隐藏
		for(int i=0; i<countViewIds.length; i++){
			if(this.findViewById(countViewIds[i]) != null){
				this.findViewById(countViewIds[i]).setVisibility(View.INVISIBLE);
			}
		}

		itemCounts = GameInterface.getPickableCounts();
		
		List<RandomCreateObjects.PICKABLE_ITEM_TYPE> itemList = new ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE>();
		RandomCreateObjects.PICKABLE_ITEM_TYPE[] items = RandomCreateObjects.PICKABLE_ITEM_TYPE.values();
		// Keeps enum order and only the types with a nonzero count.
		for(int i=0; i<items.length; i++){
			if(itemCounts[items[i].ordinal()] != 0){
				itemList.add(items[i]);
			}
		}
		
		itemCount = itemList.size();
		//判断道具数量
		if(itemCount>maxSlots){
			itemCount = maxSlots;
		}
		
		// Example: 5 collected types give 5 % 2 = 1, the odd panel; 8 types are capped to 6,
		// giving the even panel.
		int id = (itemCount%2);
		View parent = null;
			
		//显示合适的奖励panel
		if(this.findViewById(countViewIds[id]) !=null){
			parent = this.findViewById(countViewIds[id]);
			parent.setVisibility(View.VISIBLE);
		}else{
			// Without the chosen panel, no items are shown.
			return;
		}
		
		View[] itemView = new View[maxSlots];
		for(int i=0; i<maxSlots; i++){
			itemView[i] = parent.findViewById(slotViewIds[i]);
		}

		//显示每个奖励
		for(int i=0; i<maxSlots; i++){
			//超出道具数量的格子直接隐藏
			if(i >= itemCount){
				if(itemView[i] != null){
					itemView[i].setVisibility(View.INVISIBLE);
				}
				continue;
			}
			
			if(itemView[i] == null){
				continue;
			}else{
				itemView[i].setVisibility(View.VISIBLE);
			}
			
			View itemFream = itemView[i].findViewById(R.id.item_fream_01);
			TextView itemGetNum = (TextView) itemView[i].findViewById(R.id.item_get_num);
			int itemResId = itemHelper.getItemResource(itemList.get(i));
			
			if(itemFream != null){
				itemFream.setBackgroundResource(itemResId);
			}
			
			int num = itemCounts[itemList.get(i).ordinal()];
			
			TextView itemName = (TextView) itemView[i].findViewById(R.id.item_name);
			//金币需要单独显示
			if(itemList.get(i) == RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold){
				String nameAndNum = "金币"+"x"+num;
				if(itemName != null){
					itemName.setText(nameAndNum);
				}
				
				if(itemGetNum != null){
					itemGetNum.setVisibility(View.INVISIBLE);
				}
				
			}else{
				String name = itemHelper.getItemName(itemList.get(i));
				if(itemName != null){
					itemName.setText(name);
				}
				
				if(itemGetNum != null){
					itemGetNum.setVisibility(View.VISIBLE);
					itemGetNum.setText(num+"");
				}
			}
		}
	}
}
