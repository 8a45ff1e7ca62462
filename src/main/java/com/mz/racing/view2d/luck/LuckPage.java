/*
 * Builds the luck shop page. onCreate inflates the layout and fills a horizontal strip with one
 * card per luckItems row. refreshItems then moves each gift already bought to the end of the strip
 * and marks it bought, using flags held on PlayerInfo. Tapping a card's picture opens a reward
 * preview built by getRewardList and toRewardMaps, and tapping its buy button starts a payment
 * whose LuckPayResult calls grantPurchase and refreshItemSlot. Other code can set the static
 * refreshPending flag to ask for a rebuild, which the next onUpdate performs; onUpdate also shows
 * or hides the scroll buttons from the scroll position on every call.
 */
package com.mz.racing.view2d.luck;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.LinearLayout2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.pay.Fee;
import com.mz.pay.PayResult;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.dialog.GiftDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LuckPage extends BasePage {
	/**
	 * Root of the inflated luck layout. onCreate adds it to the activity's UI layout, and it holds
	 * itemContainer.
	 */
	protected View luckView;
	/**
	 * Holds one card view per gift, and child order is display order. indexOfItem finds a card by
	 * the type tag on its buy button, so cards must keep that tag.
	 */
	protected LinearLayout2 itemContainer;
	// { type, title, content, price, discount badge (0 = none), hot flag }
	public static final int[][] luckItems = {
		{ 1, R.drawable.gift_linhun, R.drawable.gift_content_linghun, R.drawable.luck_price_6yuan_discount, R.drawable.discount_40, 0 },
		{ 2, R.drawable.gift_feilun, R.drawable.gift_content_feilun, R.drawable.luck_price_10yuan, 0, 1 },
		{ 3, R.drawable.gift_lang, R.drawable.gift_content_lang, R.drawable.luck_price_10yuan, 0, 1 },
		{ 4, R.drawable.gift_wang, R.drawable.gift_content_wang, R.drawable.luck_price_15yuan_discount, R.drawable.discount_25, 0 },
		{ 5, R.drawable.gift_weiluo, R.drawable.gift_content_weiluo, R.drawable.luck_price_20yuan, 0, 0 },
		{ 6, R.drawable.gift_daoju, R.drawable.gift_content_daoju_libao, R.drawable.luck_price_30yuan, 0, 0 }, 
		{ 7, R.drawable.gift_big_daoju_lihe, R.drawable.gift_content_daoju_lihe, R.drawable.luck_price_50yuan, 0, 1 },
		{ 8, R.drawable.gift_big_daoju_lixiang, R.drawable.gift_content_daoju, R.drawable.luck_price_100yuan, 0, 0 },
		{ 9, R.drawable.gift_heiqishi, R.drawable.gift_content_heiqishi, R.drawable.luck_price_50yuan_discount, R.drawable.discount_50, 0 },
		{ 10, R.drawable.gift_quanneng, R.drawable.gift_content_quanneng, R.drawable.luck_price_150yuan_discount, R.drawable.discount_25, 0 },
	};
	
	/**
	 * Found on the activity in onCreate. updateArrows takes its first child as the scrolled
	 * content when it works out the far end.
	 */
	HorizontalScrollView scrollView;
	
	/**
	 * Each button is hidden or shown by updateArrows, so only the directions that can still scroll
	 * are offered.
	 */
	View rightButton;
	View leftButton;
	
	/**
	 * Arrow images that initArrows sets flashing, but only when both are found in the layout.
	 */
	ImageView rightArrow;
	ImageView leftArrow;
	
	/**
	 * Each reward table row is { display name, count as text }. getRewardList picks a table by
	 * gift type, and toRewardMaps turns its rows into maps for the gift dialog.
	 */
	public static final String[][] rewardsTier1 = {
		{ "Class C Soul Fighter", "1" },
		{ "Class C Enhance Card", "2" },
	};
	
	public static final String[][] rewardsTier2 = {
		{ "Gold", "3000" },
		{ "Class B Lush Wheel", "1" },
	};
	
	public static final String[][] rewardsTier3 = {
		{ "Gold", "3000" },
		{ "Class B Wolf Fenrir", "1" },
	};
	
	/**
	 * The tables for types 4 to 10 are private, so outside code reaches them only through
	 * getRewardList.
	 */
	private static final String[][] wongPack = {
		{ "Role: Wong", "1" },
		{ "Thunder Bolt", "1" }
	};
	
	private static final String[][] viroPack = {
		{ "Role: Viro", "1" },
		{ "Net Thrower", "1" }
	};
	
	private static final String[][] itemPack15 = {
		{ "All Items", "15" },
		{ "Save Card", "15" }
	};
	
	private static final String[][] itemPack30 = {
		{ "All Items", "30" },
		{ "Save Card", "30" }
	};
	
	private static final String[][] itemPack88 = {
		{ "All Items", "88" },
		{ "Save Card", "88" }
	};
	
	private static final String[][] goldKnightPack = {
		{ "Gold", "15000" },
		{ "Class A Dark Knight", "1" }
	};
	
	private static final String[][] fullPack = {
		{ "Role: Wong", "1" },
		{ "Role: Viro", "1" },
		{ "All Vehicles", "1" },
		{ "Net Thrower", "1" },
		{ "Thunder Bolt", "1" },
		{ "All Items", "28" },
		{ "Save Card", "28" }
	};
	
	/**
	 * The page to return to on back. setOriginPage stores it and onClick passes it to
	 * onBackPressed.
	 */
	private MainActivity.EPAGE originPage;
	/**
	 * Fixed to the luck page and used as the source page when switching to the store.
	 */
	private MainActivity.EPAGE currentPage = MainActivity.EPAGE.PAGE_LUCK;
	
	/**
	 * Outside code sets this to ask for a card rebuild. onUpdate then runs refreshItems on its
	 * next call and clears the flag, so each request leads to a single rebuild.
	 */
	public static boolean refreshPending = false;
	
	@Override
	protected void onCreate() {
		// The order of steps matters here: itemContainer must be found before refreshItems fills
		// it, and scrollView and the buttons must be set before onUpdate first calls updateArrows.
		MainActivity mainActicity = GameInterface.getInstance().getMainActivity();
		
	    LayoutInflater inflater = LayoutInflater.from(mainActicity);
	    // The layout is inflated with no parent and then added to the UI layout by hand on the
	    // next line.
	    luckView = inflater.inflate(R.layout.luck, null);
	    mainActicity.mUILayout.addView(luckView);

	    itemContainer = (LinearLayout2)luckView.findViewById(R.id.luck_item_container);
		
	    refreshItems();
	    
	    scrollView = (HorizontalScrollView)mainActicity.findViewById(R.id.luck_scrollview);
	    
	    initArrows();
	    
	    // Hides the activity's shared next control while this page is set up.
	    mainActicity.findViewById(R.id.next).setVisibility(View.INVISIBLE);
		super.onCreate();
	}
	
	@Override
	protected void onUpdate(long timeElapsed){
		super.onUpdate(timeElapsed);
		if(refreshPending) {
			// Rebuilding here, rather than where the flag was set, keeps view changes inside the
			// page's own update cycle.
			refreshItems();
			refreshPending = false;
		}
		// Runs on every update, so the buttons follow the scroll position even during a smooth
		// scroll.
		updateArrows();
	}
	
	/**
	 * Rebuilds every card from scratch, one per luckItems row in table order; the row index is the
	 * type minus one. Each bought one-time gift is then pulled out and re-added at the end in
	 * bought state. Example: with gifts 1 and 4 bought, the order becomes 2, 3, 5, 6, 7, 8, 9, 10,
	 * 1, 4. Gifts 6 to 8 have no flag and so never move.
	 */
	private void refreshItems() {
		// Clearing first means repeated calls, such as one from refreshPending, never duplicate
		// cards.
		itemContainer.removeAllViews();
		
		for(int i = 0; i < luckItems.length; i++) {
			// Column 5 holds the hot flag as an int, and any non-zero value shows the hot badge.
			itemContainer.addView(createItemView(luckItems[i][0], luckItems[i][1], luckItems[i][2], luckItems[i][3], luckItems[i][4], luckItems[i][5] != 0));
		}
		
		if(PlayerInfo.getInstance().gift_payItem1) {
			replaceItemView(indexOfItem(1), 0);
		}
		
		if(PlayerInfo.getInstance().gift_payItem2) {
			replaceItemView(indexOfItem(2), 1);
		}
		
		if(PlayerInfo.getInstance().gift_payItem3) {
			replaceItemView(indexOfItem(3), 2);
		}
		
		if(PlayerInfo.getInstance().gift_payItem4) {
			replaceItemView(indexOfItem(4), 3);
		}
		
		if(PlayerInfo.getInstance().gift_payItem5) {
			replaceItemView(indexOfItem(5), 4);
		}
		
		if(PlayerInfo.getInstance().gift_payItem9) {
			// Row 8 is type 9, following the same type-minus-one rule as the checks above.
			replaceItemView(indexOfItem(9), 8);
		}
		
		if(PlayerInfo.getInstance().gift_payItem10) {
			replaceItemView(indexOfItem(10), 9);
		}
	}
	
	/**
	 * Inflates one card from a luckItems row. The type is stored as a tag on both the picture and
	 * the buy button, so each click listener and indexOfItem can get it back. A discountInfo of 0
	 * hides the discount badge; any other value is used as its image and set animating. When
	 * hotInfo is false the hot badge is hidden.
	 */
	private View createItemView(int type,int backgrounTitle, int background, int buy, int discountInfo, boolean hotInfo) {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
	    View itemView = inflater.inflate(R.layout.luck_item_view, null);
		
		ImageView2 title_backgroundView = (ImageView2)itemView.findViewById(R.id.luck_item_title);
		title_backgroundView.setBackgroundResource(backgrounTitle);
	    
		ImageView2 imageView = (ImageView2)itemView.findViewById(R.id.luck_item_content);
		imageView.setBackgroundResource(background);
		// The tag is a boxed Integer: the listeners parse it back through toString, and
		// indexOfItem compares it with equals.
		imageView.setTag(type);
		imageView.setOnClickListener(new ItemClickListener());
		
		ImageView2 priceView = (ImageView2)itemView.findViewById(R.id.luck_item_button_price);
		priceView.setBackgroundResource(buy);
		View btn = itemView.findViewById(R.id.luck_item_button);
		btn.setTag(type);
		// Each card gets its own listener instances, and the type travels only on the view tag.
		btn.setOnClickListener(new BuyClickListener());
		
		View discountInfoView = itemView.findViewById(R.id.luck_item_discount_info);
		if(discountInfo != 0) {
			discountInfoView.setBackgroundResource(discountInfo);
			discountInfoView.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.guide_tran_anim_anger));
		} else {
			discountInfoView.setVisibility(View.GONE);
		}
		
		if(!hotInfo) {
			itemView.findViewById(R.id.luck_item_hot_info).setVisibility(View.GONE);
		}
		
		return itemView;
	}

    /**
     * Set by showRewardDialog. While it is true, taps on a picture open no further preview. It is
     * static, so all LuckPage instances share it, and this class only ever sets it to true.
     */
    public static boolean dialogShown = false;
    /**
     * Shows what a gift contains without buying it.
     */
    class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            if(!LuckPage.dialogShown) {
                // The tag was stored as an Integer in createItemView, so toString followed by
                // parseInt gives back the type.
                final int type = Integer.parseInt(arg0.getTag().toString());
                final SoundManager soundManager = SoundManager.getInstance();
                soundManager.playSound(R.raw.voice_btn_click);
                showRewardDialog(toRewardMaps(getRewardList(type)), type);
            }
        }
    }

    /**
     * Refuses a repeat purchase, with a toast, when the type is 1, 4, 5, 9 or 10 and its owned
     * flag is set. Every other case goes straight to buyItem.
     */
    class BuyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
			final int type = Integer.parseInt(arg0.getTag().toString());
			final SoundManager soundManager = SoundManager.getInstance();
			soundManager.playSound(R.raw.voice_btn_click);

            if(((type == 1 && PlayerInfo.getInstance().gift_payItem1) ||
                    (type == 4 && PlayerInfo.getInstance().gift_payItem4) ||
                    (type == 5 && PlayerInfo.getInstance().gift_payItem5) ||
                    (type == 9 && PlayerInfo.getInstance().gift_payItem9) ||
                    (type == 10 && PlayerInfo.getInstance().gift_payItem10))) {
                Toast.makeText(mainActivity, "You already have!", Toast.LENGTH_SHORT).show();
            } else {
                buyItem(type);
            }
		}
    }

    /**
     * The LuckPayResult keeps this page and the type, so its release method can grant the gift and
     * move this page's card.
     */
    protected void buyItem(int type) {
        PayResult result = new LuckPayResult(this, type);
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        // The pay item id comes from getPayItemId, which returns -1 for types outside 1 to 10.
        Fee.getInstance().pay(mainActivity, getPayItemId(type), result, Fee.PositionType.NONE);
    }

    /**
     * Moves the card to the bought slot for types 1, 4, 5, 9 and 10; any other type leaves the
     * strip as it is. The second argument is the luckItems row, which is the type minus one.
     */
    protected void refreshItemSlot(int type) {
        if(type == 1) {
            replaceItemView(indexOfItem(type), 0);
        } else if(type == 4) {
            replaceItemView(indexOfItem(type), 3);
        } else if(type == 5) {
            replaceItemView(indexOfItem(type), 4);
        } else if(type == 9) {
            replaceItemView(indexOfItem(type), 8);
        } else if(type == 10) {
            replaceItemView(indexOfItem(type), 9);
        }
    }

    /**
     * Maps gift types 1 to 10 onto consecutive pay ids in the same order; any other type returns
     * -1.
     */
    public static int getPayItemId(int type) {
        int payItemId = -1;

        switch(type) {
            case 1:
                payItemId = 334;
                break;
            case 2:
                payItemId = 335;
                break;
            case 3:
                payItemId = 336;
                break;
            case 4:
                payItemId = 337;
                break;
            case 5:
                payItemId = 338;
                break;
            case 6:
                payItemId = 339;
                break;
            case 7:
                payItemId = 340;
                break;
            case 8:
                payItemId = 341;
                break;
            case 9:
                payItemId = 342;
                break;
            case 10:
                payItemId = 343;
                break;
        }

        return payItemId;
    }

    /**
     * The flag is set after show(), and it blocks further previews through ItemClickListener.
     */
    protected void showRewardDialog(ArrayList<Map<String, String>> rewards, int type) {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        new GiftDialog.GiftDialogBase(mainActivity, rewards, type).create().show();
        dialogShown = true;
    }

    /**
     * Applies a bought gift to the player. After the switch, whatever the type, it registers the
     * dialog entries chosen, saves the player and refreshes the money display. Types 1 to 5, 9 and
     * 10 also set their owned flag, which refreshItems and BuyClickListener read. Types 6 to 8
     * only add items, set no flag, and so can be bought again.
     */
    public static void grantPurchase(int type) {
    	MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        DialogEntry[] dialogEntries = null;
        switch(type){
            case 1:
                PlayerInfo.getInstance().rentCar(mainActivity, 2);
                GameInterface.addItem(EItemType.E_C_MOD_CARD, 2, 0);
                dialogEntries = new DialogEntry[] {new DialogEntry(353, 2)};
                PlayerInfo.getInstance().gift_payItem1 = true;
                break;
            case 2:
                GameInterface.setStage(3000);
                PlayerInfo.getInstance().rentCar(mainActivity, 5);
                dialogEntries = new DialogEntry[] {new DialogEntry(353, 5)};
                PlayerInfo.getInstance().gift_payItem2 = true;
                break;
            case 3:
                GameInterface.setStage(3000);
                PlayerInfo.getInstance().rentCar(mainActivity, 6);
                dialogEntries = new DialogEntry[] {new DialogEntry(353, 6)};
                PlayerInfo.getInstance().gift_payItem3 = true;
                break;
            case 4:
                PlayerInfo.getInstance().unlockCharacterById(1, mainActivity);
                unlockItem(EItemType.ECROSSBOW);
                dialogEntries = new DialogEntry[] {new DialogEntry(352, 1)};
                PlayerInfo.getInstance().gift_payItem4 = true;
                break;
            case 5:
                PlayerInfo.getInstance().unlockCharacterById(2, mainActivity);
                unlockItem(EItemType.ECOBWEB);
                dialogEntries = new DialogEntry[] {new DialogEntry(352, 2)};
                PlayerInfo.getInstance().gift_payItem5 = true;
                break;
            // Item packs 6, 7 and 8 unlock weapons and add 15, 30 or 88 of each card, the same
            // counts as their reward tables list.
            case 6:
                Util.unlockWeaponItems();
                grantKeepCards(15);
                break;
            case 7:
                Util.unlockWeaponItems();
                grantKeepCards(30);
                break;
            case 8:
                Util.unlockWeaponItems();
                grantKeepCards(88);
                break;
            case 9:
                GameInterface.setStage(15000);
                PlayerInfo.getInstance().rentCar(mainActivity, 7);
                dialogEntries = new DialogEntry[] {new DialogEntry(353, 7)};
                PlayerInfo.getInstance().gift_payItem9 = true;
                break;
            case 10:
                Util.unlockWeaponItems();
                Util.saveAllCars(mainActivity);
                Util.refreshSecondaryInfos(mainActivity);
                grantKeepCards(28);
                dialogEntries = new DialogEntry[] {new DialogEntry(360, -1)};
                PlayerInfo.getInstance().gift_payItem10 = true;
                break;
        }
        // Registration happens once after the switch, so every branch shares this step.
        DialogManager.getInstance().register(dialogEntries);
        // Saving after all changes means the owned flags set above are stored together with the
        // granted goods.
        Init.saveCurrentPlayer(mainActivity);
        Util.updateMoneyAndStars(mainActivity);
    }

    /**
     * Adds the same count to each of seven item types. Example: type 6 calls this with 15,
     * matching the 15 "All Items" and 15 "Save Card" in itemPack15.
     */
    public static void grantKeepCards(int count) {
        GameInterface.addItem(EItemType.EITEM_KEEP_CARD, count, 0);
        GameInterface.addItem(EItemType.ETHUNDER, count, 0);
        GameInterface.addItem(EItemType.EDEFENSE, count, 0);
        GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, count, 0);
        GameInterface.addItem(EItemType.EGEAR, count, 0);
        GameInterface.addItem(EItemType.EARMOR, count, 0);
        GameInterface.addItem(EItemType.ENITROGEN_INTENSIFY, count, 0);
    }
    
	/**
	 * Clears the lock on every ItemDefine of the given type in the player's list. Entries already
	 * unlocked are left alone, and a type with no entry changes nothing.
	 */
	public static void unlockItem(EItemType itemType) {
		final PlayerInfo.Info info = PlayerInfo.getInstance();
		for(int i = 0; i < info.itemDefines.size(); i++) {
			ItemDefine itemDefine = info.itemDefines.get(i);
			if(itemDefine.getType() == itemType) {
				if(itemDefine.mLock) {
					itemDefine.setLock(false);
				}
			}
		}
	}
	
	/**
	 * A linear search over the cards by buy-button tag; the boxed Integer tag equals the autoboxed
	 * type. Returns -1 when no card carries the type.
	 */
	protected int indexOfItem(int type) {
		for(int i = 0; i < itemContainer.getChildCount(); i++) {
			View itemView = itemContainer.getChildAt(i);
			if(itemView.findViewById(R.id.luck_item_button).getTag().equals(type)) {
				return i;
			}
		}
		return -1;
	}
	
	// Moves the item to the end of the list and shows it as bought
	protected void replaceItemView(int index, int itemIndex) {
		// index must be a valid child position, as returned by indexOfItem; itemIndex is the
		// luckItems row for the gift.
		itemContainer.removeViewAt(index);
		itemContainer.addView(createItemView(luckItems[itemIndex][0], luckItems[itemIndex][1], luckItems[itemIndex][2], luckItems[itemIndex][3], luckItems[itemIndex][4], luckItems[itemIndex][5] != 0));
		itemContainer.requestLayout();
		// The card just added is always the last child, so the next three lines disable its buy
		// button and show the bought mark on it.
		itemContainer.getChildAt(itemContainer.getChildCount()-1).findViewById(R.id.luck_item_button).setClickable(false);
		itemContainer.getChildAt(itemContainer.getChildCount()-1).findViewById(R.id.luck_item_button).setEnabled(false);
		itemContainer.getChildAt(itemContainer.getChildCount()-1).findViewById(R.id.luck_item_hasBuy).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View clickView) {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		super.onClick(clickView);
		if(clickView.getTag().equals("back")) {
			super.onBackPressed(originPage);
		}else if("store".equals(clickView.getTag()) || "storeBuyGolde".equals(clickView.getTag())) {
			mainActivity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
		} else if("clickRight".equals(clickView.getTag())) {
			scrollRight();
		} else if("clickLeft".equals(clickView.getTag())) {
			scrollLeft();
		}
	}
	
	@Override
	protected void setOriginPage(MainActivity.EPAGE ePage) {
		originPage = ePage;
	}
	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return originPage;
	}

	/**
	 * Returns the reward table for types 1 to 10 and null for any other type.
	 */
	public static String[][] getRewardList(int type) {
		String[][] reward = null;
		
		switch(type) {
		case 1:
			reward = rewardsTier1;
			break;
		case 2:
			reward = rewardsTier2;
			break;
		case 3:
			reward = rewardsTier3;
			break;
		case 4:
			reward = wongPack;
			break;
		case 5:
			reward = viroPack;
			break;
		case 6:
			reward = itemPack15;
			break;
		case 7:
			reward = itemPack30;
			break;
		case 8:
			reward = itemPack88;
			break;
		case 9:
			reward = goldKnightPack;
			break;
		case 10:
			reward = fullPack;
			break;
		}
		
		return reward;
	}

	/**
	 * Makes one map per row, with the keys name, count and probability. probability is always the
	 * text "false", and the order of the rows is kept.
	 */
	public static ArrayList<Map<String, String>> toRewardMaps(String[][] rewardList) {
		ArrayList<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		
		for(int i = 0; i < rewardList.length; i++) {
			final Map<String, String> map = new HashMap<String, String>();
			map.put("name", rewardList[i][0]);
			map.put("count", rewardList[i][1]);
			map.put("probability", "false");
			mapList.add(map);
		}
		
		return mapList;
	}
	
	private void scrollRight() {	
		// From API level 11 the strip scrolls smoothly, while older versions jump. Posting the
		// task runs the scroll through the view's message queue.
		if (Build.VERSION.SDK_INT >= 11) {
			scrollView.post(new SmoothScrollRightTask(this));
		} else {
			scrollView.post(new ScrollRightTask(this));
		}
	}
	
	private void scrollLeft() {
		if (Build.VERSION.SDK_INT >= 11) {
			scrollView.post(new SmoothScrollLeftTask(this));
		} else {
			scrollView.post(new ScrollLeftTask(this));
		}
	}

	/**
	 * Finds the scroll buttons and arrow images on the activity. The flashing only starts when
	 * both arrow images exist.
	 */
	private void initArrows() {
		final MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		leftButton = mainActivity.findViewById(R.id.select_luck_left);
		rightButton = mainActivity.findViewById(R.id.select_luck_right);
		rightArrow = (ImageView) mainActivity.findViewById(R.id.luck_arrow_right);
		leftArrow = (ImageView) mainActivity.findViewById(R.id.luck_arrow_left);
		if(rightArrow != null && leftArrow != null) {
			Util.startFlashAnimation(mainActivity, rightArrow, leftArrow);
		}
	}
	
	/**
	 * Hides the left button at scroll 0 and the right button at the far end, which is the content
	 * width minus the viewport width. Example: 2000 px of content in an 800 px view ends at 1200,
	 * where only the left button shows. Between the two ends both buttons show.
	 */
	private void updateArrows() {
		View view = scrollView.getChildAt(0);
		if (scrollView.getScrollX() == 0) {
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		} else if (scrollView.getScrollX() == (view.getWidth() - scrollView.getWidth())) {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		// Re-enables the hint dialog and updates the money display each time the page returns to
		// the front.
		mEnableHintDialog = true;
		Util.updateMoneyAndStars(mainActivity);
	}

	@Override
	protected MainActivity.EPAGE getCurrentPage() {
		return currentPage;
	}
}
