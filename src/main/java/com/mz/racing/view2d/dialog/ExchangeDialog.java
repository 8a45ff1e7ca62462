/*
 * Exchange dialog that lists items six per page, with arrow paging. The dialog sets no content
 * itself; ExchangeDialogBuilder inflates dialog_exchange into it, binds the arrows, the OK button
 * and six slots, and shows page 0. One ExchangeClickListener handles all three buttons: OK
 * dismisses, and the arrows change pageIndex and redraw through showPage.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundManager;

import java.util.ArrayList;

public class ExchangeDialog extends BaseDialog {
	
	public ExchangeDialog(Activity activity){
		super(activity, R.style.mydialog);
	}

	
	/**
	 * Left empty because the builder sets the content view after construction, in setupContent.
	 */
	@Override
	protected void initContent(LayoutInflater inflater) {
	}

	
	/**
	 * 兑换物品弹出框的Builder
	 */
	public static class ExchangeDialogBuilder {
		private final int kindFirst = 0;
		private final int kindSecond = 1;
		private final int kindThird = 2;

		protected View dialogView;
		protected Activity activity;
		/**
		 * Each entry is read as name at index 0, count at index 1 and drawable resource id at
		 * index 2; count and id are parsed from toString(), so both must be integers in text form.
		 */
		protected ArrayList<Object[]> items;
		protected ImageView2 leftArrow;
		protected ImageView2 rightArrow;
		
		/**
		 * These three are reassigned for each slot in showPage and afterwards hold the last filled
		 * slot's views.
		 */
		protected TextView2 itemNameText;
		protected TextView2 itemCountText;
		protected ImageView2 itemImage;
		
		protected RelativeButton okButton;
		//显示物品的格子
		protected RelativeLayout2[] itemSlots = new RelativeLayout2[6];
		
		/**
		 * Zero-based page; page p covers items p*6 through p*6+5.
		 */
		protected int pageIndex = 0;
		
		public ExchangeDialogBuilder(Activity activity,
				ArrayList<Object[]> items) {
			this.activity = activity;
			this.items = items;

		}

		/**
		 * Each call builds a new dialog but rebinds this builder's view fields to it, so one
		 * builder drives one dialog at a time.
		 */
		public ExchangeDialog createDialog() {
			ExchangeDialog dialog = new ExchangeDialog(this.activity);
			setupContent(dialog);
			return dialog;
		}

		protected void setupContent(Dialog dialog) {
			dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_exchange, null);
			dialog.setContentView(dialogView);
			bindViews(dialog);
			// Resets paging so a reused builder starts at the first page.
			pageIndex = 0;
			showPage(pageIndex);
		}

		protected void bindViews(Dialog dialog) {
			// One listener shared by both arrows and OK, which tells them apart by view id.
			View.OnClickListener clickListener = new ExchangeClickListener(dialog);

			leftArrow = (ImageView2)dialogView.findViewById(R.id.exchange_dialog_center_left_arrow);
			leftArrow.setOnClickListener(clickListener);
			rightArrow = (ImageView2)dialogView.findViewById(R.id.exchange_dialog_center_right_arrow);
			rightArrow.setOnClickListener(clickListener);
			
			okButton = (RelativeButton)dialogView.findViewById(R.id.exchange_dialog_ok);
			okButton.setOnClickListener(clickListener);
			
			itemSlots[0] = (RelativeLayout2)dialogView.findViewById(R.id.exchange_item_1);
			itemSlots[1] = (RelativeLayout2)dialogView.findViewById(R.id.exchange_item_2);
			itemSlots[2] = (RelativeLayout2)dialogView.findViewById(R.id.exchange_item_3);
			itemSlots[3] = (RelativeLayout2)dialogView.findViewById(R.id.exchange_item_4);
			itemSlots[4] = (RelativeLayout2)dialogView.findViewById(R.id.exchange_item_5);
			itemSlots[5] = (RelativeLayout2)dialogView.findViewById(R.id.exchange_item_6);
		}
		
		/**
		 * Reads the pageIndex field rather than its argument; every caller passes that field.
		 */
		protected void showPage(int index){
			// All six slots are hidden first so slots from a fuller previous page don't stay
			// visible.
			itemSlots[0].setVisibility(View.INVISIBLE);
			itemSlots[1].setVisibility(View.INVISIBLE);
			itemSlots[2].setVisibility(View.INVISIBLE);
			itemSlots[3].setVisibility(View.INVISIBLE);
			itemSlots[4].setVisibility(View.INVISIBLE);
			itemSlots[5].setVisibility(View.INVISIBLE);
			
			int itemCnt = 0;
			
			int totalItemNum = items.size();
			
			// Example with 14 items: page 0 has 14 left, more than 6, so it shows 6 with only the
			// right arrow; page 1 has 8 left and shows 6 with both arrows; page 2 has 2 left and
			// shows 2 with only the left arrow. An empty list shows no slots and no arrows.
			if(totalItemNum-(pageIndex*6) > 6){
				itemCnt = 6;
				rightArrow.setVisibility(View.VISIBLE);
				if(pageIndex == 0){
					leftArrow.setVisibility(View.INVISIBLE);
				}else{
					leftArrow.setVisibility(View.VISIBLE);
				}
			}else{
				itemCnt = totalItemNum-(pageIndex*6);
				rightArrow.setVisibility(View.INVISIBLE);
				if(pageIndex == 0){
					leftArrow.setVisibility(View.INVISIBLE);
				}else{
					leftArrow.setVisibility(View.VISIBLE);
				}
			}
						
			// i runs over absolute item indices; i - pageIndex*6 maps each one to slot 0 to 5.
			for(int i = 0+pageIndex*6; i<pageIndex*6+itemCnt; i++){
				Object[] itemDate = items.get(i);
				itemSlots[i-(pageIndex*6)].setVisibility(View.VISIBLE);
				
				//获取格子内的控件
				itemNameText = (TextView2)itemSlots[i-(pageIndex*6)].findViewById(R.id.exchange_item_name);
				itemCountText = (TextView2)itemSlots[i-(pageIndex*6)].findViewById(R.id.exchange_item_count);
				itemImage = (ImageView2)itemSlots[i-(pageIndex*6)].findViewById(R.id.exchange_item_img);
				
				//设置属性
				itemNameText.setText(itemDate[0].toString());
				itemImage.setBackgroundResource(Integer.parseInt(itemDate[2].toString()));
				// A count of 1 or less hides the count label, so a single item shows only its name
				// and image.
				if(Integer.parseInt(itemDate[1].toString()) <= 1){
					itemCountText.setVisibility(View.INVISIBLE);
				}else{
					itemCountText.setVisibility(View.VISIBLE);
					itemCountText.setText(itemDate[1].toString());
				}

				
			}
			
		}

		class ExchangeClickListener implements View.OnClickListener {
			Dialog dialog;

			public ExchangeClickListener(Dialog dialog) {
				this.dialog = dialog;
			}

			@Override
			public void onClick(View v) {
				SoundManager.getInstance().playSound(R.raw.voice_btn_click);
				// 结束弹出框
				if (v.getId() == R.id.exchange_dialog_ok) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				//页面向前翻一页
				else if (v.getId() == R.id.exchange_dialog_center_left_arrow){
					pageIndex -= 1;
					showPage(pageIndex);
				}
				//页面向后翻一页
				else if (v.getId() == R.id.exchange_dialog_center_right_arrow){
					pageIndex += 1;
					showPage(pageIndex);
				}
			}

		}
		
		
	}
}
