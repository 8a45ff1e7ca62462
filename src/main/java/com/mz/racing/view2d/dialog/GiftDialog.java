/*
 * Builds the purchase dialog for one gift type. GiftDialogBase holds the activity, the reward list
 * and the type. Its create() makes a GiftDialog, inflates gift_dialog, binds the views and
 * listeners, then fills one of three item layouts chosen by the type. The buy button goes through
 * GiftBuyListener to purchase(), which starts a Fee payment whose GiftPayCallback grants the gift
 * and closes the dialog. Building a GiftDialog sets ShopPage.dialogShown, and dismissing it clears
 * that flag and updates the LuckPage flags. Call setDiscount before create(), because bindViews
 * reads discountShown only once.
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
import com.mz.pay.Fee;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.shop.ShopPage;

import java.util.ArrayList;
import java.util.Map;

public class GiftDialog extends BaseDialog {

	/**
	 * 礼品盒子的基类
	 */
	public static class GiftDialogBase {
		/**
		 * Indexed by type - 1 in getTitleRes, so types 1 to 10 map to these ten entries in order.
		 * Any other type throws ArrayIndexOutOfBoundsException while the views are being bound.
		 */
		private static final int[] titleResIds=new int[]{
			R.drawable.luck_item_title_linghun,
			R.drawable.luck_item_title_feilun,
			R.drawable.luck_item_title_lang,
			R.drawable.luck_item_title_wang,
			R.drawable.luck_item_title_weiluo,
			R.drawable.luck_item_title_daoju,
			R.drawable.luck_item_title_big_daoju_lihe,
			R.drawable.luck_item_title_big_daoju_lixiang,
			R.drawable.luck_item_title_heiqishi,
			R.drawable.luck_item_title_quanneng,
		};
		/**
		 * Read only in bindViews, so a change after create() has no effect on a dialog that is
		 * already built.
		 */
		protected boolean discountShown; 

		protected RelativeButton priceButton;
		protected ImageView2 priceIcon;
		protected ImageView2 typeIcon;
		protected RelativeLayout2 itemContainer;
		protected ImageView2 closeIcon;
		/**
		 * Drives the choice of layout, title, price icon, paid-flag check and pay item. The code
		 * shown handles values 1 to 10.
		 */
		protected int giftType;
		/**
		 * Each map must hold "name" and "count" keys. The layouts read fixed indexes: two entries
		 * for the pair and mixed layouts, seven for the full one.
		 */
		protected ArrayList<Map<String, String>> items;
		protected Activity activity;
		protected View rootView;

		public GiftDialogBase(Activity activity,
				ArrayList<Map<String, String>> list, int giftType) {
			super();
			this.activity = activity;
			this.items = list;
			this.giftType = giftType;

		}

		public GiftDialog create() {
			GiftDialog dialog = new GiftDialog(activity);
			setupContent(dialog);
			return dialog;
		}

		/**
		 * Hook that GiftPayCallback calls after granting the gift and before it dismisses the
		 * dialog. Empty here, so subclasses add their own follow-up.
		 */
		public void onPurchaseSuccess() {
		}


		public void setDiscount(boolean showActive) {
			this.discountShown=showActive;
		}

		/**
		 * Order matters: rootView must exist before bindViews looks views up in it, and fillItems
		 * needs the itemContainer that bindViews sets.
		 */
		protected void setupContent(Dialog dialog) {
			rootView = LayoutInflater.from(activity).inflate(R.layout.gift_dialog,
					null);
			dialog.setContentView(rootView);
			bindViews(dialog);
			fillItems(
					giftType, items);
		}

		protected void bindViews(Dialog dialog) {
			priceButton = (RelativeButton) rootView.findViewById(R.id.gift_dialog_center_item_price);
			priceIcon = (ImageView2) rootView.findViewById(R.id.gift_dialog_center_item_price_value);
			itemContainer = (RelativeLayout2) rootView.findViewById(R.id.gift_dialog_center_item_container);
			closeIcon = (ImageView2) rootView.findViewById(R.id.gift_dialog_top_close);
			typeIcon = (ImageView2) rootView.findViewById(R.id.gift_dialog_top_type);
			
			// The discount badge is only ever made visible here; when the flag is off, the
			// layout's own visibility is left unchanged.
			if(discountShown){
				rootView.findViewById(R.id.gift_discount).setVisibility(View.VISIBLE);
			}
			
			typeIcon.setBackgroundResource(getTitleRes(
					giftType));
			priceIcon.setBackgroundResource(getIconRes(
					giftType));
			
			// Both listeners keep this object and the dialog, so a tap can call purchase() or
			// dismiss the same dialog.
			priceButton.setOnClickListener(new GiftBuyListener(this, dialog));
			closeIcon.setOnClickListener(new GiftCloseListener(this, dialog));
		}

		/**
		 * Types 6, 7 and 8 use the pair layout; types 1–5 and 9 use the mixed layout. Any other
		 * type, such as 10, falls through to the full layout, which needs seven entries.
		 */
		protected void fillItems(int giftType, ArrayList<Map<String, String>> list) {
			if (isSpecialGift(giftType)) {
				fillPairLayout(giftType, list);
			} else if (isSimpleGift(giftType)) {
				fillMixedLayout(giftType, list);
			} else {
				fillFullLayout(list);
			}
		}

		/**
		 * Uses the item1 block and hides item2 and item4. Both rewards share one slot with two
		 * text lines and one image. It throws if the list has fewer than two entries.
		 */
		protected void fillPairLayout(int giftType, ArrayList<Map<String, String>> ltlt) {
			// 填充第一个位置
			View view = itemContainer.findViewById(R.id.item1);
			itemContainer.findViewById(R.id.item4).setVisibility(View.GONE);
			itemContainer.findViewById(R.id.item2).setVisibility(View.GONE);
			ImageView2 img = (ImageView2) view.findViewById(R.id.item_img);
			TextView2 nameText1 = (TextView2) view.findViewById(R.id.item_text_1);
			TextView2 nameText2 = (TextView2) view.findViewById(R.id.item_text_2);
			TextView2 countText1 = (TextView2) view.findViewById(R.id.item_text_count);
			TextView2 countText2 = (TextView2) view.findViewById(R.id.item_text_2_count);

			Map<String, String> map = ltlt.get(0);
			nameText1.setText(map.get("name"));
			// Count text is a tab, then "X", then the count, so "3" shows as tab + "X3". The full
			// layout adds a space after the X.
			countText1.setText("\tX" + map.get("count"));

			// 第二个位置
			map = ltlt.get(1);
			nameText2.setText(map.get("name"));
			countText2.setText("\tX" + map.get("count"));

			// All three pair types get the same image; any other type would leave the image unset.
			if (giftType == 6) {
				img.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
			} else if (giftType == 7) {
				img.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
			} else if (giftType == 8) {
				img.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
			}

		}

		/**
		 * Uses the two slots inside item2 and hides item1 and item4. Each of the first two rewards
		 * gets its own slot, and each slot's image is picked by the gift type.
		 */
		protected void fillMixedLayout(int giftType,
				ArrayList<Map<String, String>> ltlt) {
			// 填充第一个位置
			View view = itemContainer.findViewById(R.id.item2).findViewById(
					R.id.gift_dialog_item_1);
			itemContainer.findViewById(R.id.item4).setVisibility(View.GONE);
			itemContainer.findViewById(R.id.item1).setVisibility(View.GONE);
			ImageView2 img = (ImageView2) view.findViewById(R.id.item_img);
			TextView2 nameText1 = (TextView2) view.findViewById(R.id.item_text_1);
			TextView2 countText1 = (TextView2) view.findViewById(R.id.item_text_count);

			Map<String, String> map = ltlt.get(0);
			nameText1.setText(map.get("name"));
			countText1.setText("\tX" + map.get("count"));
			// A type outside 1–5 and 9 leaves both slot images at their layout defaults.
			if (giftType == 1) {
				img.setImageResource(R.drawable.item_linghun_c_texture);
			} else if (giftType == 2) {
				img.setImageResource(R.drawable.item_gold_texture);
			} else if (giftType == 3) {
				img.setImageResource(R.drawable.item_gold_texture);
			} else if (giftType == 4) {
				img.setImageResource(R.drawable.wang);
			} else if (giftType == 5) {
				img.setImageResource(R.drawable.weiluo);
			} else if (giftType == 9) {
				img.setImageResource(R.drawable.item_gold_texture);
			}

			// 填充第二个位置
			view = itemContainer.findViewById(R.id.item2).findViewById(
					R.id.gift_dialog_item_2);
			ImageView2 img_p = (ImageView2) view.findViewById(R.id.item_probality);
			img = (ImageView2) view.findViewById(R.id.item_img);
			nameText1 = (TextView2) view.findViewById(R.id.item_text_1);
			countText1 = (TextView2) view.findViewById(R.id.item_text_count);
			map = ltlt.get(1);
			nameText1.setText(map.get("name"));
			countText1.setText("\tX" + map.get("count"));

			if (giftType == 1) {
				img.setImageResource(R.drawable.game_card_moto_upgrade_c);
			} else if (giftType == 2) {
				img.setImageResource(R.drawable.item_xiaguangfeilui_b_texture);
			} else if (giftType == 3) {
				img.setImageResource(R.drawable.item_feierlang_b_texture);
			} else if (giftType == 4) {
				img.setImageResource(R.drawable.game_weapon_crossbow);
			} else if (giftType == 5) {
				img.setImageResource(R.drawable.game_weapon_cobweb);
			} else if (giftType == 9) {
				img.setImageResource(R.drawable.item_heiyeqishi_a_texture);
			}
		}

		/**
		 * Fills the four slots of item4 from entries 0 to 6. Slot 1 shows entries 0 and 1, slot 2
		 * shows entry 2 alone, slot 3 shows entries 3 and 4, and slot 4 shows entries 5 and 6. A
		 * list shorter than seven throws IndexOutOfBoundsException.
		 */
		protected void fillFullLayout(ArrayList<Map<String, String>> ltlt) {
			// 填充第一个位置
			itemContainer.findViewById(R.id.item1).setVisibility(View.GONE);
			itemContainer.findViewById(R.id.item2).setVisibility(View.GONE);
			View view = itemContainer.findViewById(R.id.item4).findViewById(
					R.id.gift_dialog_item_1);
			ImageView2 img = (ImageView2) view.findViewById(R.id.item_img);
			TextView2 nameText1 = (TextView2) view.findViewById(R.id.item_text_1);
			TextView2 nameText2 = (TextView2) view.findViewById(R.id.item_text_2);
			TextView2 countText1 = (TextView2) view.findViewById(R.id.item_text_count);
			TextView2 countText2 = (TextView2) view.findViewById(R.id.item_text_2_count);
			Map<String, String> map = ltlt.get(0);
			nameText1.setText(map.get("name"));
			countText1.setText("\tX " + map.get("count"));
			map = ltlt.get(1);
			nameText2.setText(map.get("name"));
			countText2.setText("\tX " + map.get("count"));
			img.setBackgroundResource(R.drawable.gift_dialog_juese);
			// 填充第二个位置
			view = itemContainer.findViewById(R.id.item4).findViewById(R.id.gift_dialog_item_2);
			img = (ImageView2) view.findViewById(R.id.item_img);
			nameText1 = (TextView2) view.findViewById(R.id.item_text_1);
			nameText2 = (TextView2) view.findViewById(R.id.item_text_2);
			countText1 = (TextView2) view.findViewById(R.id.item_text_count);
			countText2 = (TextView2) view.findViewById(R.id.item_text_2_count);
			map = ltlt.get(2);
			nameText1.setText(map.get("name"));
			countText1.setText("\tX " + map.get("count"));
			// This slot shows a single reward, so its second name and count lines are hidden.
			nameText2.setVisibility(View.GONE);
			countText2.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.gift_dialog_allcar);

			// 填充第三个位置
			view = itemContainer.findViewById(R.id.item4).findViewById(R.id.gift_dialog_item_3);
			img = (ImageView2) view.findViewById(R.id.item_img);
			nameText1 = (TextView2) view.findViewById(R.id.item_text_1);
			nameText2 = (TextView2) view.findViewById(R.id.item_text_2);
			countText1 = (TextView2) view.findViewById(R.id.item_text_count);
			countText2 = (TextView2) view.findViewById(R.id.item_text_2_count);
			map = ltlt.get(3);
			nameText1.setText(map.get("name"));
			countText1.setText("\tX " + map.get("count"));
			map = ltlt.get(4);
			nameText2.setText(map.get("name"));
			countText2.setText("\tX " + map.get("count"));
			img.setBackgroundResource(R.drawable.gift_dialog_allweapon);

			// 填充第四个位置
			view = itemContainer.findViewById(R.id.item4).findViewById(R.id.gift_dialog_item_4);
			img = (ImageView2) view.findViewById(R.id.item_img);
			nameText1 = (TextView2) view.findViewById(R.id.item_text_1);
			nameText2 = (TextView2) view.findViewById(R.id.item_text_2);
			countText1 = (TextView2) view.findViewById(R.id.item_text_count);
			countText2 = (TextView2) view.findViewById(R.id.item_text_2_count);
			map = ltlt.get(5);
			nameText1.setText(map.get("name"));
			countText1.setText("\tX " + map.get("count"));
			map = ltlt.get(6);
			nameText2.setText(map.get("name"));
			countText2.setText("\tX " + map.get("count"));
			img.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
		}

		protected boolean isSpecialGift(int giftType) {
			return giftType == 6 || giftType == 7 || giftType == 8;
		}

		protected boolean isSimpleGift(int giftType) {
			return giftType == 1 || giftType == 2 || giftType == 3 || giftType == 4
					|| giftType == 5 || giftType == 9;
		}

		protected int getTitleRes(int type) {
			return titleResIds[type - 1];
		}

		protected int getIconRes(int type) {

			// Row type - 1 of LuckPage.luckItems gives the price icon from column 3. This has the
			// same 1-based rule and bounds as getTitleRes.
			return LuckPage.luckItems[type - 1][3];
		}

		/**
		 * The pay item id comes from LuckPage for this type. Granting and closing happen only when
		 * Fee invokes the callback's release().
		 */
		protected void purchase(int giftType, Dialog dialog) {
			GiftPayCallback callback = new GiftPayCallback(this, giftType, dialog);
			Fee.getInstance().pay(activity, LuckPage.getPayItemId(giftType), callback ,Fee.PositionType.NONE);
		}
	}

	/**
	 * Marks the shop as having a dialog open. The overridden dismiss clears the mark again.
	 */
	public GiftDialog(Activity paramContext) {
		super(paramContext, R.style.mydialog);
		ShopPage.dialogShown = true;
	}

	//进入的时候东西已经加载出来了.
	@Override
	protected void initContent(LayoutInflater inflater) {

	}

	@Override
	public void onBackPressed() {
		// Goes through the overridden dismiss, so a back press resets the same flags as any other
		// close.
		SoundManager.getInstance().playSound(R.raw.voice_btn_click);
		dismiss();
	}

	@Override
	public void dismiss() {
		// The LuckPage and ShopPage flags are reset on every dismissal, whether it comes from a
		// back press, the close listener or a successful payment.
		super.dismiss();
		LuckPage.dialogShown = false;
		LuckPage.refreshPending = true;
		ShopPage.dialogShown = false;
	}


}
