/*
 * Runs the car selection screen: it inflates its layout, draws the chosen car's attribute bars,
 * price, lock and enhance controls, and turns clicks and swipes into buying, renting, upgrading or
 * page switches. Most state lives in the shared PlayerInfo singleton, whose CAR_ID is the selected
 * car; setCarIndex writes it and the update methods read it back, so selectCar and refreshPage set
 * it before redrawing. A numeric guide progress in PlayerInfo decides which tutorial overlay,
 * guide dialog or forced car appears, and onClick checks those overlays before normal tag
 * dispatch. onUpdate runs each frame to time animations, lift the initial click lock and retry the
 * guide check.
 */
package com.mz.racing.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.app.res.R;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.StringUtil;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.debug.DebugLog;
import com.mz.pay.Fee;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.report.ReportEvents;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.dialog.AdTipsDialog;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.dialog.GuideDialog;
import com.mz.racing.view2d.dialog.NewPlayerDialog;
import com.mz.racing.view2d.dialog.UpdateDialog;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.shop.ShopPage;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.threed.jpct.SimpleVector;

import java.util.Iterator;

public class SelectCar extends BasePage {
	/**
	 * Picks which icon family getCardIcon returns for a grade: rent cards for cars not yet owned,
	 * upgrade cards for owned cars.
	 */
	public enum CardType {
		FREE_UPGRADE, RENT
	}

	/**
	 * Loaded only when null in onCreate, so one instance is kept across page recreations and
	 * replayed on the ad image every 2000 ms by updateAdAnim.
	 */
	private Animation adAnim;
	/**
	 * Same reuse rule as adAnim; updateZoomAnim replays it every 2000 ms on the duobao image or on
	 * its guide copy.
	 */
	private Animation zoomAnim;
	/**
	 * Reloaded on each onCreate and shared by all three attribute light groups in
	 * setAttributeLight.
	 */
	private Animation starAnim;
	/**
	 * Replayed by onUpdate each time randomEnemiesTimer runs out while the random enemies cooldown
	 * is active.
	 */
	private Animation randomEnemiesAnim;
	/**
	 * Kept equal to PlayerInfo CAR_ID by setCarIndex; the arrow handlers step it by one, staying
	 * between 0 and the last index of Init.carList.
	 */
	private int carIndex;
	private View randomEnemiesButton;
	/**
	 * Marked dirty before each car change so the attribute panel redraws for the new car.
	 */
	private RelativeLayout2 attributeLayout;
	/**
	 * Passed as the source page to onSwitch when this screen opens another page.
	 */
	private MainActivity.EPAGE currentPage = MainActivity.EPAGE.PAGE_SELECT_CAR;

	/**
	 * CAR_ID when the page was created; onBackClick falls back to it when the browsed car is not
	 * available, and checkGuideProgress uses it to see whether the player started on the last car.
	 */
	private int initialCarId;

	/**
	 * Set by a successful enhance; updateAttributes clears it and plays the enhance tips and
	 * lights once.
	 */
	boolean upgradeDone;

	/**
	 * Page that opened this one, set through setOriginPage; onBackClick and switchToSelectMap
	 * return there and then clear it.
	 */
	private MainActivity.EPAGE originPage;

	/**
	 * Only the step 4 guide dialog is stored here, so onDestroy can cancel it if it is still open.
	 */
	GuideDialog guideDialog;

	boolean flagReady = true;
	
	/**
	 * Milliseconds gathered since the last zoom replay; reset to 0 at 2000 or more.
	 */
	private long zoomAnimTimer;
	private long adTimer;
	/**
	 * Counts down from 4000 ms while the random enemies button is shown; starts at 0, so the first
	 * frame of a cooldown plays the animation at once.
	 */
	private long randomEnemiesTimer;
	
	private final long guideDelay = 2000;

	/**
	 * False while a tutorial overlay waits for its own button; onLeftClick, onRightClick and both
	 * swipe handlers ignore input then.
	 */
	private boolean tutorialClickable = true;

	/**
	 * Snapshot of the ad watch count taken by updateAdButton to choose the number images.
	 */
	private int adWatchCount = 0;
	/**
	 * Snapshot of the ad reward count, compared with adWatchCount in updateAdButton.
	 */
	private int adRewardStage = 0;

	/**
	 * Clicks start disabled; onCreate sets mCreate and mOnClickDelay, and onUpdate clears
	 * mDisableOnClick once mTime passes 1000 ms.
	 */
	public SelectCar() {
		mDisableOnClick = true;
		mOnlyReplyGuideClick = false;
		mEnableAnimation = true;
	}

	/**
	 * Sends a "Tap Enhance" event with no extra data through the shared event reporter.
	 */
	private void reportEnhanceTap() {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		ReportManager.eventReporter.reportEvent(mainActivity, "Tap Enhance", null);
	}
	
	/**
	 * Reset in onCreate and set only at the end of a full checkGuideProgress pass, so the guide
	 * check runs once per page creation.
	 */
	private boolean guideChecked = false;
	
	/**
	 * With an origin page, returns there; if the browsed car is not available it first reverts
	 * CAR_ID to initialCarId, or to car 0 when that is not available either. Without one it goes
	 * to the main page and leaves CAR_ID for ensureCarAvailable in onDestroy.
	 */
	public void onBackClick(View view) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		if (originPage != null) {
			if (!Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
				if (Util.isCarAvailable(initialCarId)) {
					PlayerInfo.getInstance().CAR_ID = initialCarId;
				} else {
					PlayerInfo.getInstance().CAR_ID = 0;
				}
			}
			activity.onSwitch(null, originPage);
			originPage = null;
		} else {
			activity.onSwitch(null, MainActivity.EPAGE.PAGE_MAIN);
		}
	}

	/**
	 * At guide progress 6 any arrow press jumps straight to the last car; otherwise it steps one
	 * car left and does nothing at index 0.
	 */
	public void onLeftClick(View view) {
		if(!tutorialClickable) return;
		if (attributeLayout != null) {
			attributeLayout.setDirtyControl(true);
			attributeLayout.setDirty(true);
		}
		
		if (PlayerInfo.getInstance().mGuideProgress == 6) {
			skipToLastCar();
			return;
		}
		
		if (carIndex > 0) {
			selectCar(--carIndex);

		}
	}

	/**
	 * super.onUpdate runs first, then the hourly reward check, button animations, the click unlock
	 * and the retried guide check.
	 */
	@Override
	protected void onUpdate(long deltaMillis) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onUpdate(deltaMillis);

		Util.checkHourlyReward(activity);
		// While the cooldown holds, the button shows and replays its animation each time the
		// countdown falls to zero, then resets to 4000 ms; with 16 ms frames that is about every
		// 250 frames.
		if(Util.isRandomEnemiesCooldown()) {
			randomEnemiesButton.setVisibility(View.VISIBLE);
			randomEnemiesTimer -= deltaMillis;
			if(randomEnemiesTimer <= 0) {
				randomEnemiesTimer = 4000;
				randomEnemiesButton.startAnimation(randomEnemiesAnim);
			}
		} else {
			// Outside the cooldown the animation is cleared before hiding, so no replay keeps
			// running on an invisible button.
			randomEnemiesButton.clearAnimation();
			randomEnemiesButton.setVisibility(View.INVISIBLE);
		}

		updateZoomAnim(deltaMillis);
		updateAdAnim(deltaMillis);
		
		mTime += deltaMillis;
		// Lifts the click lock set up in onCreate once more than 1000 ms of updates have passed;
		// mOnClickDelay makes it happen only once per creation.
		if(mCreate && mOnClickDelay && mTime > 1000) {
			mDisableOnClick = false;
			mOnClickDelay = false;
		}
		
		// Retried every frame; it returns early until the plot dialog has finished and no shop
		// dialog is showing.
		checkGuideProgress();
	}

	/**
	 * Must run after onCreate has found randomEnemiesButton, because it attaches the listener
	 * straight to that view.
	 */
	public void bindClickListener() {
		View randomEnemiesView = randomEnemiesButton;
		randomEnemiesView.setOnClickListener(new SelectCarClickListener(this));
	}
	
	/**
	 * Restarts the blinking on both arrow pairs; it returns without change if any of the four
	 * arrow images is missing from the current layout.
	 */
	private void updateArrowAnimations() {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		
		ImageView rightArrow = (ImageView) mainActivity.findViewById(R.id.select_car_right_1);
		ImageView rightArrow2 = (ImageView) mainActivity.findViewById(R.id.select_car_right_2);
		ImageView leftArrow = (ImageView) mainActivity.findViewById(R.id.select_car_left_1);
		ImageView leftArrow2 = (ImageView) mainActivity.findViewById(R.id.select_car_left_2);
		
		if (rightArrow == null || leftArrow == null || rightArrow2 == null || leftArrow2 == null) {
			return;
		}
		
		startArrowBlink(mainActivity, rightArrow, rightArrow2);
		// The left pair is passed in reverse order, so its blink begins on left_2 rather than
		// left_1.
		startArrowBlink(mainActivity, leftArrow2, leftArrow);
	}
	
	/**
	 * Loads the same animation twice so each view has its own instance; each listener gets one
	 * view and the other animation, and the sequence starts with anim2 on the first view passed.
	 */
	private void startArrowBlink(Activity mainActivity, ImageView rightArrow, ImageView rightArrow2) {
		Animation anim1 = AnimationUtils.loadAnimation(mainActivity, R.anim.select_car_slide_alpha);
		Animation anim2 = AnimationUtils.loadAnimation(mainActivity, R.anim.select_car_slide_alpha);
		anim1.setAnimationListener(new ArrowBlinkListener(this, rightArrow, anim2));
		anim2.setAnimationListener(new SecondArrowBlinkListener(this, rightArrow2, anim1));
		rightArrow.startAnimation(anim2);
	}
	
	/**
	 * Called from onDestroy; returns when the activity or any arrow view is gone, since there is
	 * nothing to stop then.
	 */
	private void clearArrowAnimations() {
		Activity activity = GameInterface.getInstance().getMainActivity();
		if(activity == null) return;
		
		ImageView rightArrow = (ImageView) activity.findViewById(R.id.select_car_right_1);
		ImageView rightArrow2 = (ImageView) activity.findViewById(R.id.select_car_right_2);
		ImageView leftArrow = (ImageView) activity.findViewById(R.id.select_car_left_1);
		ImageView leftArrow2 = (ImageView) activity.findViewById(R.id.select_car_left_2);
		
		if (rightArrow == null || rightArrow2 == null || leftArrow == null || leftArrow2 == null) {
			return;
		}
		rightArrow.clearAnimation();
		rightArrow2.clearAnimation();
		leftArrow.clearAnimation();
		leftArrow2.clearAnimation();
	}
	
	/**
	 * Mirror of onLeftClick; the step is bounded by the last index of Init.carList, and guide
	 * progress 6 jumps to the last car.
	 */
	public void onRightClick(View view) {
		if(!tutorialClickable) return;
		if (attributeLayout != null) {
			attributeLayout.setDirtyControl(true);
			attributeLayout.setDirty(true);
		}
		
		if (PlayerInfo.getInstance().mGuideProgress == 6) {
			skipToLastCar();
			return;
		}
		
		if (carIndex < Init.carList.size() - 1) {
			selectCar(++carIndex);
		}
	}

	/**
	 * Moves to the last car, then, only if the right-arrow hint exists in the layout, hides every
	 * hint view and shows guide dialog 2; tutorialClickable stays false so arrows are ignored
	 * meanwhile.
	 */
	private void skipToLastCar() {
		carIndex = Init.carList.size() - 1;
		selectCar(carIndex);
		Activity activity = GameInterface.getInstance().getMainActivity();
		if (activity.findViewById(R.id.select_car_tutorial_right) != null) {
			activity.findViewById(R.id.select_car_tutorial_right).setVisibility(View.GONE);
	        
	        activity.findViewById(R.id.select_car_tutorial_right_1).clearAnimation();
	        activity.findViewById(R.id.select_car_tutorial_right_2).clearAnimation();

	        activity.findViewById(R.id.select_car_tutorial_18).clearAnimation();
	        activity.findViewById(R.id.select_car_tutorial_18).setVisibility(View.GONE);
	        
	        tutorialClickable = false;
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.GONE);
	        new GuideDialog.GuideDialogBuilder(activity, 2, new ReloadCarCallback(this)).build().show();
		}
	}

	/**
	 * Package-level entry that shows the attribute hint; that hint only appears when the last car
	 * is selected.
	 */
	final void openUpgradeSkills() {
		showTutorialAttribute(GameInterface.getInstance().getMainActivity());
	}

	/**
	 * Available cars continue to map selection; other cars go to a purchase, a reward package
	 * dialog or a recharge, chosen by buyability and Util.getCanBuy.
	 */
	public void onBuyClick(View view) {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// No branch returns early, so the view is re-enabled at the end on every path.
		view.setEnabled(false);
		
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().getCurrentCar();
		
		// packageId selects a reward package dialog, rechargeId a direct payment
		int packageId = -1;
		int rechargeId = 0;
		// An available car needs no purchase; isLoaded is set before leaving for the map or the
		// origin page.
		if(Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
			Init.isLoaded = true;
			switchToSelectMap();
		} else {
			// Cars that cannot be bought map fixed car ids to reward package ids; any other id
			// only gets a toast, and both ids stay unset.
			if(!carInfo.isBuyable()) {
				if (carInfo.getId() == 4) {
					packageId = 10;
				} else if (carInfo.getId() == 5) {
					packageId = 2;
				} else if (carInfo.getId() == 6) {
					packageId = 3;
				} else if (carInfo.getId() == 7) {
					packageId = 9;
				} else {
					Toast.makeText(activity, "Need more to unlock!", Toast.LENGTH_SHORT).show();
				}
			} else {
				// A buyable car goes to checkCarPurchase when any YES result is given; NEED_GOLD
				// maps cars 2 and 7 to packages and any other car to recharge id 330.
				Util.CAN_BUY canBuy = Util.getCanBuy(PlayerInfo.getInstance().CAR_ID);
				if (Util.CAN_BUY.YES_WITH_GOLD == canBuy || Util.CAN_BUY.YES_WITH_MONEY == canBuy || Util.CAN_BUY.YES_WITH_DIAMOND == canBuy) {
					checkCarPurchase(PlayerInfo.getInstance().CAR_ID);
				} else if (Util.CAN_BUY.NEED_GOLD == canBuy) {
					if (carInfo.getId() == 2) {
						packageId = 1;
					} else if (carInfo.getId() == 7) {
						packageId = 9;
					} else {
						rechargeId = 330;
					}
				}
			}
		}
		
		// A package id wins over a recharge id; with neither set, for example after the toast,
		// nothing more happens.
		if (packageId >= 0) {
			new CarPurchaseDialogCallback(this, activity, LuckPage.toRewardMaps(LuckPage.getRewardList(packageId)), packageId).create().show();
		} else if(rechargeId != 0) {
			Fee.getInstance().pay(activity, rechargeId, new SelectCarChargeResult(this), Fee.PositionType.NONE);
		}
		
		view.setEnabled(true);
	}

	/**
	 * Same redraw as selectCar without the money, stars and duobao refresh, in a different order.
	 */
	public void refreshPage(int _carId) {
		
		setCarIndex(_carId);
		
		updateArrowAnimations();
		updateEnhanceButtons();
		updateArrows();
		updateAttributes();
		updateCarNameLevel();
		updateBuyButton();
		updateCarSlots();
		updateCharacterEntry();
	}
	
	/**
	 * Opens the upgrade skills page with this page as the source, then reports the tap and sets
	 * isLoaded.
	 */
	public void onUpgradeSkillsClick(View view) {
		GameInterface gi = GameInterface.getInstance();
		MainActivity activity = gi.getMainActivity();
		activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_UPGRADE_SKILLS);
		
		reportEnhanceTap();
		Init.isLoaded = true;
	}
	
	public void onSelectCharacterClick(View view) {
		GameInterface gi = GameInterface.getInstance();
		MainActivity activity = gi.getMainActivity();
		activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_SELECT_CHARACTER);
	}

	/**
	 * Does nothing while ad tips are disabled; otherwise it shows the tips dialog, grants a
	 * reward, or disables tips, depending on the watched and rewarded counts.
	 */
	public void onAdClick(final Activity activity) {
		if(Advertisement.tipsInfo.enabled == false) {
			return;
		}
		
		// Shown only on the very first tap, before any watch or reward; tipsShown stops it from
		// showing again.
		if(Advertisement.tipsInfo.tipsShown == false && Advertisement.tipsInfo.watchedCount == 0 && Advertisement.tipsInfo.rewardedCount == 0) {
			Advertisement.tipsInfo.tipsShown = true;
			new AdTipsDialog(activity).show();
		} else if(Advertisement.tipsInfo.watchedCount > Advertisement.tipsInfo.rewardedCount && Advertisement.tipsInfo.rewardedCount <= 3) {
			Advertisement.tipsInfo.rewardedCount++;

			Advertisement.tipsInfo.rewardedCount = Advertisement.tipsInfo.rewardedCount;
			
			// The third reward doubles the amount: rewarded count 1 or 2 grants 500, count 3
			// grants 1000.
			int amount = 500;
			if(Advertisement.tipsInfo.rewardedCount == 3) {
				amount *= 2;
			}
			GameInterface.startStage(amount, null);
			// Queues a dialog entry carrying the granted amount with the DialogManager.
			DialogManager.getInstance().register(new DialogEntry[] { new DialogEntry(Integer.valueOf(358), amount) });

			Util.updateMoneyAndStars(activity);
			Init.saveCurrentPlayer(activity);
			
			// Refreshed before saving; once rewardedCount reaches 3 updateAdButton switches tips
			// off, so the saved info already has enabled false.
			updateAdButton();

			Advertisement.saveTipsInfo((Context) activity);
			
		} else if(Advertisement.tipsInfo.watchedCount != Advertisement.tipsInfo.rewardedCount) {
			Advertisement.tipsInfo.enabled = false;
		}
	}

	/**
	 * Rents a car that is neither owned nor rented; otherwise raises its level by one, paying with
	 * an upgrade card of the car's grade first and gold second.
	 */
	public void onEnhanceClick(View view) {
		if(attributeLayout != null) {
			attributeLayout.setDirtyControl(true);
			attributeLayout.setDirty(true);
		}
		
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int carId = PlayerInfo.getInstance().CAR_ID;
		CarData carData = Init.carList.get(carId);
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().getOrCreateCarInfo(carData);
		
		// The first press on a car that is neither owned nor rented rents it. It takes one rent
		// card of the car's grade (count -1) and does not upgrade.
		if(carInfo.isOwned() == false && carInfo.isRentState() == false) {
			mBtnClickSound = R.raw.voice_btn_upgrade;
			carInfo.setRentState(true);
			
			// The rent card type follows the car grade, so renting takes one card of that grade.
			EItemType rentCardType = ItemManager.getRentCardType(carData.grade);
			GameInterface.addItem(rentCardType, -1, 0);
			
			Toast.makeText(activity, "Rent success!", Toast.LENGTH_SHORT).show();
			updateBuyButton();
			updateEnhanceButtons();
			Init.saveCurrentPlayer(activity);
		} else {
			// An owned or rented car is upgraded; the card lookup uses the car grade, so cards of
			// other grades are never spent.
			PlayerInfo.Info.UpgradeCard upgradeCard = findUpgradeCard(carData.grade);

			// The maximum level equals the size of accelValues; at that level the press does
			// nothing.
			if(carInfo.getLevel() < carData.accelValues.size()) {
				mBtnClickSound = R.raw.voice_btn_upgrade;
				if(upgradeCard == null || upgradeCard.getAmount() == 0) {
					// Cost is the value for the current level scaled by the discount percentage;
					// e.g. 1000 at an 80 discount costs 800.
					int value = (int) (carData.accelValues.get(carInfo.getLevel()) * (GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR) / 100.0f));
					if(value > PlayerInfo.getInstance().getGold()) {
						int payIndex = -1;
						// Missing gold picks the pay id: e.g. cost 8000 with 1000 gold leaves
						// 7000, above 6000 and not above 10000, so 329 is used.
						int requiredGolde = value - PlayerInfo.getInstance().getGold();
						// the larger the missing gold, the bigger the offered pay package
						if (requiredGolde > 10000) {
							payIndex = 330;
						} else if (requiredGolde > 6000) {
							payIndex = 329;
						} else {
							payIndex = 328;
						}
						Fee.getInstance().pay(activity, payIndex, new CarUpgradeResult(this, payIndex, value), Fee.PositionType.NONE);
					} else {
						// Set before updateAttributes below so that call plays the enhance tips
						// and lights for the new level.
						upgradeDone = true;
						// The cost is charged by passing its negative to GameInterface.setStage;
						// the value report uses the car name and cost.
						GameInterface.setStage(-value);
						carInfo.setLevel(carInfo.getLevel() + 1);
						String item = String.format("Upgrade vehicle: %s", Util.getCarNameByIndex(carInfo.getId()));
						ReportManager.valueReporter.report(item, 1, value);
						ReportHelper.sendReport(activity, ReportEvents.MotorInfoReport.enhanceInfo(carInfo.getId(), carInfo.getLevel()));
						
						Util.updateMoneyAndStars(activity);
						updateEnhanceButtons();
						updateAttributes();
						Init.saveCurrentPlayer(activity);
					}
				} else {
					// Card path: one card is spent and no gold is charged, so only the enhance
					// report is sent.
					upgradeDone = true;
					upgradeCard.setAmount(upgradeCard.getAmount() - 1);
					
					carInfo.setLevel(carInfo.getLevel() + 1);
					
					ReportHelper.sendReport(activity, ReportEvents.MotorInfoReport.enhanceInfo(carInfo.getId(), carInfo.getLevel()));

					Util.updateMoneyAndStars(activity);
					updateEnhanceButtons();
					updateAttributes();
					Init.saveCurrentPlayer(activity);
				}
			}
		}
	}

	/**
	 * Order matters here: the layout is inflated before any view lookup, cars are loaded before
	 * selectCar indexes them, and super.onCreate runs last.
	 */
	@Override
	protected void onCreate() {
		
		guideChecked = false;
		
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		LayoutInflater inf = LayoutInflater.from(activity);
		View rootView = inf.inflate(R.layout.select_car, null);
		activity.resetView(rootView);
		starAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_full_star);
		// Kept so the arrow and enhance handlers can mark the attribute panel dirty.
		attributeLayout = (RelativeLayout2) activity.findViewById(R.id.car_attribute_layout_occupying);
		
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_bottom);
		View vv = activity.findViewById(R.id.car_attribute_layout);
		vv.startAnimation(anim);
		
		if(zoomAnim == null) {
			zoomAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_img_zoom);
		}
		if(adAnim == null) {
			adAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_img_zoom);
		}
		
		// Must be found before bindClickListener below and before the first onUpdate, which both
		// use this view directly.
		randomEnemiesButton = vv = activity.findViewById(R.id.random_enemies_button);
		
		randomEnemiesAnim = AnimationUtils.loadAnimation(activity, R.anim.random_enemies_anim);
		
		bindClickListener();
		
		Window aWin = activity.getWindow();
		// Keeps the display on while this screen is shown.
		aWin.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		if (PlayerInfo.getInstance().mIsRandomEnimes) {
			Util.showRandomEnemiesDialog(0L, activity);
		}
		
		// Car and person lists are loaded only when absent, so a recreation reuses the lists
		// already in Init.
		if(Init.carList == null) {
			Init.loadCars(activity.getApplicationContext());
		}

		PlayerInfo.getInstance().checkCarUnlocks(activity);

		if(Init.personList == null) {
			Init.loadPersons(activity.getApplicationContext());
		}
		
		// Redraws everything for the stored CAR_ID; selectCar writes back the same id.
		selectCar(PlayerInfo.getInstance().CAR_ID);
		
		View v2 = activity.findViewById(R.id.gift_entry_light);
		anim = AnimationUtils.loadAnimation(activity, R.anim.gift_anim);
		v2.startAnimation(anim);
		
		// Recorded after selectCar, which leaves CAR_ID unchanged, so it holds the car selected on
		// entry.
		initialCarId = PlayerInfo.getInstance().CAR_ID;

		checkGuideProgress();
		
		showGiftDialog(activity);
		
		// Starts the one second click delay that onUpdate lifts.
		mCreate = true;
		mOnClickDelay = true;

		// Ad counts may have changed on another page, so the ad button is rebuilt here as well.
		updateAdButton();
		
		super.onCreate();
	}
	
	/**
	 * Grants one C, B and A rent card plus a character upgrade card for character 0, saves, then
	 * shows guide dialog 5.
	 */
	private void showRentCardsDialog(Activity activity) {
		GameInterface.addItem(EItemType.E_C_RENT_CARD, 1, 0);
		GameInterface.addItem(EItemType.E_B_RENT_CARD, 1, 0);
		GameInterface.addItem(EItemType.E_A_RENT_CARD, 1, 0);
		PlayerInfo.getInstance().addOneCharacterUpgradeCard(0);
		Init.saveCurrentPlayer(activity);
		new GuideDialog.GuideDialogBuilder(activity, 5, new ClearDialogCallback(this)).build().show();
	}

	/**
	 * Reads guide progress once and shows the matching overlay, dialog or forced car; guideChecked
	 * is set only after a full pass.
	 */
	private void checkGuideProgress() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// An early return here leaves guideChecked false, so onUpdate tries again on a later
		// frame.
		if(guideChecked || !activity.mPlotDialogFinished || ShopPage.dialogShown) return;
		checkGuideFlow();
		// Read after checkGuideFlow, so a move from 240 to 7 is seen; changes made later in this
		// method do not alter this local copy.
		int progress = PlayerInfo.getInstance().mGuideProgress;
		
		// Stays on the last car if the player started there; otherwise goes to car 0 and shows the
		// right-arrow hint.
		if (progress == 6) {
			if (initialCarId == Init.carList.size() - 1) {
				carIndex = initialCarId;
			} else {
				carIndex = 0;
				showTutorialRight(activity);
			}
			selectCar(carIndex);
		}
		
		// Guide dialog 1 is stored in guideDialog so onDestroy can cancel it.
		if (progress == 4) {
			mOnlyReplyGuideClick = true;
			guideDialog = new GuideDialog.GuideDialogBuilder(activity, 1, new GuideResetCallback(this)).build();
			guideDialog.show();
		}
		
		// Progress 9 or 402 shows guide dialog 4 and limits clicks to the guide.
		if (progress == 9 || progress == 402) {
			mOnlyReplyGuideClick = true;
			new GuideDialog.GuideDialogBuilder(activity, 4, new ReturnToSelectCarCallback(this)).build().show();
		} else if (((progress > 201) && (progress <= 208)) || progress == 5) {
			ModelSave modelSave = LevelManager.getInstance().findModelSave(1, 1);
			int star = modelSave == null ? 0 : modelSave.getStars();
			if (star > 0) {
				mOnlyReplyGuideClick = true;
				PlayerInfo.getInstance().mGuideProgress = 6;
				GameInterface.addItem(EItemType.E_A_RENT_CARD, 1, 0);
				showTutorialRight(activity);
			}
		} else if (progress == 23) {
			mOnlyReplyGuideClick = true;
			showTutorialRight(activity);
		} else if (progress == 6) {
			mOnlyReplyGuideClick = true;
			carIndex = Init.carList.size() - 1;
			selectCar(carIndex);
			showTutorialAttribute(activity);
		}
		
		// Set last so an early return above leaves the check pending.
		guideChecked = true;
	}

	/**
	 * Shows the duobao hint; onClick then accepts only the duobao tag, opens that page and sets
	 * progress 501.
	 */
	final void showDuobaoTutorial() {
		Activity activity = GameInterface.getInstance().getMainActivity();
		tutorialClickable = false;
		activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
        
        activity.findViewById(R.id.select_car_tutorial_duobao).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.select_car_tutorial_2).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.select_car_tutorial_2).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
        
        updateDuobaoButton();
	}

	/**
	 * Shows the first hint with its next button; onClick handles next by setting progress 101 and
	 * calling onBuyClick.
	 */
	final void showTutorialOne() {
		tutorialClickable = false;
		Activity activity = GameInterface.getInstance().getMainActivity();
		activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.select_car_tutorial_1).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.select_car_tutorial_1).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
	}
	
	private void showGiftDialog(Activity activity) {
		PlayerInfo.getInstance().gift_newPlayer = true;
		if(!PlayerInfo.getInstance().gift_newPlayer && originPage == MainActivity.EPAGE.PAGE_MAIN && !AppInitializer.isReady) {
			new NewPlayerDialog.NewPlayerDialogBuilder(activity).build().show();
			
			AppInitializer.isReady = true;
		}
	}

	/**
	 * setCarIndex runs first because every update method below reads CAR_ID; updateAttributes also
	 * consumes a pending upgradeDone.
	 */
	protected void selectCar(int _carId) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		setCarIndex(_carId);
		Util.updateMoneyAndStars(activity);
		
		updateDuobaoButton();
		updateCharacterEntry();
		updateArrowAnimations();
		updateArrows();
		updateCarSlots();
		updateAttributes();
		updateCarNameLevel();
		updateEnhanceButtons();
		updateBuyButton();
	}
	
	/**
	 * Rebuilds the ad button and shows the update dialog on every resume while
	 * Fee.feeInfo.updateInfo is not empty.
	 */
	@Override
	protected void onResume() {
		mEnableHintDialog = true;
		
		updateAdButton();
		
		if(StringUtil.isEmpty(Fee.feeInfo.updateInfo) == false) {
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			new UpdateDialog(activity).show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * After the base cleanup it locks clicks again, cancels a stored guide dialog, fixes an
	 * unavailable CAR_ID and stops the arrow blinking.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		mDisableOnClick = true;
		
		mOnlyReplyGuideClick = false;
		if(guideDialog != null) {
			guideDialog.cancel();
			guideDialog = null;
		}
		ensureCarAvailable();
		
		clearArrowAnimations();
	}
	
	/**
	 * Charges the discounted price of the current car; e.g. a wheel level of 2000 at a 90 discount
	 * charges 1800, which is also reported.
	 */
	final void purchaseCar() {
		int discountCost = (int) (Init.carList.get(PlayerInfo.getInstance().CAR_ID).getWheelLevel() *
				(GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100.0f));
		GameInterface.setStage(-discountCost);
		String item = String.format("Purchase vehicle: %s", Util.getCarNameByIndex(PlayerInfo.getInstance().CAR_ID));
		ReportManager.valueReporter.report(item, 1, discountCost);
	}
	
	/**
	 * Hands the discounted price, count 1 and the pay id from Util.toCarId to Fee for a gold
	 * payment; the result object keeps the car index.
	 */
	private void buyCarWithGold(int carIndex) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int discountCost = (int) (Init.carList.get(carIndex).getWheelLevel() *
				(GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100.0f));
		
		Fee.getInstance().onGoldResult(activity, Util.toCarId(carIndex), 1, discountCost, new CarGoldPayResult(this, carIndex));
	}

	/**
	 * Starts a money payment under the pay id from Util.toCarId; CarChargeResult keeps the car
	 * index.
	 */
	private void buyCarWithMoney(int carIndex) {
		CarChargeResult result = new CarChargeResult(this, carIndex);
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Fee.getInstance().pay(activity, Util.toCarId(carIndex), result, Fee.PositionType.NONE);
	}

	/**
	 * From the main page or with no origin it opens map selection; from another origin it returns
	 * there with no source page. originPage is cleared in both origin cases.
	 */
	private void switchToSelectMap() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(originPage != null) {
			if(originPage == MainActivity.EPAGE.PAGE_MAIN) {
				activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_SELECT_MAP);
				originPage = null;
			} else {
				activity.onSwitch(null, originPage);
				originPage = null;
			}
		} else {
			activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_SELECT_MAP);
		}
	}
	
	/**
	 * Rents the car, saves, then posts the refresh task to the decor view so it runs on the UI
	 * thread after the current call returns.
	 */
	void unlockCar(int carIndex) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		PlayerInfo.getInstance().rentCar(activity, carIndex);
		
		Init.saveCurrentPlayer(activity);
		
		activity.getWindow().getDecorView().post(new CarIdRefreshTask(this));
		
		ReportManager.sessionReporter.report(ReportHelper.getStatScore());
	}
	
	/**
	 * Single place that keeps carIndex and PlayerInfo CAR_ID in step.
	 */
	private void setCarIndex(int _carId) {
		carIndex = _carId;
		PlayerInfo.getInstance().CAR_ID = carIndex;
	}

	/**
	 * Resets all eight slot images, then highlights the selected one; CAR_ID must be 0 to 7 since
	 * it indexes the eight slot ids.
	 */
	private void updateCarSlots() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int[] carIds = new int[] {
				R.id.select_car_idx_1, 
				R.id.select_car_idx_2, 
				R.id.select_car_idx_3, 
				R.id.select_car_idx_4,
				R.id.select_car_idx_5,
				R.id.select_car_idx_6,
				R.id.select_car_idx_7,
				R.id.select_car_idx_8
				};
		for (int i = 0; i < carIds.length; i++) {
			if (activity.findViewById(carIds[i]) != null) {
				activity.findViewById(carIds[i]).setBackgroundResource(R.drawable.select_car_top_down);
			}
		}
		
		if (activity.findViewById(carIds[PlayerInfo.getInstance().CAR_ID]) != null) {
			activity.findViewById(carIds[PlayerInfo.getInstance().CAR_ID]).setBackgroundResource(R.drawable.select_car_top_up);
		}
	}

	/**
	 * Sizes one attribute bar pair on a 15 step scale over 216 pixels: the rear bar uses the
	 * maximum level plus the stat, the front bar the current level plus the stat.
	 */
	private void updateAttributeBar(ViewGroup viewGroup, int i, ViewGroup rear, ViewGroup light) {

		int carIndex = PlayerInfo.getInstance().CAR_ID;

		CarData carData = Init.carList.get(carIndex);
		PlayerInfo.Info.CarInfo ci = PlayerInfo.getInstance().getOrCreateCarInfo(carData);
		int ciLevel = 0;
		if (ci != null) {
			ciLevel = ci.getLevel();
		}
		
		ImageView2 carLength2 = (ImageView2) rear.findViewById(R.id.select_car_attri_length_center_alpha);
		
		ViewGroup.LayoutParams lp2 = carLength2.getLayoutParams();
		// E.g. 5 levels and a stat of 4 give 9 / 15 * 216 = 129.6, cut to 129 pixels.
		lp2.width = (int) ((carData.accelValues.size() + i) / 15.0f * 216.0f);
		carLength2.setLayoutParams(lp2);
		
		ImageView2 carLength1 = (ImageView2) viewGroup.findViewById(R.id.select_car_attri_length_center);
		
		ViewGroup.LayoutParams lp3 = carLength1.getLayoutParams();
		// E.g. level 2 with the same stat of 4 gives 6 / 15 * 216 = 86.4, cut to 86 pixels, so the
		// gap shows the levels still to gain.
		lp3.width = (int) ((ciLevel + i) / 15.0f * 216.0f);
		carLength1.setLayoutParams(lp3);
		
		// The light receives the rent state as its flag, so it only shows for rented cars.
		setAttributeLight(light, ciLevel, carData, ci.isRentState());
	}
	
	/**
	 * Only the gold and money results act here, and the money path also needs an engine level
	 * above 0; any other result does nothing.
	 */
	private void checkCarPurchase(int carIndex) {
		Util.CAN_BUY canBuy = Util.getCanBuy(carIndex);
		if (Util.CAN_BUY.YES_WITH_GOLD == canBuy) {
			buyCarWithGold(carIndex);
		} else if (Util.CAN_BUY.YES_WITH_MONEY == canBuy) {
			CarData cd = Init.carList.get(carIndex);
			if (cd.getEngineLevel() > 0) {
				buyCarWithMoney(carIndex);
			}
		}
	}

	/**
	 * Redraws bars, skills, stars and the level text; it returns early whenever a needed view is
	 * missing.
	 */
	final void updateAttributes() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		PlayerInfo.Info pi = PlayerInfo.getInstance();
		
		ViewGroup viewGroup = (ViewGroup) activity.findViewById(R.id.select_car_bar1);
		ViewGroup viewGroup2 = (ViewGroup) activity.findViewById(R.id.select_car_bar2);
		ViewGroup viewGroup3 = (ViewGroup) activity.findViewById(R.id.select_car_bar3);
		
		ViewGroup light1 = (ViewGroup) activity.findViewById(R.id.select_car_attri1_light);
		ViewGroup light2 = (ViewGroup) activity.findViewById(R.id.select_car_attri2_light);
		ViewGroup light3 = (ViewGroup) activity.findViewById(R.id.select_car_attri3_light);

		ViewGroup viewGroup22 = (ViewGroup) activity.findViewById(R.id.select_car_bar1_bg);
		ViewGroup viewGroup32 = (ViewGroup) activity.findViewById(R.id.select_car_bar2_bg);
		ViewGroup viewGroup33 = (ViewGroup) activity.findViewById(R.id.select_car_bar3_bg);

		if (viewGroup == null || viewGroup2 == null || viewGroup3 == null || viewGroup22 == null || viewGroup32 == null || viewGroup33 == null) {
			return;
		}
		
		// Consumes the flag set by onEnhanceClick, so tips and lights play once per upgrade.
		if(upgradeDone) {
			upgradeDone = false;
			refreshCarInfo(PlayerInfo.getInstance().findCarInfo(PlayerInfo.getInstance().CAR_ID));
		}
		
		// Speed, acceleration and handling are cut to ints and used as the stat offset of each bar
		// pair.
		int i = (int) (Init.carList.get(pi.CAR_ID).getSpeed());
		updateAttributeBar(viewGroup, i, viewGroup22, light1);
		i = (int) (Init.carList.get(pi.CAR_ID).getAcceleration());
		updateAttributeBar(viewGroup2, i, viewGroup32, light2);
		i = (int) (Init.carList.get(pi.CAR_ID).getHandling());
		updateAttributeBar(viewGroup3, i, viewGroup33, light3);
		
		ImageView skill11 = (ImageView) activity.findViewById(R.id.select_car_attribute_icon_1);
		TextView skill12 = (TextView) activity.findViewById(R.id.select_car_attribute_desc_1);
		View skill13 = activity.findViewById(R.id.select_car_attribute_bg_1);
		
		ImageView skill21 = (ImageView) activity.findViewById(R.id.select_car_attribute_icon_2);
		TextView skill22 = (TextView) activity.findViewById(R.id.select_car_attribute_desc_2);
		View skill23 = activity.findViewById(R.id.select_car_attribute_bg_2);
		
		if(skill11 == null || skill12 == null || skill13 == null || skill21 == null || skill22 == null || skill23 == null) {
			return;
		}
		
		// showSkill fills both skill slots and returns whether the special attribute label should
		// show.
		boolean flag2 = Util.showSkill(skill11, skill12, skill21, skill22, pi.CAR_ID);

		ImageView star1_1 = (ImageView) activity.findViewById(R.id.select_car_attribute_star_1_1);
		ImageView star1_2 = (ImageView) activity.findViewById(R.id.select_car_attribute_star_1_2);
		ImageView star2_1 = (ImageView) activity.findViewById(R.id.select_car_attribute_star_2_1);
		ImageView star2_2 = (ImageView) activity.findViewById(R.id.select_car_attribute_star_2_2);
		
		if(star1_1 == null || star1_2 == null || star2_1 == null || star2_2 == null) {
			return;
		}
		// The stars and background of each skill slot follow the visibility that showSkill gave
		// its icon.
		if (skill11.getVisibility() == View.VISIBLE) {
			star1_1.setVisibility(View.VISIBLE);
			star1_2.setVisibility(View.VISIBLE);

			Util.playGoldAnimation(activity, star1_1, 1);
			Util.playGoldAnimation(activity, star1_2, 2);
			
			skill13.setVisibility(View.VISIBLE);
		} else {
			star1_1.clearAnimation();
			star1_2.clearAnimation();
			
			star1_1.setVisibility(View.INVISIBLE);
			star1_2.setVisibility(View.INVISIBLE);
			
			skill13.setVisibility(View.INVISIBLE);
		}
		
		if (skill21.getVisibility() == View.VISIBLE) {
			star2_1.setVisibility(View.VISIBLE);
			star2_2.setVisibility(View.VISIBLE);
			
			Util.playGoldAnimation(activity, star2_1, 3);
			Util.playGoldAnimation(activity, star2_2, 4);
			
			skill23.setVisibility(View.VISIBLE);
		} else {
			// Listeners are detached first, because clearAnimation ends a running animation and
			// would otherwise call them.
			Animation tmpAnim = star2_1.getAnimation();
			if(tmpAnim != null) {
				tmpAnim.setAnimationListener(null);
			}
			tmpAnim = star2_2.getAnimation();
			if(tmpAnim != null) {
				tmpAnim.setAnimationListener(null);
			}
			
			star2_1.clearAnimation();
			star2_2.clearAnimation();
			
			star2_1.setVisibility(View.INVISIBLE);
			star2_2.setVisibility(View.INVISIBLE);
			
			skill23.setVisibility(View.INVISIBLE);
		}
		
		if (activity.findViewById(R.id.special_attribute) != null) {
			if (flag2) {
				activity.findViewById(R.id.special_attribute).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.special_attribute).setVisibility(View.INVISIBLE);
			}
			// The level text counts from 6 - maxLevel; e.g. 4 levels with car level 1 shows "Lv: 3
			// / 6". If no car id matches, maxLevel stays 0.
			int carLevel = Util.getCarLevel(pi.CAR_ID);
			if (activity.findViewById(R.id.car_level_layout) != null) {
				activity.findViewById(R.id.car_level_layout).setVisibility(View.VISIBLE);
				
				int maxLevel = 0;
				for (int j = 0; j < Init.carList.size(); j++) {
					CarData cd = Init.carList.get(j);
					if (cd.getCarId() == pi.CAR_ID) {
						maxLevel = cd.accelValues.size();
						break;
					}
				}
				
				TextView teView = (TextView) activity.findViewById(R.id.car_level_text);
				if (teView != null) {
					teView.setText("Lv: " + (6 - maxLevel + carLevel) + " / 6");   
				}
			}
		}
	}

	/**
	 * Shows the name and level image of the current car with a slide and a flash; CAR_ID must be 0
	 * to 7 to index the eight images.
	 */
	private void updateCarNameLevel() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		ImageView carNameLevel = (ImageView) activity.findViewById(R.id.car_name_level);
		
		if (carNameLevel != null) {
			PlayerInfo.Info pi = PlayerInfo.getInstance();
			int[] carNames = new int[] {
					R.drawable.car_1_name_level, 
					R.drawable.car_2_name_level,
					R.drawable.car_3_name_level,
					R.drawable.car_4_name_level,
					R.drawable.car_5_name_level,
					R.drawable.car_6_name_level,
					R.drawable.car_7_name_level,
					R.drawable.car_8_name_level
					};
			carNameLevel.setBackgroundResource(carNames[pi.CAR_ID]);
			
			Animation boost = AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_left);
			if (boost != null) {
				carNameLevel.startAnimation(boost);
			}
			
			Animation flash = AnimationUtils.loadAnimation(activity, R.anim.quick_flash);
			if(flash != null) {
				View light = activity.findViewById(R.id.car_name_level_light);
				if(light != null) {
					light.startAnimation(flash);
				}
			}
		}
	}

	/**
	 * Hides every enhance view, then shows only those for the car's state: rented, rentable with
	 * cards, maxed, card upgrade or gold upgrade.
	 */
	final void updateEnhanceButtons() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		int carId = PlayerInfo.getInstance().CAR_ID;
		// With no car data for the id nothing is changed, not even the hiding below.
		CarData cd = Init.findCarById(carId);
		
		if(cd == null) return;
		
		Util.isDisabled(carId);
		boolean owned = PlayerInfo.getInstance().isCarOwned(carId);
		
		View strengBg = activity.findViewById(R.id.car_streng_bg);
		RelativeButton strengButton = (RelativeButton) activity.findViewById(R.id.select_car_streng);
		TextView strengPrice = (TextView) activity.findViewById(R.id.car_streng_price);
		View cardLayout = activity.findViewById(R.id.select_car_streng_free);
		ImageView cardShape = (ImageView) activity.findViewById(R.id.select_car_streng_free_func);
		TextView cardAmount = (TextView) activity.findViewById(R.id.car_card_amount);
		RelativeLayout cardAmountLayout = (RelativeLayout) activity.findViewById(R.id.card_amount_layout);
		RelativeButton strengedButton = (RelativeButton) activity.findViewById(R.id.select_car_strenged);
		ImageView cardType = (ImageView) activity.findViewById(R.id.card_type);
		View costLayout = activity.findViewById(R.id.car_streng_gold_layout);
		
		View rentedButton = activity.findViewById(R.id.select_car_rented);
		
		if (strengBg == null || strengButton == null || strengPrice == null || cardLayout == null || cardShape == null 
				|| cardAmount == null || cardAmountLayout == null || strengedButton == null || cardType == null 
				|| costLayout == null || rentedButton == null) {
			return;
		}
		
		// Everything starts hidden so each state below only turns on its own views.
		strengBg.setVisibility(View.INVISIBLE);
		costLayout.setVisibility(View.INVISIBLE);
		strengButton.setVisibility(View.INVISIBLE);
		cardLayout.setVisibility(View.INVISIBLE);
		cardType.setVisibility(View.INVISIBLE);
		strengedButton.setVisibility(View.INVISIBLE);
		cardAmountLayout.setVisibility(View.INVISIBLE);
		rentedButton.setVisibility(View.INVISIBLE);
		
		if(!owned) {
			// A car not owned but already bought shows only the rented marker, which takes no
			// clicks.
			if(Util.isCarBought(carId)) {
				strengBg.setVisibility(View.VISIBLE);
				rentedButton.setVisibility(View.VISIBLE);
				rentedButton.setClickable(false);
				rentedButton.setFocusable(false);
			} else {
				// A car neither owned nor bought offers renting only when at least one rent card
				// of its grade is held; with none, all views stay hidden.
				int carGrageCount = PlayerInfo.getInstance().getGradeItemCount(cd.grade);

				if(carGrageCount > 0) {
					strengBg.setVisibility(View.VISIBLE);
					DebugLog.log("DevTag", String.format("Log.拥有租车卡%s%s张", cd.grade, carGrageCount));

					strengButton.setVisibility(View.VISIBLE);
					cardLayout.setVisibility(View.VISIBLE);
					
					cardShape.setBackgroundResource(R.drawable.button_text_rent_car);
					strengButton.setBackgroundResource(R.drawable.select_car_streng_rent);
					cardAmountLayout.setVisibility(View.VISIBLE);
					cardAmount.setText("" + carGrageCount);
					
					int iconId = getCardIcon(CardType.RENT, cd.grade);
					if (iconId > 0) {
						cardType.setVisibility(View.VISIBLE);
						cardType.setBackgroundResource(iconId);
					}
				}
			}
		} else {
			strengBg.setVisibility(View.VISIBLE);
			PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().findCarInfo(carId);

			if(carInfo != null) {
				// At the maximum level the grey enhanced button shows; the multiply filter with
				// 0xff808080 darkens each colour channel to about half.
				if (carInfo.getLevel() >= cd.accelValues.size()) {
					strengedButton.setVisibility(View.VISIBLE);
					Drawable drawable = strengedButton.getBackground();
					if (drawable != null) {
						drawable.setColorFilter(0xff808080, PorterDuff.Mode.MULTIPLY);
					}
				} else {
					strengButton.setVisibility(View.VISIBLE);
					strengButton.setBackgroundResource(R.drawable.select_car_streng);
					cardShape.setBackgroundResource(R.drawable.button_text_enhance);
					
					PlayerInfo.Info.UpgradeCard upgradeCard = findUpgradeCard(cd.grade);
					// With no upgrade card of the grade, the gold price is shown, computed like
					// the charge in onEnhanceClick.
					if (upgradeCard == null || upgradeCard.getAmount() == 0) {
						int value = cd.accelValues.get(carInfo.getLevel()).intValue();
						cardShape.setBackgroundResource(R.drawable.button_text_enhance);
						
						int discountCost = (int) (value * (GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR) / 100.0f));
						strengPrice.setText(new StringBuilder(String.valueOf(discountCost)).toString());
						costLayout.setVisibility(View.VISIBLE);
					} else {
						cardLayout.setVisibility(View.VISIBLE);
						cardShape.setBackgroundResource(R.drawable.button_text_enhance);
						
						cardAmountLayout.setVisibility(View.VISIBLE);
						cardAmount.setText("" + upgradeCard.getAmount());
						
						// Cards show their count and a grade icon; getCardIcon returns 0 for
						// unknown grades, so the icon stays hidden then.
						int iconId = getCardIcon(CardType.FREE_UPGRADE, upgradeCard.getGrade());
						if (iconId > 0) {
							cardType.setVisibility(View.VISIBLE);
							cardType.setBackgroundResource(iconId);
						}
					}
				}
			}
		}
	}
	
	/**
	 * While the duobao guide copy is visible, the real button hides and the copy's animated
	 * background plays instead.
	 */
	private void updateDuobaoButton() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		RelativeButton duobaoEnter = (RelativeButton) activity.findViewById(R.id.duobao);
		View duobaoEnterEnlarge = duobaoEnter;
		View guideDuobao = activity.findViewById(R.id.select_car_tutorial_duobao);
		
		if(duobaoEnterEnlarge == null || guideDuobao == null) {
			return;
		}
		
		if (guideDuobao.getVisibility() == View.VISIBLE) {
			duobaoEnterEnlarge = guideDuobao;
			duobaoEnter.setVisibility(View.INVISIBLE);
		} else {
			duobaoEnter.setVisibility(View.VISIBLE);
		}
		
		if(duobaoEnterEnlarge.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable drawable = (AnimationDrawable)duobaoEnterEnlarge.getBackground();
			drawable.start();
		}
	}
	
	/**
	 * Switches tips off after the third reward, then shows the ad button with number images chosen
	 * from the watched and rewarded counts.
	 */
	private void updateAdButton() {
		if(Advertisement.tipsInfo.rewardedCount >= 3) {
			Advertisement.tipsInfo.enabled = false;
		}

		boolean visible = Advertisement.tipsInfo.enabled;
		adWatchCount = Advertisement.tipsInfo.watchedCount;
		adRewardStage = Advertisement.tipsInfo.rewardedCount;

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		RelativeButton ad = (RelativeButton) activity.findViewById(R.id.ad_btn);
		if(ad == null) {
			return;
		}
		if(visible) {
			ad.setVisibility(View.VISIBLE);

			ImageView2 adClicked = (ImageView2) activity.findViewById(R.id.ad_clicked);
			ImageView2 adMission = (ImageView2) activity.findViewById(R.id.ad_mission);
			ImageView2 adRewardNum1 = (ImageView2) activity.findViewById(R.id.ad_reward_num1);
			ImageView2 adRewardNum4 = (ImageView2) activity.findViewById(R.id.ad_reward_num4);
			ImageView2 adAnimNum1 = (ImageView2) activity.findViewById(R.id.ad_anim_num1);
			ImageView2 adAnimNum4 = (ImageView2) activity.findViewById(R.id.ad_anim_num4);

			// With equal counts the clicked image shows num_yellow_<stage> and the mission image
			// num_yellow_<stage+1>, both num_yellow_3 from stage 3 on.
			if(adWatchCount == adRewardStage) {
				if (adRewardStage == 0) {
					adClicked.setBackgroundResource(R.drawable.num_yellow_0);
					adMission.setBackgroundResource(R.drawable.num_yellow_1);
					
					adRewardNum1.setBackgroundResource(R.drawable.ad_5);
					adRewardNum4.setVisibility(View.GONE);
					adAnimNum1.setBackgroundResource(R.drawable.ad_5);
					adAnimNum4.setVisibility(View.GONE);
				} else if (adRewardStage == 1) {
					adClicked.setBackgroundResource(R.drawable.num_yellow_1);
					adMission.setBackgroundResource(R.drawable.num_yellow_2);
					
					adRewardNum1.setBackgroundResource(R.drawable.ad_5);
					adRewardNum4.setVisibility(View.GONE);
					adAnimNum1.setBackgroundResource(R.drawable.ad_5);
					adAnimNum4.setVisibility(View.GONE);
				} else if (adRewardStage == 2) {
					adClicked.setBackgroundResource(R.drawable.num_yellow_2);
					adMission.setBackgroundResource(R.drawable.num_yellow_3);
					
					// From stage 2 on the second reward digit image is shown; before that it is
					// GONE.
					adRewardNum1.setBackgroundResource(R.drawable.ad_1);
					adRewardNum4.setBackgroundResource(R.drawable.ad_0);
					adRewardNum4.setVisibility(View.VISIBLE);
					adAnimNum1.setBackgroundResource(R.drawable.ad_1);
					adAnimNum4.setBackgroundResource(R.drawable.ad_0);
					adAnimNum4.setVisibility(View.VISIBLE);
				} else if(adRewardStage >= 3) {
					adClicked.setBackgroundResource(R.drawable.num_yellow_3);
					adMission.setBackgroundResource(R.drawable.num_yellow_3);
					
					adRewardNum1.setBackgroundResource(R.drawable.ad_1);
					adRewardNum4.setBackgroundResource(R.drawable.ad_0);
					adRewardNum4.setVisibility(View.VISIBLE);
					adAnimNum1.setBackgroundResource(R.drawable.ad_1);
					adAnimNum4.setBackgroundResource(R.drawable.ad_0);
					adAnimNum4.setVisibility(View.VISIBLE);
				}
			} else if(adWatchCount > adRewardStage) {
				if (adRewardStage == 0) {
					adClicked.setBackgroundResource(R.drawable.num_yellow_1);
					adMission.setBackgroundResource(R.drawable.num_yellow_1);
					
					adRewardNum1.setBackgroundResource(R.drawable.ad_5);
					adRewardNum4.setVisibility(View.GONE);
					adAnimNum1.setBackgroundResource(R.drawable.ad_5);
					adAnimNum4.setVisibility(View.GONE);
				} else if (adRewardStage == 1) {
					adClicked.setBackgroundResource(R.drawable.num_yellow_2);
					adMission.setBackgroundResource(R.drawable.num_yellow_2);
					
					adRewardNum1.setBackgroundResource(R.drawable.ad_5);
					adRewardNum4.setVisibility(View.GONE);
					adAnimNum1.setBackgroundResource(R.drawable.ad_5);
					adAnimNum4.setVisibility(View.GONE);
				} else if (adRewardStage == 2) {
					adClicked.setBackgroundResource(R.drawable.num_yellow_3);
					adMission.setBackgroundResource(R.drawable.num_yellow_3);
					
					adRewardNum1.setBackgroundResource(R.drawable.ad_1);
					adRewardNum4.setBackgroundResource(R.drawable.ad_0);
					adRewardNum4.setVisibility(View.VISIBLE);
					adAnimNum1.setBackgroundResource(R.drawable.ad_1);
					adAnimNum4.setBackgroundResource(R.drawable.ad_0);
					adAnimNum4.setVisibility(View.VISIBLE);
				} else if(adRewardStage >= 3) {
					adClicked.setBackgroundResource(R.drawable.num_yellow_3);
					adMission.setBackgroundResource(R.drawable.num_yellow_3);
					
					adRewardNum1.setBackgroundResource(R.drawable.ad_1);
					adRewardNum4.setBackgroundResource(R.drawable.ad_0);
					adRewardNum4.setVisibility(View.VISIBLE);
					adAnimNum1.setBackgroundResource(R.drawable.ad_1);
					adAnimNum4.setBackgroundResource(R.drawable.ad_0);
					adAnimNum4.setVisibility(View.VISIBLE);
				}
			}
		} else {
			ad.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches the button text between continue and buy with a price, and shows the lock with its
	 * unlock hint for cars that cannot be bought.
	 */
	private void updateBuyButton() {
		MainActivity context = GameInterface.getInstance().getMainActivity();
		context.m3DRenderer.setShaderType(UI3DRenderer.SHADER_TYPE.NORMAL);
		ImageView2 buyOrContinue = (ImageView2) context.findViewById(R.id.button_text);
		ImageView2 costStar = (ImageView2) context.findViewById(R.id.cost_img);
		TextView2 costText = (TextView2) context.findViewById(R.id.cost_text);
		RelativeLayout lock = (RelativeLayout) context.findViewById(R.id.select_car_lock);
		
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().getCurrentCar();
		
		if (carInfo == null) {
			return;
		}
		
		// The lock shows only for a car that is neither buyable nor available; the available
		// branch below always hides it.
		int lockVisibilty = carInfo.isBuyable() ? View.INVISIBLE : View.VISIBLE;
		
		if (!carInfo.isBuyable()) {
		}
		
		if (Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
			if (buyOrContinue != null) {
				buyOrContinue.setBackgroundResource(R.drawable.button_text_continue);
			}
			if (costStar != null) {
				costStar.setVisibility(View.INVISIBLE);
			}
			if (costText != null) {
				costText.setVisibility(View.INVISIBLE);
			}
			lockVisibilty = View.INVISIBLE;
		} else {
			if (buyOrContinue != null) {
				buyOrContinue.setBackgroundResource(R.drawable.button_text_buy);
			}
			CarData carData = Init.carList.get(PlayerInfo.getInstance().CAR_ID);
			// Same discounted price as purchaseCar, shown as "x" and the amount.
			int discountCost = (int) (carData.getWheelLevel() * (GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100.0f));
			if (costText != null) {
				costText.setVisibility(View.VISIBLE);
				costText.setText("x" + discountCost);
			}
			if (costStar != null) {
				costStar.setVisibility(View.VISIBLE);
			}
		}
		
		if (lock != null) {
			lock.setVisibility(lockVisibilty);
			if(lock.getVisibility() == View.VISIBLE) {
				CarData carData = Init.carList.get(PlayerInfo.getInstance().CAR_ID);
				// The car data's isOwned flag picks the hint: a map icon when set, a star amount
				// otherwise.
				boolean mapUnlock = Init.carList.get(PlayerInfo.getInstance().CAR_ID).isOwned();
				if (context.findViewById(R.id.unlock_car_map) != null) {
					context.findViewById(R.id.unlock_car_map).setVisibility(mapUnlock ? View.VISIBLE : View.INVISIBLE);
				}
				if (context.findViewById(R.id.unlock_car_star) != null) {
					context.findViewById(R.id.unlock_car_star).setVisibility(mapUnlock ? View.INVISIBLE : View.VISIBLE);						
				}
				
				if(mapUnlock) {
					LevelManager lm = LevelManager.getInstance();
					// The map icon comes from the model that LevelManager finds for the car's
					// upgrade count and rank.
					int mapId = lm.findModel(carData.getUpgradeCount(), carData.getRank()).getMapIcon();
					if (context.findViewById(R.id.unlock_car_map_img) != null) {
						context.findViewById(R.id.unlock_car_map_img).setBackgroundResource(mapId);
					}
				} else {
					int bodyLevel = carData.getBodyLevel();

					if (context.findViewById(R.id.unlock_car_star_amount) != null) {
						((TextView) context.findViewById(R.id.unlock_car_star_amount)).setText("x" + bodyLevel);
					}
				}
			}
		}
	}
	
	/**
	 * Index 0 hides the left arrow and the last index hides the right one; with a one car list the
	 * first case wins, so right stays visible.
	 */
	private void updateArrows() {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		View leftArrow = mainActivity.findViewById(R.id.select_car_left);
		View rightArrow = mainActivity.findViewById(R.id.select_car_right);
		
		if (leftArrow == null || rightArrow == null) {
			return;
		}
		if (carIndex == 0) {
			leftArrow.setVisibility(View.INVISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		} else if (carIndex == Init.carList.size() - 1) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Ignores everything while clicks are locked; a visible tutorial layout or attribute hint is
	 * checked before normal dispatch, and only matching hint and tag pairs act there.
	 */
	@Override
	public void onClick(View view) {
		if(mDisableOnClick == true) {
			return;	
		}
		
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		View tutorialLayout = activity.findViewById(R.id.tutorial_layout);
		if (tutorialLayout.getVisibility() == View.VISIBLE) {
			// Each view handled here must carry a non-null tag, as equals is called on getTag().
			if (activity.findViewById(R.id.select_car_tutorial_1).getVisibility() == View.VISIBLE && view.getTag().equals("next")) {
				tutorialLayout.setVisibility(View.GONE);
				activity.findViewById(R.id.tutorial_next_button).setVisibility(View.GONE);
				
				activity.findViewById(R.id.select_car_tutorial_1).clearAnimation();
				activity.findViewById(R.id.select_car_tutorial_1).setVisibility(View.GONE);
				
				// The first hint's next button stores progress 101, saves, then proceeds as a buy
				// or continue press.
				PlayerInfo.getInstance().mGuideProgress = 101;
				Init.saveCurrentPlayer(activity);
				onBuyClick(view);
				return;
			} else if (activity.findViewById(R.id.select_car_tutorial_duobao).getVisibility() == View.VISIBLE && view.getTag().equals("duobao")) {
				tutorialLayout.setVisibility(View.GONE);
				
				activity.findViewById(R.id.select_car_tutorial_duobao).setVisibility(View.GONE);
				activity.findViewById(R.id.select_car_tutorial_2).clearAnimation();
				activity.findViewById(R.id.select_car_tutorial_2).setVisibility(View.GONE);
				
				activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_DUOBAO);
				// Progress 501 is saved after switching to the duobao page, and arrows are allowed
				// again.
				PlayerInfo.getInstance().mGuideProgress = 501;
				Init.saveCurrentPlayer(activity);
				
				tutorialClickable = true;
				return;
			} else if (activity.findViewById(R.id.select_car_tutorial_right).getVisibility() == View.VISIBLE && view.getTag().equals("clickRight")) {
				onRightClick(view);
			} else if (activity.findViewById(R.id.select_car_tutorial_20).getVisibility() == View.VISIBLE && view.getTag().equals("next")) {
				tutorialLayout.setVisibility(View.GONE);
				activity.findViewById(R.id.tutorial_next_button).setVisibility(View.GONE);
				
				activity.findViewById(R.id.select_car_tutorial_20).clearAnimation();
				activity.findViewById(R.id.select_car_tutorial_20).setVisibility(View.GONE);
				
				// The hint shown by hideTutorialAttribute ends here: progress 102 is saved, then
				// the press goes on as a buy or continue.
				PlayerInfo.getInstance().mGuideProgress = 102;
				Init.saveCurrentPlayer(activity);
				onBuyClick(view);
				return;
			} else if (activity.findViewById(R.id.select_car_tutorial_25).getVisibility() == View.VISIBLE && view.getTag().equals("selectCharacter")) {
				// Character hint: progress 401 is saved before the select character page opens.
				PlayerInfo.getInstance().mGuideProgress = 401;
				Init.saveCurrentPlayer(activity);
				
				onSelectCharacterClick(view);
			}
		} else if (activity.findViewById(R.id.tutorial_car_attribute_bg).getVisibility() == View.VISIBLE) {
			
			// Below step 7 only the streng button with hint 19 visible acts; it sets the rent race
			// flag, rents or upgrades, then shows the next hint.
			if (PlayerInfo.getInstance().mGuideProgress != 7) {
				if (activity.findViewById(R.id.select_car_tutorial_19).getVisibility() == View.VISIBLE && view.getTag().equals("streng")) {
					PlayerInfo.getInstance().mIsGuideRentRace = true;
					onEnhanceClick(view);
					
					hideTutorialAttribute(activity);
					return;
				}
			} else {
				// At step 7 any click hides the first car hint, saves progress 8, runs an enhance
				// and moves to the character guide.
				if (activity.findViewById(R.id.tutorial_car_attribute_1) != null) {
					activity.findViewById(R.id.tutorial_car_attribute_1).clearAnimation();
					activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(View.GONE);
				}
				PlayerInfo.getInstance().mGuideProgress = 8;
				Init.saveCurrentPlayer(activity);
				onEnhanceClick(view);
				
				showCharacterGuide();
				return;
			}
		} else if (!mOnlyReplyGuideClick) {
			if (view.getTag().equals("next")) {
	            onBuyClick(view);
			} else if (view.getTag().equals("back")) {
				onBackClick(view);
			} else if (view.getTag().equals("clickRight")) {
				onRightClick(view);
			} else if (view.getTag().equals("clickLeft")) {
				onLeftClick(view);
			} else if (view.getTag().equals("toolsEnhance")) {
				onUpgradeSkillsClick(view);
			} else if (view.getTag().equals("selectCharacter")) {
				onSelectCharacterClick(view);
			} else if ("streng".equals(view.getTag())) {
				onEnhanceClick(view);
			} else if("onObtainCupsClick".equals(view.getTag())) {
				// no action for this tag
			} else if("store".equals(view.getTag()) || "storeBuyGolde".equals(view.getTag())) {
				activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
			} else if (view.getTag().equals("duobao")) {
				activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_DUOBAO);
			} else if(view.getTag().equals("adbtn")) {
				onAdClick(activity);
			} else if(view.getTag().equals("luck")) {
				activity.onSwitch(currentPage, MainActivity.EPAGE.PAGE_LUCK);
			}

			super.onClick(view);
		}
	}

	/**
	 * Returns the first upgrade card whose grade matches, or null when the player holds none of
	 * that grade.
	 */
	private PlayerInfo.Info.UpgradeCard findUpgradeCard(CarAttribute.EGrade grade) {
		for(Iterator<PlayerInfo.Info.UpgradeCard> iterator = PlayerInfo.getInstance().carUpgradeCards.iterator();
				iterator.hasNext();) {
			PlayerInfo.Info.UpgradeCard tmp = iterator.next();
			if(grade == tmp.getGrade()) {
				return tmp;
			}
		}
		
		return null;
	}

	/**
	 * PERSON_ID must be 0 to 2, as it indexes the three entry images.
	 */
	private void updateCharacterEntry() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		RelativeButton characterEntry = (RelativeButton)activity.findViewById(R.id.select_character_entry);
		
		int[] carEntries = new int[]{
				R.drawable.select_character_entry_afei,
				R.drawable.select_character_entry_wang,
				R.drawable.select_character_entry_luo
		};
		
		int currentCharacter = PlayerInfo.getInstance().PERSON_ID;
		
		if (characterEntry != null){
			characterEntry.setBackgroundResource(carEntries[currentCharacter]);
		}
	}
	
	/**
	 * Reads from the private "menuCamera" preferences, returning the default when the key is
	 * absent.
	 */
	protected float getCameraFloat(String key, float defaultValue) {
		SharedPreferences sp = GameInterface.getInstance().getMainActivity().getSharedPreferences("menuCamera", Context.MODE_PRIVATE);
		return sp.getFloat(key, defaultValue);
	}
	
	/**
	 * A camera_debug value of 1 reads each camera component from preferences; their defaults equal
	 * the fixed values, so missing keys give the same camera.
	 */
	@Override
	protected long switchToCamera() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		
		if(getCameraFloat("camera_debug", 0) == 1) {
			SimpleVector dir = SimpleVector.create(getCameraFloat("car_stop_dir_x", 0.25f), getCameraFloat("car_stop_dir_y", 0),
					getCameraFloat("car_stop_dir_z", -0.8f));
			SimpleVector up = SimpleVector.create(getCameraFloat("car_stop_up_x", 0), getCameraFloat("car_stop_up_y", 1),
					getCameraFloat("car_stop_up_z", 0));
			SimpleVector pos = SimpleVector.create(getCameraFloat("car_stop_pos_x", -25), getCameraFloat("car_stop_pos_y", 18.1f),
					getCameraFloat("car_stop_pos_z", 81.341f));
			activity.m3DRenderer.setCamera(dir, up, pos, 1.2f);
		} else {
			SimpleVector dir = SimpleVector.create(0.25f, 0, -0.8f);
			SimpleVector up = SimpleVector.create(0, 1, 0);
			SimpleVector pos = SimpleVector.create(-25, 18.1f, 81.341f);
			activity.m3DRenderer.setCamera(dir, up, pos, 1.2f);
		}
		
		return 1200;
	}
	
	@Override
	protected void setOriginPage(MainActivity.EPAGE _page) {
		originPage = _page;
	}
	
	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return originPage;
	}
	
    /**
     * Maps grade A to D and the card type to a small icon; any other grade returns 0, which
     * callers treat as no icon.
     */
    protected int getCardIcon(CardType type, CarAttribute.EGrade grade) {
		int iconId = 0;
		
		switch (grade) {
		case A:
			if (type == CardType.RENT) {
				iconId = R.drawable.game_card_rent_a_small;
			} else if (type == CardType.FREE_UPGRADE) {
				iconId = R.drawable.game_card_moto_upgrade_a_small;
			}
			break;
		case B:
			if (type == CardType.RENT) {
				iconId = R.drawable.game_card_rent_b_small;
			} else if (type == CardType.FREE_UPGRADE) {
				iconId = R.drawable.game_card_moto_upgrade_b_small;
			}
			break;
		case C:
			if (type == CardType.RENT) {
				iconId = R.drawable.game_card_rent_c_small;
			} else if (type == CardType.FREE_UPGRADE) {
				iconId = R.drawable.game_card_moto_upgrade_c_small;
			}
			break;
		case D:
			if (type == CardType.RENT) {
				iconId = R.drawable.game_card_rent_d_small;
			} else if (type == CardType.FREE_UPGRADE) {
				iconId = R.drawable.game_card_moto_upgrade_d_small;
			}
			break;
		default:
			break;
		}
		
		return iconId;
    }
    
    /**
     * Swipes are ignored while any tutorial, click lock or guide-only flag blocks input; the null
     * view is fine since onLeftClick never reads it.
     */
    @Override
    public void onFlipLeft() {
    	if(tutorialClickable == false || mDisableOnClick == true || mOnlyReplyGuideClick == true) {
    		return;
    	}
    	super.onFlipLeft();
    	onLeftClick(null);
    }

	/**
	 * Same guards as onFlipLeft, then steps right through onRightClick with a null view.
	 */
	@Override
	public void onFlipRight() {
		if(tutorialClickable == false || mDisableOnClick == true || mOnlyReplyGuideClick == true) {
    		return;
    	}
		super.onFlipRight();
		onRightClick(null);
	}
	
	/**
	 * Replays once 2000 ms have gathered; e.g. 16 ms frames fire on the 125th frame. The timer
	 * resets to 0, so any time past 2000 is dropped.
	 */
	protected void updateZoomAnim(long deltaMillis) {
		GameInterface gi = GameInterface.getInstance();
    	MainActivity activity = gi.getMainActivity();

    	zoomAnimTimer += deltaMillis;
    	if(zoomAnimTimer >= 2000) {
    		if(zoomAnim != null) {
    			if (activity.findViewById(R.id.select_car_tutorial_duobao) != null && activity.findViewById(R.id.select_car_tutorial_duobao).getVisibility() == View.VISIBLE) {
    				activity.findViewById(R.id.select_car_tutorial_duobao_anim).startAnimation(zoomAnim);
    			} else if (activity.findViewById(R.id.duobao_anim) != null) {
    				activity.findViewById(R.id.duobao_anim).startAnimation(zoomAnim);
    			}
    		}

    		zoomAnimTimer = 0;
    	}
    }
	
	/**
	 * The timer does not advance while tips are disabled, so a re-enabled button starts counting
	 * from the old value.
	 */
	protected void updateAdAnim(long deltaMillis) {
		if(Advertisement.tipsInfo.enabled == false) {
			return;
		}

		GameInterface gi = GameInterface.getInstance();
    	MainActivity activity = gi.getMainActivity();

    	adTimer += deltaMillis;
    	if(adTimer >= 2000) {
    		if(adAnim != null) {
    			if (activity.findViewById(R.id.ad_anim) != null) {
    				activity.findViewById(R.id.ad_anim).startAnimation(adAnim);
    			}
    		}

    		adTimer = 0;
    	}
	}
	
	/**
	 * Falls back to the last owned car when the selected one is not available, so the page is
	 * never left on a car the player cannot use.
	 */
	protected void ensureCarAvailable() {
		if (!Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
			PlayerInfo.getInstance().CAR_ID = Util.getLastOwnedCarId();
		}
	}

	protected void refreshCarInfo(PlayerInfo.Info.CarInfo carInfo) {
		showEnhanceTips(carInfo);
		showEnhanceLights();
	}
	
	/**
	 * Shows the gain of the last upgrade; the level must be at least 1 and within each list, e.g.
	 * 120 at level 2 and 110 at level 1 gives "+10".
	 */
	protected void showEnhanceTips(PlayerInfo.Info.CarInfo carInfo) {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        int currentLevel = carInfo.getLevel();

        TextView tip1 = (TextView) activity.findViewById(R.id.tip_enhance_max_speed);
        TextView tip2 = (TextView) activity.findViewById(R.id.tip_enhance_acc);
		TextView tip3 = (TextView) activity.findViewById(R.id.tip_enhance_control);
		
		CarData cd = Util.findCarById(carInfo.getId());
		
		tip1.setText("+" + (int) (cd.handlingValues.get(currentLevel).floatValue() - cd.handlingValues.get(currentLevel - 1).floatValue()));
		tip2.setText("+" +  (int) (cd.armorValues.get(currentLevel).floatValue() - cd.armorValues.get(currentLevel - 1).floatValue()));
		tip3.setText("+" + (int) (cd.nitroValues.get(currentLevel).floatValue()- cd.nitroValues.get(currentLevel - 1).floatValue()));

		tip1.setVisibility(View.VISIBLE);
		tip2.setVisibility(View.VISIBLE);
		tip3.setVisibility(View.VISIBLE);
		
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_carattri_enhance);
		tip1.startAnimation(anim);
		tip2.startAnimation(anim);
		tip3.startAnimation(anim);
		
		// One animation object drives all three tips; its listener receives all three views to
		// hide.
		anim.setAnimationListener(new HideTextViewsAnimationListener(this, tip1, tip2, tip3));
	}
	
	/**
	 * Shows and plays one shared shining animation on the three enhance lights, whose listener
	 * receives all three views.
	 */
	protected void showEnhanceLights() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		ImageView maxSpeedLight = (ImageView)activity.findViewById(R.id.enhance_max_speed_light);
		ImageView accLight = (ImageView)activity.findViewById(R.id.enhance_acc_light);
		ImageView controlLight = (ImageView)activity.findViewById(R.id.enhance_control_light);
		
		maxSpeedLight.setVisibility(View.VISIBLE);
		accLight.setVisibility(View.VISIBLE);
		controlLight.setVisibility(View.VISIBLE);
		
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.attribar_light_shinning);
		
		maxSpeedLight.startAnimation(anim);
		accLight.startAnimation(anim);
		controlLight.startAnimation(anim);
		
		anim.setAnimationListener(new HideImageViewsAnimationListener(this, maxSpeedLight, accLight, controlLight));
	}
	
	/**
	 * Only acts when the attribute hint exists: it hides it, shows the right-arrow hint and sets
	 * tutorialClickable so onRightClick accepts the next tap.
	 */
	void showTutorialRight(Activity activity) {
		View tutorialBgCompute = activity.findViewById(R.id.tutorial_car_attribute_bg);
		if(tutorialBgCompute != null) {
			tutorialBgCompute.setVisibility(View.GONE);
			activity.findViewById(R.id.tutorial_car_attribute_1).clearAnimation();
			activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(View.GONE);
			
			View tutorialLayoutCompute = activity.findViewById(R.id.tutorial_layout);
			if(tutorialLayoutCompute != null) {
				tutorialClickable = true;
				tutorialLayoutCompute.setVisibility(View.VISIBLE);
				
				activity.findViewById(R.id.select_car_tutorial_right).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.select_car_tutorial_18).setVisibility(View.VISIBLE);
		        activity.findViewById(R.id.select_car_tutorial_18).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
		        ImageView rightArrow1 = (ImageView) activity.findViewById(R.id.select_car_tutorial_right_1);
		        ImageView rightArrow2 = (ImageView) activity.findViewById(R.id.select_car_tutorial_right_2);

		        ImageView leftArrow1 = (ImageView) activity.findViewById(R.id.select_car_left_1);
		        ImageView leftArrow2 = (ImageView) activity.findViewById(R.id.select_car_left_2);
		        
		        if (rightArrow1 == null || leftArrow1 == null || rightArrow2 == null || leftArrow2 == null) {
					return;
				}
				
				startArrowBlink(activity, rightArrow1, rightArrow2);
				startArrowBlink(activity, leftArrow2, leftArrow1);
			}
		}
	}

	/**
	 * Shows the attribute hint only on the last car; if that car is already owned or bought it
	 * sets progress 102 and moves on to the next hint.
	 */
	private void showTutorialAttribute(Activity activity) {
		if(carIndex == Init.carList.size() - 1) {
			activity.findViewById(R.id.tutorial_car_attribute_bg).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_19).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_19).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
			
			if (PlayerInfo.getInstance().isCarOwned(carIndex) || Util.isCarBought(carIndex)) {
				PlayerInfo.getInstance().mIsGuideRentRace = true;
				PlayerInfo.getInstance().mGuideProgress = 102;
				hideTutorialAttribute(activity);
			}
		}
	}
	
	/**
	 * Replaces the attribute hint with the next-button hint that onClick completes; arrows stay
	 * blocked until then.
	 */
	private void hideTutorialAttribute(Activity activity) {
		tutorialClickable = false;
		View tutorialAtt = activity.findViewById(R.id.tutorial_car_attribute_bg);
		if (tutorialAtt != null) {
			tutorialAtt.setVisibility(View.GONE);
			activity.findViewById(R.id.select_car_tutorial_19).clearAnimation();
			activity.findViewById(R.id.select_car_tutorial_19).setVisibility(View.GONE);
			
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
			
			activity.findViewById(R.id.select_car_tutorial_20).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_20).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
		}
	}
	
	/**
	 * Redraws the page for the stored CAR_ID.
	 */
	public void reloadCar() {
		selectCar(PlayerInfo.getInstance().CAR_ID);
	}
	
	/**
	 * After the step above, progress 7 shows guide dialog 3 and progress 8 goes straight to the
	 * character guide.
	 */
	public void checkGuideFlow() {
		// move the guide on to step 7 once level (1, 2) has been cleared with stars
		if (PlayerInfo.getInstance().mGuideProgress == 240) {
			ModelSave modelSave = LevelManager.getInstance().findModelSave(1, 2);
			int star = modelSave == null ? 0 : modelSave.getStars();
			if (star > 0) {
				PlayerInfo.getInstance().mGuideProgress = 7;
			}
		}

		if (PlayerInfo.getInstance().mGuideProgress == 7) {
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			new GuideDialog.GuideDialogBuilder(activity, 3, new RefreshCarCallback(this)).build().show();
		} else if (PlayerInfo.getInstance().mGuideProgress == 8) {
			showCharacterGuide();
		}
	}
	
	/**
	 * If car 0 is already maxed it skips to the character guide; otherwise it shows the first car
	 * hint and grants one D mod card when no upgrade card of its grade is held.
	 */
	public void showFirstCarGuide() {
		CarData cd = Init.findCarById(0);
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().findCarInfo(0);
		if (carInfo != null) {
			if (carInfo.getLevel() >= cd.accelValues.size()) {
				showCharacterGuide();
			} else {
				Activity activity = GameInterface.getInstance().getMainActivity();
				activity.findViewById(R.id.tutorial_car_attribute_bg).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.tutorial_car_attribute_1).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
				PlayerInfo.Info.UpgradeCard upgradeCard = findUpgradeCard(cd.grade);
				if (upgradeCard == null || upgradeCard.getAmount() == 0) {
					GameInterface.addItem(EItemType.E_D_MOD_CARD, 1, 0);
				}
				// selectCar only refreshes while clicks are allowed
				tutorialClickable = true;
				selectCar(0);
				tutorialClickable = false;
			}
		}
	}
	
	/**
	 * With character 0 at level 15 or more it saves progress 9 and shows guide dialog 4; below
	 * that it shows the select character hint.
	 */
	private void showCharacterGuide() {
		GameInterface gi = GameInterface.getInstance();
		Activity activity = gi.getMainActivity();
		PlayerInfo.Info.CharacterInfo itemInstance = PlayerInfo.getInstance().findCharacterInfo(0);
		if (activity != null) {	
			if(activity.findViewById(R.id.tutorial_car_attribute_bg) == null) {
				
			} else {
				activity.findViewById(R.id.tutorial_car_attribute_bg).setVisibility(View.GONE);
				if (itemInstance.getLevel() >= 15) {
					PlayerInfo.getInstance().mGuideProgress = 9;
					Init.saveCurrentPlayer(activity);
					new GuideDialog.GuideDialogBuilder(activity, 4, new ResetCarCallback(this)).build().show();
				} else {
					activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
					
					activity.findViewById(R.id.select_car_tutorial_25).setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
					
					activity.findViewById(R.id.select_car_tutoial_character).setVisibility(View.VISIBLE);
					
					activity.findViewById(R.id.select_car_tutorial_25).startAnimation(anim);
				}
			}
		}
	}
	
	/**
	 * Always clears and hides the light first; it shows with the star animation only when the flag
	 * is set and the level is below the maximum.
	 */
	protected void setAttributeLight(ViewGroup viewGroup, int level, CarData cd, boolean isCarOwned) {

		viewGroup.clearAnimation();
		viewGroup.setVisibility(View.INVISIBLE);
		
		if(isCarOwned == false) {
			return;
		}
		
		if(level < cd.accelValues.size()) {
			ImageView2 attri_light_left = (ImageView2) viewGroup.findViewById(R.id.attri_light_left);

			viewGroup.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams lp4 = attri_light_left.getLayoutParams();
			lp4.width = 14;

			viewGroup.startAnimation(starAnim);
		}
	}
}
