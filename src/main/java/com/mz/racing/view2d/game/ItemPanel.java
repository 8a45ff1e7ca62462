/*
 * Drives the race HUD's item buttons: an equipped utility item, an equipped weapon and a temporary
 * picked-up item, all found by id inside the one root view passed in. The constructor reads the
 * player's equip list, binds icons and click listeners, then hides the buttons; the click
 * listeners call back into onItemUsed, which checks per-slot ready flags before sending a use
 * message through RaceLauncher. Cooldown progress arrives through updateCooldown, which clips each
 * slot's overlay and flips those flags. onPickup fills the pickup slot and, while the pickup
 * tutorial is unfinished, a guide overlay that hideAll later clears.
 */
package com.mz.racing.view2d.game;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemContext;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class ItemPanel {
	
	/**
	 * Order matters: index 0 is defense, 1 thunder and 2 the air vehicle, matching the lookups in
	 * bindViews.
	 */
	protected static final int[] itemIcons = new int[] { R.drawable.game_item_defense,
		R.drawable.game_item_thunder, R.drawable.game_item_mav };
	
	/**
	 * Index 0 is claw, 1 cobweb and 2 crossbow, matching bindViews.
	 */
	protected static final int[] weaponIcons = new int[] { R.drawable.game_weapon_claw,
		R.drawable.game_weapon_cobweb, R.drawable.game_weapon_crossbow };
	
	View rootView;
	
	/**
	 * Top of the ClipDrawable level range, where 10000 shows the whole overlay and 0 shows none.
	 */
	private final int maxLevel = 10000;
	protected EItemType equipType = EItemType.ENONE;
	protected EItemType weaponType = EItemType.ENONE;
	protected EItemType pickupType = EItemType.ENONE;
	
	/**
	 * Ready flags start true, so a slot can be used before any cooldown report arrives;
	 * updateCooldown clears and restores them.
	 */
	private boolean equipReady = true;
	private boolean pickupReady = true;
	private boolean weaponReady = true;
	
	protected ImageView equipItemBtn;
	protected ImageView weaponItemBtn;
	protected RelativeLayout pickupItem;
	protected TextView equipCountText;
	protected View itemCooldown;
	private EquipItemInfo.EquipItem[] equipItems;
	
	/**
	 * Set once when the panel is built, from the guide progress at that moment; onItemUsed only
	 * ever clears it.
	 */
	private boolean guideFirstTime =
			PlayerInfo.getInstance().mGuideProgress <= 1;
	private RelativeLayout2 guidePickupItem;
	private RelativeLayout2 guidePickupAnim;
	private ImageView2 guidePickupItemAnim;
	
	ItemPanel(View rootView) {
		this.rootView = rootView;
		equipItems = GameSession.getInstance().getPlayerData().getEquipInfo().getItemArray();
		// bindViews must run before bindListeners, because the listeners are attached to the
		// button fields that bindViews fills.
		bindViews();
		bindListeners();
		// Buttons start hidden and unclickable until a later call passes true.
		setItemsVisible(false);
		refreshEquipCount();
	}
	
	void setItemsVisible(boolean visible) {
		// Re-reads the equip list on each call, so items unlocked since construction are included;
		// unlike bindViews, hidden items are not skipped here.
		equipItems = GameSession.getInstance().getPlayerData().getEquipInfo().getItemArray();
		
		for (int i = 0; i < equipItems.length; i++) {
			// 如果这种道具没有解锁，则不实例化
			if (equipItems[i].mEnable) {
				EItemType type = ItemManager.getItemType(equipItems[i].mID);
				if (ItemManager.isUtilityType(type)) {
					rootView.findViewById(R.id.eqiup_item).setVisibility(
							visible ? View.VISIBLE : View.INVISIBLE);
					rootView.findViewById(R.id.eqiup_item).setClickable(visible);
				}
				if (ItemManager.isWeaponType(type)) {
					rootView.findViewById(R.id.weapon_item).setVisibility(
							visible ? View.VISIBLE : View.INVISIBLE);
					rootView.findViewById(R.id.weapon_item).setClickable(visible);
				}
			}
		}
		
	}
	
	void onReset() {
	}
	
	/**
	 * Turns off all three slots regardless of their ready flags.
	 */
	void disableButtons() {
		
		equipItemBtn.setEnabled(false);
		equipItemBtn.setClickable(false);
		
		weaponItemBtn.setEnabled(false);
		weaponItemBtn.setClickable(false);
		
		pickupItem.setEnabled(false);
		pickupItem.setClickable(false);
		
	}
	
	/**
	 * Turns all three slots back on without checking the ready flags; canUse still refuses a
	 * cooling slot when clicked.
	 */
	void enableButtons() {
		
		equipItemBtn.setEnabled(true);
		equipItemBtn.setClickable(true);
		
		weaponItemBtn.setEnabled(true);
		weaponItemBtn.setClickable(true);
		
		pickupItem.setEnabled(true);
		pickupItem.setClickable(true);
		
	}
	
	void updateCooldown(int itemId, int percent) {
		// Maps progress to a clip level: percent 30 gives 10000 * 0.7 = 7000, so 70% of the
		// overlay still covers the icon, and percent 100 gives 0.
		int level = (int) (maxLevel * (1f - 0.01f * percent));
		EItemType type = ItemManager.getItemType(itemId);
		// This adoption runs even for percent 0, so the first enabled utility item reported
		// becomes the equip slot if none was bound.
		if (ItemManager.isUtilityType(type) && equipType == EItemType.ENONE // 没有装备
				&& GameSession.getInstance().getPlayerData().getEquipInfo().isTypeEnable(type)) { // 被开放
			equipType = type;
			
		}
		// A report of 0 percent changes no overlay.
		if (ItemManager.isUtilityType(type) && percent != 0) {
			if (equipType == type) {
				ImageView cooldownView = (ImageView) rootView
						.findViewById(R.id.eqiup_item_cooldown);
				if (cooldownView != null) {
					cooldownView.setVisibility(View.VISIBLE);
					((ClipDrawable) cooldownView.getBackground()).setLevel(level);
					equipReady = false;
					// On reaching 100 the slot becomes ready again and the overlay is hidden,
					// overriding the lines just above.
					if (percent >= 100) {
						equipReady = true;
						cooldownView.setVisibility(View.INVISIBLE);
					}
				}
			}
			// A utility type can match both the equip slot and the pickup slot, in which case both
			// overlays are updated by the same report.
			if (pickupType == type) {
				// Once the pickup tutorial is done the normal pickup overlay is used and
				// pickupReady tracks it; before that, only the guide overlay and its clickability
				// change.
				if (PlayerInfo.getInstance().mGuideProgress_PickupItem) {
					if (itemCooldown != null) {
						if (percent >= 100) {
							itemCooldown.setVisibility(View.INVISIBLE);
							pickupItem.setClickable(true);
							pickupReady = true;
						} else {
							((ClipDrawable) itemCooldown.getBackground()).setLevel(level);
							itemCooldown.setVisibility(View.VISIBLE);
							pickupItem.setClickable(false);
							pickupReady = false;
						}
					}
				} else {
					View guideLayout = rootView
							.findViewById(R.id.guide_pickup_item);
					View cooldownView = guideLayout.findViewById(R.id.guide_item_cooldown);
					if (cooldownView != null) {
						if (percent >= 100) {
							cooldownView.setVisibility(View.INVISIBLE);
							guideLayout.setClickable(true);
						} else {
							((ClipDrawable) cooldownView.getBackground()).setLevel(level);
							cooldownView.setVisibility(View.VISIBLE);
							guideLayout.setClickable(false);
						}
					}
				}
			}
		} else if (ItemManager.isWeaponType(type) && percent != 0) {
			// Any weapon id updates the single weapon overlay, without comparing it to weaponType.
			ImageView cooldownView = (ImageView) rootView
					.findViewById(R.id.weapon_item_cooldown);
			if (cooldownView != null) {
				cooldownView.setVisibility(View.VISIBLE);
				((ClipDrawable) cooldownView.getBackground()).setLevel(level);
				weaponReady = false;
				if (percent >= 100) {
					weaponReady = true;
					cooldownView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * A ready button always clears the first-time flag, even with no stock; an item is sent only
	 * when stock remains, a weapon (never used up) whenever it is ready.
	 */
	public void onItemUsed(EItemType type) {
		if (canUse(type)) {
			if (ItemManager.isWeaponType(type) || hasStock(type)) {
				sendUse(type);
			}
			if (guideFirstTime) {
				guideFirstTime = false;
			}
		}
	}
	
	/**
	 * Reads the live count, not the mNum captured in the equip list.
	 */
	private boolean hasStock(EItemType type) {
		return GameInterface.getItemCount(type) > 0;
	}
	
	private void bindListeners() {
		// Only enabled, unhidden items get a listener; if several utility or weapon items qualify,
		// the last one in the array sets the slot type and listener.
		for (int i = 0; i < equipItems.length; i++) {
			if (equipItems[i].mEnable) {
				EItemType type = ItemManager.getItemType(equipItems[i].mID);
				if (!equipItems[i].mbHiden && ItemManager.isUtilityType(type)) {
					equipType =  type;
					equipItemBtn.setOnClickListener(new EquipClickListener(this, equipType));
					// Left unclickable until setItemsVisible(true) or enableButtons is called.
					equipItemBtn.setClickable(false);
				} else if (!equipItems[i].mbHiden && ItemManager.isWeaponType(type)) {
					weaponType =  type;
					weaponItemBtn.setOnClickListener(new WeaponClickListener(this, weaponType));
					weaponItemBtn.setClickable(false);
				}
			}
		}
		// The pickup and energy buttons get listeners whatever items are equipped.
		pickupItem.setOnClickListener(new PickupClickListener(this));
		
		rootView.findViewById(R.id.energy_btn).setOnClickListener(new EnergyClickListener(this));
	}
	
	private void bindViews() {
		equipItemBtn = (ImageView) rootView.findViewById(R.id.eqiup_item);
		weaponItemBtn = (ImageView) rootView.findViewById(R.id.weapon_item);
		pickupItem = (RelativeLayout) rootView.findViewById(R.id.pickup_item);
		itemCooldown = pickupItem.findViewById(R.id.item_cooldown);
		for (int i = 0; i < equipItems.length; i++) {
			// 如果这种道具没有解锁，则不实例化
			if (equipItems[i].mEnable) {
				EItemType type = ItemManager.getItemType(equipItems[i].mID);
				if (!equipItems[i].mbHiden && ItemManager.isUtilityType(type)) {
					// The icon is chosen by the item's mType, while the slot it goes to is decided
					// by the type looked up from mID.
					if (equipItems[i].mType == EItemType.EDEFENSE) {
						equipItemBtn.setBackgroundResource(itemIcons[0]);
					} else if (equipItems[i].mType ==  EItemType.ETHUNDER) {
						equipItemBtn.setBackgroundResource(itemIcons[1]);
					} else if (equipItems[i].mType ==  EItemType.EMICRO_AIR_VEHICLE) {
						equipItemBtn.setBackgroundResource(itemIcons[2]);
					}
				}
				if (!equipItems[i].mbHiden && ItemManager.isWeaponType(type)) {
					if (equipItems[i].mType == EItemType.ECLAW) {
						weaponItemBtn.setBackgroundResource(weaponIcons[0]);
					} else if (equipItems[i].mType ==  EItemType.ECOBWEB) {
						weaponItemBtn.setBackgroundResource(weaponIcons[1]);
					} else if (equipItems[i].mType ==  EItemType.ECROSSBOW) {
						weaponItemBtn.setBackgroundResource(weaponIcons[2]);
					}
				}
			}
		}
	}
	
	public void hideAll() {
		pickupItem.setVisibility(View.INVISIBLE);
		// The guide views stay null until showGuidePickup has run, hence the checks.
		if (guidePickupItem != null) {
			guidePickupItem.setVisibility(View.INVISIBLE);
		}
		if (guidePickupAnim != null) {
			guidePickupAnim.setVisibility(View.INVISIBLE);
		}
		if (guidePickupItemAnim != null) {
			guidePickupItemAnim.clearAnimation();
		}
	}
	
	/**
	 * Types that are neither utility nor weapon are always refused.
	 */
	private boolean canUse(EItemType type) {
		if (ItemManager.isUtilityType(type)) {
			return equipReady;
		} else if (ItemManager.isWeaponType(type)) {
			return weaponReady;
		} else {
			return false;
		}
	}
	
	public void refreshEquipCount() {
		equipCountText = (TextView) rootView.findViewById(R.id.eqiup_count);
		equipItems = GameSession.getInstance().getPlayerData().getEquipInfo().getItemArray();
		// All matching utility items write into the same text view, so the last one in the array
		// shows its count.
		for (int i = 0; i < equipItems.length; i++) {
			if (equipItems[i].mEnable) {
				EItemType type = ItemManager.getItemType(equipItems[i].mID);
				if (ItemManager.isUtilityType(type)) {
					if (equipItems[i].mType == EItemType.EDEFENSE
							|| equipItems[i].mType ==  EItemType.ETHUNDER
							|| equipItems[i].mType ==  EItemType.EMICRO_AIR_VEHICLE) {
						equipCountText.setText(new StringBuilder().append(equipItems[i].mNum)
								.toString());
					}
				}
			}
		}
	}
	
	public void refreshCount(int itemId) {
		equipCountText = (TextView) rootView.findViewById(R.id.eqiup_count);
		EItemType type = ItemManager.getItemType(itemId);
		// Shows the current count from GameInterface rather than the stored equip data.
		equipCountText.setText(new StringBuilder().append(GameInterface.getItemCount(type))
				.toString());
	}
	
	public EItemType getEquipType() {
		return equipType;
	}
	
	/**
	 * Goes through the same ready and stock checks as a click on the equip button.
	 */
	public void useEquip() {
		onItemUsed(equipType);
	}
	
	public void onPickup(int itemId) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		ItemDefine itemDefine = GameInterface.getItemDefineById(itemId);
		if (itemDefine != null) {
			pickupType = itemDefine.getType();
		} else {
			pickupType = EItemType.ENONE;
		}
		boolean isValidPickup = true;
		// Only thunder, the air vehicle and defense can fill the pickup slot; any other type
		// leaves the slot as it was.
		switch (pickupType) {
		
		case ETHUNDER:
			pickupItem.findViewById(R.id.pickup_item_img).setBackgroundResource(
					R.drawable.game_item_thunder);
			break;
		case EMICRO_AIR_VEHICLE:
			pickupItem.findViewById(R.id.pickup_item_img).setBackgroundResource(
					R.drawable.game_item_mav);
			break;
		case EDEFENSE:
			pickupItem.findViewById(R.id.pickup_item_img).setBackgroundResource(
					R.drawable.game_item_defense);
			break;
		default:
			isValidPickup = false;
			break;
		}
		if (isValidPickup) {
			pickupItem.setVisibility(View.VISIBLE);
			pickupItem.setClickable(true);
			pickupItem.findViewById(R.id.pickup_item_light).startAnimation(
					AnimationUtils.loadAnimation(activity, R.anim.rotate_left));
			// The guide overlay appears on each valid pickup until the pickup tutorial is marked
			// done.
			if (!PlayerInfo.getInstance().mGuideProgress_PickupItem) {
				showGuidePickup();
				rootView.findViewById(R.id.guide_pickup_item).setClickable(true);
			}
		} else {
			// Clearing the type keeps updateCooldown from treating a rejected pickup as the
			// current one.
			pickupType = EItemType.ENONE;
		}
	}
	
	protected void showGuidePickup() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		// Views are kept in fields so hideAll can hide them and stop the animation later.
		guidePickupItem = (RelativeLayout2) rootView.findViewById(R.id.guide_pickup_item);
		guidePickupItem.setVisibility(View.VISIBLE);
		guidePickupAnim = (RelativeLayout2) rootView.findViewById(R.id.guide_pickup_anim);
		guidePickupAnim.setVisibility(View.VISIBLE);
		guidePickupItemAnim = (ImageView2) rootView.findViewById(R.id.guide_pickup_item_anim);
		guidePickupItemAnim.setVisibility(View.VISIBLE);
		// An unmatched type leaves the guide image from the previous pickup in place.
		switch (pickupType) {
		
		case ETHUNDER:
			rootView.findViewById(R.id.guide_pickup_item_img).setBackgroundResource(
					R.drawable.game_item_thunder);
			break;
		case EMICRO_AIR_VEHICLE:
			rootView.findViewById(R.id.guide_pickup_item_img).setBackgroundResource(
					R.drawable.game_item_mav);
			break;
		case EDEFENSE:
			rootView.findViewById(R.id.guide_pickup_item_img).setBackgroundResource(
					R.drawable.game_item_defense);
			break;
		default:
			break;
		}
		rootView.findViewById(R.id.guide_pickup_item_anim).startAnimation(
				AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
		rootView.findViewById(R.id.guide_pickup_item).setOnClickListener(new GuidePickupClickListener(this));
		
	}
	
	private void sendUse(EItemType type) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		ItemContext ictx = new ItemContext();
		ictx.itemId = ItemManager.getItemId(type);
		// One unit per use; the player data is saved right after the message is sent.
		ictx.quantity = 1;
		RaceLauncher.sendItemUse(ictx);
		Init.saveCurrentPlayer(activity);
	}
	
	/**
	 * Sends the same message as sendUse but with quantity 0, and does not save the player.
	 */
	final void sendCancel(EItemType type) {
		ItemContext ictx = new ItemContext();
		ictx.itemId = ItemManager.getItemId(type);
		ictx.quantity = 0;
		RaceLauncher.sendItemUse(ictx);
	}
	
}
