/*
 * Builds and animates the end-of-race screen, choosing a win or a lose layout from the star rank
 * given to the constructor. On a win, initResult grants gold, enemy-pack items and a gift choice
 * up front. It then plays a chained star-and-item animation; the StarAnimListener callbacks
 * advance animIndex through resultViews. After that a gold count-up runs, and a reward screen
 * follows where each tapped door reveals a weighted reward that grantReward credits at once. On a
 * loss it fills a random tip, wires the four action buttons and chains the background animations.
 * The animation listeners and posted runnables reach back into this instance's fields, so these
 * fields are shared state across callbacks.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.task.RaceTask;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.randomenemies.RandomEnemiesInfo;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.dialog.KeepCardDialog;
import com.mz.racing.view2d.dialog.ShareDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.racing.view2d.util.XmlTranslateAnimationSet;

import java.util.ArrayList;

public class FinishPanel
{
	/**
	 * EInvalid means a loss; any other rank makes initResult take the win path.
	 */
	private LevelManager.EStar star = LevelManager.EStar.EInvalid;
	private boolean isWin = false;
	/**
	 * Timestamp of the last click accepted by checkThrottle.
	 */
	private long lastClickTime = 0L;
	private ViewGroup container;
	View rootView;
	/**
	 * Filled in the same order as winViewIds, so index i of resultViews, winViewIds and
	 * starAnimIds all describe the same view and its entry animation.
	 */
	private View[] resultViews = new View[10];
	private View scoreView;
	private View[] rewardViews = new View[9];
	/**
	 * Must be set before checkThrottle accepts any click.
	 */
	boolean throttleEnabled = false;
	int counter;
	TextView goldText;
	private int rewardGold;
	private int bonusGold;
	private boolean mapCleared;
	/**
	 * Number of pickable item types held in pickedItems, capped at 3; it persists across
	 * updateItemView calls.
	 */
	private int itemCount = 0;
	boolean isAnimating = false;
	boolean animationDone;
	int shownRewards = 0;
	int totalRewards = 0;
	/**
	 * Set from the rank in bindWinViews as 3, 2 or 1, and clamped to 5 in scheduleRewardShow.
	 */
	int rewardCount;
	ArrayList<View> rewardQueue = new ArrayList();
	boolean rewardPending = false;
	private RewardPool rewardHelper;
	private RaceRecord pendingReward;
	private RandomCreateObjects.PICKABLE_ITEM_TYPE[] pickedItems = new RandomCreateObjects.PICKABLE_ITEM_TYPE[3];
	/**
	 * Per-item-type counts indexed by PICKABLE_ITEM_TYPE ordinal; a nonzero entry makes that type
	 * eligible for an item slot.
	 */
	private int[] itemFlags;
	/**
	 * Index into resultViews of the view whose entry animation is running; it starts at 0 and only
	 * StarAnimListener advances it.
	 */
	private int animIndex;
	ShareDialog giftDialog;
	FinishDialog dialog;
	private int[] lightAnims = {R.anim.finish_reward_light_of_all, R.anim.finish_light_reward_light_01, R.anim.finish_reward_light_02, R.anim.finish_reward_light_03, R.anim.finish_reward_light_04};

	private int[] winViewIds = {R.id.finish_win_title, R.id.finish_star_01, R.id.finish_star_02, R.id.finish_star_03, R.id.finish_get_item_title, R.id.finish_item_icon_01, R.id.finish_item_icon_02, R.id.finish_item_icon_03, R.id.finish_score, R.id.finish_upgrade_button};

	private int[] starAnimIds = {R.anim.finish_win_star_01, R.anim.finish_win_star_01, R.anim.finish_win_star_01, R.anim.finish_win_star_01, R.anim.finish_item_title_anim, R.anim.finish_fly_from_x, R.anim.finish_fly_from_x, R.anim.finish_fly_from_x, R.anim.finish_fly_from_x, R.anim.finish_fly_from_x};

	private int[] rewardViewIds = {R.id.reward_chance, R.id.reward_item_fream_01, R.id.reward_item_fream_02, R.id.reward_item_fream_03, R.id.reward_item_fream_04, R.id.reward_item_fream_05, R.id.finish_sure_button, R.id.reward_all_take, R.id.finish_reward_fream_light};
	private int[] rewardAnimIds = {R.anim.reward_item_anim, R.anim.reward_item_anim, R.anim.reward_item_anim, R.anim.reward_item_anim, R.anim.reward_item_anim, R.anim.reward_item_anim, R.anim.fade_in, R.anim.fade_in, R.anim.fade_in, R.anim.finish_reward_fream_light_anim};
	private View[] doorViews = new View[5];
	int[] rewardItemIds = {R.id.reward_item_fream_01, R.id.reward_item_fream_02, R.id.reward_item_fream_03, R.id.reward_item_fream_04, R.id.reward_item_fream_05};
	private View[] lightViews = new View[5];
	private int[] lightIds = {R.id.finish_reward_fream_light_01, R.id.finish_reward_fream_light_02, R.id.finish_reward_fream_light_03, R.id.finish_reward_fream_light_04, R.id.finish_reward_fream_light_05};

	public FinishPanel()
	{
	}

	/**
	 * All result work happens here, before show: rewards are granted and the layout is inflated,
	 * so rootView exists as soon as the constructor returns.
	 */
	public FinishPanel(LevelManager.EStar star) {
		this.star = star;
		initResult();
	}

	public void show(ViewGroup container) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		this.container = container;
		// On a loss the panel is attached and the lose animation starts at once; a FinishDialog is
		// built only when at least one picked item count is nonzero.
		if (!isWin) {
			int[] pickedItemCounts = PlayerInfo.getPickedItemCounts();
			boolean noneSelected = false;
			for (int i = 0; i < pickedItemCounts.length; i++) {
				if (pickedItemCounts[i] != 0) {
					noneSelected = true;
					break;
				}
			}
			if (noneSelected) {
				dialog = new FinishDialog(activity, false, isWin, this);
			}
			attachView();
			playLoseAnimation();
			return;
		}

		// The win path adds rootView directly rather than through attachView; the star animation
		// is already queued from the constructor.
		GameInterface.resetPlayer();
		this.container.addView(rootView);
	}

	/**
	 * The first background animation's listener is handed the second, so the two run one after the
	 * other from the same resource; if the overlay view is absent nothing plays and no sound is
	 * made.
	 */
	private void playLoseAnimation()
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if (activity != null) {
			Animation disappearAnim = AnimationUtils.loadAnimation(activity, R.anim.finish_lost_bg);
			Animation appearAnim = AnimationUtils.loadAnimation(activity, R.anim.finish_lost_bg);
			appearAnim.setAnimationListener(new DelayedShowListener(this));

			disappearAnim.setAnimationListener(new ShowTipAnimListener(this, appearAnim));

			View overlay = this.rootView.findViewById(R.id.equip_desce_fream_01_bg);
			if (overlay != null) {
				// 0 is View.VISIBLE; later calls use 4 for INVISIBLE and 8 for GONE.
				overlay.setVisibility(0);
				overlay.startAnimation(disappearAnim);
				SoundManager.getInstance().playSound(R.raw.game_lose);
			}
		}
	}

	/**
	 * Runs when the FinishDialog is dismissed. It starts a three-step chain in which each listener
	 * receives the next animation and the view it targets: icon bounce, then the extra-gold view,
	 * then the upgrade button with the fade-in. If any of the four lookups is null, nothing plays.
	 */
	public void playWinAnimation() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		View icon = this.rootView.findViewById(R.id.finish_item_icon_01);

		View bonusGold = this.rootView.findViewById(R.id.extra_gold);
		View upgradeButton = this.rootView.findViewById(R.id.finish_upgrade);
		if ((activity == null) || (icon == null) || (bonusGold == null) || (upgradeButton == null)) {
			return;
		}
		final Animation contentAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
		contentAnim.setAnimationListener(new FadeInEndListener(this));

		final Animation iconAnim = AnimationUtils.loadAnimation(activity, R.anim.finish_lost_bg);
		iconAnim.setAnimationListener(new ShowViewAnimListener(this, upgradeButton, contentAnim));

		final Animation bonusAnim = AnimationUtils.loadAnimation(activity, R.anim.finish_win_star_01);
		bonusAnim.setFillAfter(true);
		bonusAnim.setAnimationListener(new ShowWinShakeListener(this, bonusGold, iconAnim));

		icon.setVisibility(0);
		icon.startAnimation(bonusAnim);
	}

	public void attachView() {
		this.container.addView(this.rootView);
	}

	public View getRootView() {
		return this.rootView;
	}

	/**
	 * Order matters here: rewardHelper must exist before loadMapReward and computeGold use it, and
	 * loadMapReward sets bonusGold and mapCleared before computeGold and the type-2 grant read
	 * them. Gold is credited here, before any animation plays.
	 */
	private void initResult() {
		this.isAnimating = false;
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if (this.star != LevelManager.EStar.EInvalid) {
			this.isWin = true;
			this.rewardHelper = new RewardPool();
			loadMapReward();
			computeGold();
			grantReward(2, this.rewardGold + this.bonusGold);
			// Read after the grant so updateItemView can fill item slots later in the star chain.
			this.itemFlags = GameInterface.getPickableCounts();

			if (Util.isGarageLoaded()) {
				grantMapEnemyRewards();
			}
		} else {
			this.isWin = false;
		}
		// pickGift runs before the garage flag is cleared below, so a race started from the garage
		// always gets NONE.
		GameInterface.getInstance().dialogGift = pickGift(this.isWin);

		// Puts back the map and mission ids held in Util while the garage race ran.
		if (Util.isGarageLoaded()) {
			Util.setGarageLoaded(false);

			PlayerInfo.getInstance().MAP_ID = Util.pendingMapId;
			PlayerInfo.getInstance().MAP_ID_INDEX = Util.pendingMapIndex;
		}
		PlayerInfo.getInstance().mCurrentConState = ConversationState.GAMEOVER;
		if (this.isWin)
			this.rootView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.finish_normal, null);
		else {
			this.rootView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.finish_normal_lost, null);
		}

		if (this.isWin) {
			// Every win view starts INVISIBLE; the star chain reveals them one by one.
			for (int i = 0; i < 10; i++) {
				this.resultViews[i] = this.rootView.findViewById(this.winViewIds[i]);
				this.resultViews[i].setVisibility(4);
			}
			this.scoreView = this.rootView.findViewById(R.id.finish_score);

			View.OnClickListener sureListener = new RewardTakeClickListener(this);
			this.rootView.findViewById(R.id.finish_sure_button).setOnClickListener(sureListener);
			bindWinViews();
		} else {
			bindLoseViews();
		}
	}

	/**
	 * Reopens the sure and take-all buttons and clears isAnimating.
	 */
	public void enableButtons() {
		this.isAnimating = false;
		View sureBtn = this.rootView.findViewById(R.id.finish_sure_button);
		sureBtn.setClickable(true);
		View takeAllBtn = this.rootView.findViewById(R.id.reward_all_take);
		takeAllBtn.setClickable(true);
	}

	private void bindLoseViews() {
		RaceActivity context = GameInterface.getInstance().getRaceActivity();
		// The tip is split at the first double dash, long form first: the text before it goes to
		// textTip, and the separator plus the rest goes to textTipByWho. For example, "Keep
		// going——Coach" becomes "Keep going" and "——Coach".
		String fullText = new FinishTextPicker(context).pickRandomText();

		int splitIndex = fullText.indexOf("——");
		if (splitIndex == -1) {
			splitIndex = fullText.indexOf("--");
		}
		((TextView)this.rootView.findViewById(R.id.textTip)).setText(fullText.substring(0, splitIndex));
		((TextView)this.rootView.findViewById(R.id.textTipByWho)).setText(fullText.substring(splitIndex));

		this.rootView.findViewById(R.id.finish_upgrade_button).setOnClickListener(new ShuffleEnemiesClickListener(this));
		this.rootView.findViewById(R.id.enhance_button).setOnClickListener(new StartBattleClickListener(this));

		this.rootView.findViewById(R.id.buy_car_button).setOnClickListener(new ChallengeClickListener(this));

		this.rootView.findViewById(R.id.sure_button).setOnClickListener(new VoiceClickListener(this));
	}

	/**
	 * Maps the rank to its badge and score drawables and the number of reward draws: EThree gives
	 * 3, ETwo 2, EOne 1. Any other rank throws, so this must only run on the win path.
	 */
	private void bindWinViews() {
		View rank = this.rootView.findViewById(R.id.reward_chance_num);
		switch (this.star) {
		case EThree:
			rank.setBackgroundResource(R.drawable.reward_third);
			this.scoreView.setBackgroundResource(R.drawable.the_first);
			this.rootView.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_first);
			this.rewardCount = 3;
			break;
		case ETwo:
			rank.setBackgroundResource(R.drawable.reward_two);
			this.scoreView.setBackgroundResource(R.drawable.the_second);
			this.rootView.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_second);
			this.rewardCount = 2;
			break;
		case EOne:
			rank.setBackgroundResource(R.drawable.reward_one);
			this.scoreView.setBackgroundResource(R.drawable.the_third);
			this.rootView.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_third);
			this.rewardCount = 1;
			break;
		default:
			throw new RuntimeException("错误的排名：" + this.star);
		}
		this.goldText = ((TextView)this.rootView.findViewById(R.id.finish_gold_num));
		this.goldText.setVisibility(4);
		// Starts the chain at resultViews[0]; the gold text stays hidden until the chain finishes.
		playTitleAnimation();
	}

	/**
	 * Flashes a drop light behind each item icon that updateItemView left visible;
	 * HideViewOnAnimEnd receives the light view, so it can be hidden when its animation ends.
	 */
	private void playItemDropLights() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		Animation[] itemLights = new Animation[3];
		for (int i = 0; i < itemLights.length; i++) {
			itemLights[i] = AnimationUtils.loadAnimation(activity, R.anim.finish_item_drop_light);
		}

		View[] items = new View[3];

		items[0] = this.rootView.findViewById(R.id.finish_item_icon_01);
		items[1] = this.rootView.findViewById(R.id.finish_item_icon_02);
		items[2] = this.rootView.findViewById(R.id.finish_item_icon_03);
		for (int i = 0; i < itemLights.length; i++) {
			if (items[i].getVisibility() == 0) {
				View breakgroundLight = items[i].findViewById(R.id.finish_item_breakground_light);
				breakgroundLight.setVisibility(0);
				itemLights[i].setAnimationListener(new HideViewOnAnimEnd(this, breakgroundLight));
				breakgroundLight.startAnimation(itemLights[i]);
			}
		}
	}

	/**
	 * Only the title animation is started here; StarAnimListener starts each following view when
	 * the previous one ends.
	 */
	private void playTitleAnimation() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		Animation anim0 = new XmlTranslateAnimationSet(activity, this.starAnimIds[0]);
		anim0.setAnimationListener(new StarAnimListener(this.resultViews[0]));
		this.resultViews[0].setVisibility(0);
		this.resultViews[0].startAnimation(anim0);
		SoundManager.getInstance().playSound(R.raw.game_win);
	}

	/**
	 * Swaps the win summary for the reward-draw screen. The summary views become GONE and the
	 * combined gold is shown. Stars are re-shown through updateStarView, so the rank hides the
	 * same stars as before. The nine reward views, five door lights and door clicks are then set
	 * up.
	 */
	final void playRewardAnimations()
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();

		for (int i = 0; i < 10; i++) {
			if ((this.resultViews[i] != null) && (this.resultViews[i] != this.rootView))
				this.resultViews[i].setVisibility(8);
		}
		this.rootView.findViewById(R.id.extra_gold).setVisibility(8);
		Animation title = new XmlTranslateAnimationSet(activity, R.anim.raward_title_animtion);
		Animation score = new XmlTranslateAnimationSet(activity, R.anim.reward_score_animtion);

		Animation star1 = new XmlTranslateAnimationSet(activity, R.anim.reward_star1_anim);
		star1.setFillAfter(true);
		this.rootView.findViewById(R.id.finish_win_title).setVisibility(8);
		this.rootView.findViewById(R.id.finish_score).setVisibility(8);
		this.rootView.findViewById(R.id.finish_gold_num).setVisibility(8);
		this.rootView.findViewById(R.id.finish_upgrade_button).setVisibility(8);
		View starView1 = this.rootView.findViewById(R.id.finish_star_01);
		View starView2 = this.rootView.findViewById(R.id.finish_star_02);
		View starView3 = this.rootView.findViewById(R.id.finish_star_03);

		View scoreView = this.rootView.findViewById(R.id.change_reward_score);
		TextView2 goldNum = (TextView2)this.rootView.findViewById(R.id.change_reward_gold_num);
		View goldIcon = this.rootView.findViewById(R.id.change_reward_gold_icon);
		// Shows the total of both gold parts, the same amount credited in initResult.
		goldNum.setText(String.valueOf(this.bonusGold + this.rewardGold));
		scoreView.startAnimation(title);
		scoreView.setVisibility(0);
		// updateStarView returns true when a star is hidden for this rank, so only the remaining
		// stars get the fill-after animation.
		if (!updateStarView(starView1, 0))
			starView1.startAnimation(star1);
		if (!updateStarView(starView2, 0))
			starView2.startAnimation(star1);
		if (!updateStarView(starView3, 0)) {
			starView3.startAnimation(star1);
		}
		goldNum.startAnimation(score);
		goldNum.setVisibility(0);
		goldIcon.startAnimation(score);
		goldIcon.setVisibility(0);

		for (int i = 0; i < 9; i++) {
			this.rewardViews[i] = this.rootView.findViewById(this.rewardViewIds[i]);
			this.rewardViews[i].setVisibility(0);
			Animation anim = new XmlTranslateAnimationSet(activity, this.rewardAnimIds[i]);
			this.rewardViews[i].startAnimation(anim);
			if (i == 0) {
				// The listener is added only to the first reward view's animation, so its end
				// alone triggers RewardChanceAnimListener.
				anim.setAnimationListener(new RewardChanceAnimListener(this));
			}
		}
		this.rootView.findViewById(R.id.reward_all_take).setOnClickListener(new PayClickListener(this));
		this.rootView.findViewById(R.id.reward_wx_share).setOnClickListener(new ShowDialogClickListener(this));

		for (int i = 0; i < 5; i++) {
			Animation lightAnim = AnimationUtils.loadAnimation(activity, this.lightAnims[i]);
			// Each light is looked up inside the shared light frame, in door order, so
			// lightViews[i] belongs to doorViews[i].
			this.lightViews[i] = this.rootView.findViewById(R.id.finish_reward_fream_light).findViewById(this.lightIds[i]);
			this.lightViews[i].startAnimation(lightAnim);
		}
		bindDoorClicks();
	}

	/**
	 * Every door gets its own LotteryClickListener bound to this panel, and the door views are
	 * cached in doorViews for scheduleRewardShow to disable later.
	 */
	public void bindDoorClicks() {
		for (int i = 0; i < 5; i++) {
			this.doorViews[i] = this.rootView.findViewById(this.rewardItemIds[i]);
			this.doorViews[i].setOnClickListener(new LotteryClickListener(this));
		}
	}

	/**
	 * Returns true only when throttleEnabled is set and at least 500 milliseconds have
	 * passed since the last accepted call; the timestamp moves only on acceptance, and a disabled
	 * throttle rejects every call.
	 */
	final boolean checkThrottle() {
		if (this.throttleEnabled) {
			long now = System.currentTimeMillis();
			if (now - this.lastClickTime >= 500L) {
				this.lastClickTime = now;
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * The button tag holds a 1-based door number as a String: tag "3" gives index 2 and clears
	 * lightViews[2]. Values outside 1 to 5 are ignored, and a non-numeric tag throws
	 * NumberFormatException.
	 */
	void hideLightByTag(View button) {
		String rawIndex = (String)button.getTag();
		int idx = Integer.parseInt(rawIndex) - 1;
		if ((idx < 0) || (idx >= 5))
			return;
		this.lightViews[idx].clearAnimation();
		this.lightViews[idx].setVisibility(4);
	}

	/**
	 * Opens one door. It stops its light, flashes the background and slides both door halves with
	 * fill-after so they stay open. It then draws and credits a reward into the same door view.
	 */
	void openRewardDoors(View target) {
		hideLightByTag(target);
		RelativeLayout2 parent = (RelativeLayout2)target;

		View leftDoor = parent.findViewById(R.id.reward_item_high_door);
		View rightDoor = parent.findViewById(R.id.reward_item_low_door);
		View flash = parent.findViewById(R.id.finish_reward_light_brakgroud);
		flash.setVisibility(0);
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		Animation flashLight = AnimationUtils.loadAnimation(activity, R.anim.finish_reward_light_brakgrund_anim);
		flashLight.setAnimationListener(new PlayRewardLightListener(this, flash));
		flash.startAnimation(flashLight);

		Animation leftAnim = new XmlTranslateAnimationSet(activity, R.anim.reward_high_door_anim);
		leftAnim.setFillAfter(true);
		Animation rightAnim = new XmlTranslateAnimationSet(activity, R.anim.reward_low_door_anim);
		rightAnim.setFillAfter(true);
		leftDoor.startAnimation(leftAnim);
		rightDoor.startAnimation(rightAnim);
		SoundManager.getInstance().playSound(R.raw.voice_btn_upgrade);
		showRewardItem(target);
	}

	// Returns true when the view is hidden for the current rank and must be skipped.
	private boolean updateStarView(View target, int pos) {
		switch (this.star) {
		case EThree:
			// Three stars hide nothing; the view goes straight to the item-slot check.
			return updateItemView(target);
		case ETwo:
			if (target.getId() == R.id.finish_star_03) {
				target.setVisibility(4);
				return true;
			}if (target.getId() == R.id.finish_star_fire_03) {
				target.setVisibility(4);
				return true;
			}return updateItemView(target);
		case EOne:
			if ((target.getId() == R.id.finish_star_01) || (target.getId() == R.id.finish_star_03)) {
				target.setVisibility(4);
				return true;
			}if ((target.getId() == R.id.finish_star_fire_01) || (target.getId() == R.id.finish_star_fire_03)) {
				target.setVisibility(4);
				return true;
			}return updateItemView(target);
		}

		throw new RuntimeException("错误的排名：" + this.star);
	}

	/**
	 * First adds item types with nonzero itemFlags until itemCount reaches 3. It then lays out the
	 * icons by count: with 0 items all three icons are hidden; with 1 the middle icon shows
	 * pickedItems[0]; with 2 the first two show pickedItems[0] and [1] and the third is hidden;
	 * with 3 all show. Views that are not item icons fall through and become visible. The method
	 * returns true only for hidden icons.
	 */
	private boolean updateItemView(View target)
	{
		for (RandomCreateObjects.PICKABLE_ITEM_TYPE value : RandomCreateObjects.PICKABLE_ITEM_TYPE.values()) {
			if ((this.itemFlags[value.ordinal()] != 0) && (this.itemCount < 3)) {
				this.itemCount += 1;
				this.pickedItems[(this.itemCount - 1)] = value;
			}

		}

		// Clears the player's picked-item record on every call, after the counts from itemFlags
		// are copied.
		PlayerInfo.clearPickedItems();
		PickableItemInfo info = new PickableItemInfo();
		switch (this.itemCount) {
		case 0:
			if ((target.getId() == R.id.finish_item_icon_01) || (target.getId() == R.id.finish_item_icon_02) || (target.getId() == R.id.finish_item_icon_03)) {
				target.setVisibility(4);
				return true;
			}break;
		case 1:
			if ((target.getId() == R.id.finish_item_icon_01) || (target.getId() == R.id.finish_item_icon_03)) {
				target.setVisibility(4);
				return true;
			}if (target.getId() == R.id.finish_item_icon_02) {
				View textureView = target.findViewById(R.id.finish_item_texture);
				textureView.setBackgroundResource(info.getItemResource(this.pickedItems[0]));
			}
			break;
		case 2:
			if (target.getId() == R.id.finish_item_icon_03) {
				target.setVisibility(4);
				return true;
			}if (target.getId() == R.id.finish_item_icon_01) {
				View textureView = target.findViewById(R.id.finish_item_texture);
				textureView.setBackgroundResource(info.getItemResource(this.pickedItems[0]));
			} else {
				if (target.getId() != R.id.finish_item_icon_02)
					break;
				View textureView = target.findViewById(R.id.finish_item_texture);
				textureView.setBackgroundResource(info.getItemResource(this.pickedItems[1]));
			}break;
		case 3:
			if (target.getId() == R.id.finish_item_icon_01) {
				View textureView = target.findViewById(R.id.finish_item_texture);
				textureView.setBackgroundResource(info.getItemResource(this.pickedItems[0]));
			} else if (target.getId() == R.id.finish_item_icon_02) {
				View textureView = target.findViewById(R.id.finish_item_texture);
				textureView.setBackgroundResource(info.getItemResource(this.pickedItems[1]));
			} else {
				if (target.getId() != R.id.finish_item_icon_03)
					break;
				View textureView = target.findViewById(R.id.finish_item_texture);
				textureView.setBackgroundResource(info.getItemResource(this.pickedItems[2]));
				break;
			}
			break;
		}
		target.setVisibility(0);
		return false;
	}

	/**
	 * A null pick leaves the door empty. Otherwise getDuration supplies the icon drawable, getCost
	 * the displayed quantity, and getLevel the reward type, which is credited immediately through
	 * grantReward.
	 */
	private void showRewardItem(View target) {
		this.pendingReward = this.rewardHelper.pickWeightedReward();
		if (this.pendingReward != null) {
			View itemLayout = target.findViewById(R.id.itemlayout);
			itemLayout.setVisibility(0);
			target.setVisibility(0);

			View rewardItem = target.findViewById(R.id.reward_item);
			TextView2 rewardNum = (TextView2)target.findViewById(R.id.reward_num);
			rewardItem.setBackgroundResource(this.pendingReward.getDuration());
			rewardNum.setText("x" + String.valueOf(this.pendingReward.getCost()));

			rewardItem.setVisibility(0);
			rewardNum.setVisibility(0);

			grantReward(this.pendingReward.getLevel(), this.pendingReward.getCost());
		}
	}

	/**
	 * If no task system or task exists, mapCleared stays false and bonusGold stays 0. A new best
	 * score adds the map and mission base value as bonus gold.
	 */
	private void loadMapReward() {
		TaskSystem system = SystemManager.getInstance().getTaskSystem();
		if (system == null)
			return;
		RaceTask task = system.getTask();
		if (task == null)
			return;
		this.mapCleared = task.isNewBest();
		task.getRemainingStars();

		if (this.mapCleared) {
			int mapId = PlayerInfo.getInstance().MAP_ID;
			int missionId = PlayerInfo.getInstance().MAP_ID_INDEX;
			this.bonusGold = this.rewardHelper.getLevelBaseValue(mapId, missionId);
		}
	}

	private void computeGold() {
		int mapId = PlayerInfo.getInstance().MAP_ID;
		int missionId = PlayerInfo.getInstance().MAP_ID_INDEX;
		// The rank passed is 0 for EInvalid or the star ordinal plus one.
		this.rewardGold = this.rewardHelper.rollReward(mapId, missionId, this.star == LevelManager.EStar.EInvalid ? 0 : this.star.ordinal() + 1, this.mapCleared);
		// The percentage comes from GameInterface.getKeys. For example, 200 gold with a value of
		// 15 adds (int)(200*15*0.01) = 30, giving 230.
		int bonus = (int)(this.rewardGold * GameInterface.getKeys() * 0.01F);
		this.rewardGold += bonus;

		// A successful reward-map run doubles the gold (230 becomes 460) and clears the success
		// flag, so the doubling applies once.
		if (Util.isRewardMapReached()) {
			if (PlayerInfo.getInstance().mRewardMapSuccess) {
				PlayerInfo.getInstance().resetRewardMap();
				PlayerInfo.getInstance().mRewardMapSuccess = false;
				this.rewardGold *= 2;
			}
		}
	}

	/**
	 * Credits one reward by type code. Most codes add an EItemType stack of the given amount,
	 * several call startStage with the amount and "REWARD", 24 to 26 and 41 to 42 add upgrade
	 * cards, and the car codes rent a car and queue a 353 dialog entry for it. Unlisted codes
	 * credit nothing. In every case the dialogs, still null when no car was rented, are registered
	 * and the player is saved, so each call writes a save.
	 */
	private void grantReward(int rewardType, int amount) {
		DialogEntry[] dialogs = null;
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		switch (rewardType) {
		case 1:
			GameInterface.addItem(EItemType.ETHUNDER, amount, 0);
			break;
		case 2:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 3:
			GameInterface.addItem(EItemType.E_C_RENT_CARD, amount, 0);
			break;
		case 4:
			GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, amount, 0);
			break;
		case 5:
			GameInterface.addItem(EItemType.EDEFENSE, amount, 0);
			break;
		case 6:
			GameInterface.addItem(EItemType.EITEM_KEEP_CARD, amount, 0);
			break;
		case 7:
			GameInterface.addItem(EItemType.EGEAR, amount, 0);
			break;
		case 8:
			GameInterface.addItem(EItemType.E_B_RENT_CARD, amount, 0);
			break;
		case 9:
			GameInterface.addItem(EItemType.EARMOR, amount, 0);
			break;
		case 10:
			GameInterface.addItem(EItemType.E_D_MOD_CARD, amount, 0);
			break;
		case 11:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 12:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 13:
			GameInterface.addItem(EItemType.E_C_MOD_CARD, amount, 0);
			break;
		case 14:
			GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, amount, 0);
			break;
		case 15:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 16:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 17:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 18:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 19:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 20:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 21:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 22:
			GameInterface.addItem(EItemType.E_B_MOD_CARD, amount, 0);
			break;
		case 23:
			GameInterface.addItem(EItemType.E_A_MOD_CARD, amount, 0);
			break;
		case 24:
			PlayerInfo.getInstance().addOneCharacterUpgradeCard(0);
			break;
		case 25:
			PlayerInfo.getInstance().addOneCharacterUpgradeCard(2);
			break;
		case 26:
			PlayerInfo.getInstance().addOneCharacterUpgradeCard(1);
			break;
		case 27:
			PlayerInfo.getInstance().rentCar(activity, 3);
			dialogs = new DialogEntry[] { new DialogEntry(353, 3) };
			break;
		case 28:
			PlayerInfo.getInstance().rentCar(activity, 6);
			dialogs = new DialogEntry[] { new DialogEntry(353, 6) };
			break;
		case 29:
			PlayerInfo.getInstance().rentCar(activity, 7);
			dialogs = new DialogEntry[] { new DialogEntry(353, 7) };
			break;
		case 30:
			PlayerInfo.getInstance().rentCar(activity, 0);
			dialogs = new DialogEntry[] { new DialogEntry(353, 0) };
			break;
		case 31:
			GameInterface.addItem(EItemType.EWEB_FRAGMENT, amount, 0);
			break;
		case 32:
			GameInterface.addItem(EItemType.EBOW_FRAGMENT, amount, 0);
			break;
		case 33:
			PlayerInfo.getInstance().rentCar(activity, 5);
			dialogs = new DialogEntry[] { new DialogEntry(353, 5) };
			break;
		case 34:
			PlayerInfo.getInstance().rentCar(activity, 2);
			dialogs = new DialogEntry[] { new DialogEntry(353, 2) };
			break;
		case 35:
			PlayerInfo.getInstance().rentCar(activity, 1);
			dialogs = new DialogEntry[] { new DialogEntry(353, 1) };
			break;
		case 36:
			PlayerInfo.getInstance().rentCar(activity, 2);
			dialogs = new DialogEntry[] { new DialogEntry(353, 2) };
			break;
		case 37:
			PlayerInfo.getInstance().rentCar(activity, 3);
			dialogs = new DialogEntry[] { new DialogEntry(353, 3) };
			break;
		case 38:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 39:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 40:
			GameInterface.startStage(amount, "REWARD");
			break;
		case 41:
			PlayerInfo.getInstance().addCarUpgradeCard(CarAttribute.EGrade.D, amount);
			break;
		case 42:
			PlayerInfo.getInstance().addCarUpgradeCard(CarAttribute.EGrade.C, amount);
		}

		DialogManager.getInstance().register(dialogs);
		Init.saveCurrentPlayer(activity);
	}

	/**
	 * Only the first entry of mMapInfos is used; each of its give-item packs is credited with its
	 * index as reward type and its number as amount.
	 */
	private void grantMapEnemyRewards()
	{
		if (PlayerInfo.getInstance().mMapInfos.size() == 0) {
			return;
		}
		for (RandomEnemiesInfo pack : PlayerInfo.getInstance().mMapInfos.get(0).getGiveItemInfos())
			grantReward(pack.getIndex(), pack.getNumber());
	}

	/**
	 * Door clicks are disabled first. Then one RandomPlaceRunnable is posted per reward, 500 ms
	 * apart. For example, with 3 rewards they run at 0, 500 and 1000 ms; delay ends at 1500, so
	 * GuideStartRunnable follows at 3500 ms.
	 */
	final void scheduleRewardShow()
	{
		this.shownRewards = 0;
		for (int i = 0; i < 5; i++) {
			this.doorViews[i].setClickable(false);
		}
		if (this.rewardCount > 5) {
			this.rewardCount = 5;
		}
		this.totalRewards = this.rewardCount;
		long delay = 0L;
		for (int i = 0; i < this.rewardCount; i++) {
			this.rewardPending = true;
			LogHandler.handler.postDelayed(new RandomPlaceRunnable(this), delay);
			delay += 500L;
		}

		delay += 2000L;
		LogHandler.handler.postDelayed(new GuideStartRunnable(this), delay);
	}

	/**
	 * Returns NONE for garage races, once unlock 7 is held, or when the pre-unlock map is not 1.
	 * Missions 1 to 3 offer one fixed gift unless it is already unlocked. Missions 4 to 9 and 10
	 * to 18 use the two random helpers, 19 to 27 offer a random gift only on a loss, and all other
	 * missions return NONE.
	 */
	private GameInterface.EdialogGift pickGift(boolean isWin) {
		if (Util.isGarageLoaded()) {
			return GameInterface.EdialogGift.NONE;
		}

		GameInterface.EdialogGift gift = GameInterface.EdialogGift.NONE;
		PlayerInfo.Info player = PlayerInfo.getInstance();

		if (player.isUnlocked(7)) {
			return GameInterface.EdialogGift.NONE;
		}

		int mapId = PlayerInfo.getInstance().MAP_BEFORE_UNLOCK;
		int missionId = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;
		if (mapId != 1) {
			return GameInterface.EdialogGift.NONE;
		}

		switch (missionId) {
		case 1:
			gift = player.isUnlocked(2) ? GameInterface.EdialogGift.NONE : GameInterface.EdialogGift.EDIALOG_SOUL;
			break;
		case 2:
			gift = player.isUnlocked(5) ? GameInterface.EdialogGift.NONE : GameInterface.EdialogGift.EDIALOG_FLY;
			break;
		case 3:
			gift = player.isUnlocked(6) ? GameInterface.EdialogGift.NONE : GameInterface.EdialogGift.EDIALOG_WALF;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			gift = pickSoulFlyGift(isWin);
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			gift = pickWalfKnightGift(isWin);
			break;
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
			if (isWin)
				gift = GameInterface.EdialogGift.NONE;
			else {
				// The argument matches the bound used by the helpers below, where it equals the
				// last index of a two-entry array.
				int rand = MathUtil.randomInt(1);
				gift = rand == 0 ? GameInterface.EdialogGift.EDIALOG_TALENT : GameInterface.EdialogGift.EDIALOG_KNIGHT;
			}break;
		default:
			gift = GameInterface.EdialogGift.NONE; }
		return gift;
	}

	/**
	 * On a loss this always returns EDIALOG_TALENT. On a win it picks unlock 6 or 7 at random and
	 * offers the matching gift, or NONE if that unlock is already held.
	 */
	private GameInterface.EdialogGift pickWalfKnightGift(boolean isWin) {
		int[] choices = { 6, 7 };
		int idx = MathUtil.randomInt(choices.length - 1);
		int value = choices[idx];

		if (isWin) {
			if (PlayerInfo.getInstance().isUnlocked(value))
				return GameInterface.EdialogGift.NONE;
			if (value == 6)
				return GameInterface.EdialogGift.EDIALOG_WALF;
			if (value == 7) {
				return GameInterface.EdialogGift.EDIALOG_KNIGHT;
			}
			return GameInterface.EdialogGift.NONE;
		}

		return GameInterface.EdialogGift.EDIALOG_TALENT;
	}

	/**
	 * Same scheme as pickWalfKnightGift, using unlock 2 for EDIALOG_SOUL and unlock 5 for
	 * EDIALOG_FLY.
	 */
	private GameInterface.EdialogGift pickSoulFlyGift(boolean isWin) {
		int[] choices = { 2, 5 };
		int idx = MathUtil.randomInt(choices.length - 1);
		int value = choices[idx];

		if (isWin) {
			if (PlayerInfo.getInstance().isUnlocked(value))
				return GameInterface.EdialogGift.NONE;
			if (value == 2)
				return GameInterface.EdialogGift.EDIALOG_SOUL;
			if (value == 5) {
				return GameInterface.EdialogGift.EDIALOG_FLY;
			}
			return GameInterface.EdialogGift.NONE;
		}

		return GameInterface.EdialogGift.EDIALOG_TALENT;
	}

	/**
	 * A Runnable that only stores a value; its run does nothing.
	 */
	class EmptyTask
	implements Runnable
	{
		public int value;

		public EmptyTask(int value)
		{
			this.value = value;
		}
		@Override
		public void run() {
		}
	}

	/**
	 * Closing this dialog is what starts playWinAnimation, so that chain runs only after the
	 * player dismisses it.
	 */
	class FinishDialog extends KeepCardDialog
	{
		public FinishDialog(Activity activity, boolean flag, boolean isWin, FinishPanel panel)
		{
			super(activity, flag, isWin, panel);
		}
		@Override
		public void dismiss() {
			super.dismiss();
			FinishPanel.this.playWinAnimation();
		}
	}

	/**
	 * Drives the win chain: each instance handles the end of one view's entry animation and starts
	 * the next.
	 */
	final class StarAnimListener
	implements Animation.AnimationListener
	{
		private View view;
		final FinishPanel panel = FinishPanel.this;

		public StarAnimListener(View view)
		{
			this.view = view;
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();
			// When the title finishes, its background light is shown.
			if (this.view.getId() == R.id.finish_win_title) {
				FinishPanel.this.rootView.findViewById(R.id.finish_win_breakground_light).setVisibility(0);
			}
			Animation starAnim = AnimationUtils.loadAnimation(activity, R.anim.finish_star_fire_anim);
			if (this.view.getId() == R.id.finish_star_01) {
				View insideStar1 = FinishPanel.this.rootView.findViewById(R.id.finish_star_fire_01);
				insideStar1.startAnimation(starAnim);
				SoundManager.getInstance().playSound(R.raw.voice_win_star);
			} else if (this.view.getId() == R.id.finish_star_02) {
				View insideStar2 = FinishPanel.this.rootView.findViewById(R.id.finish_star_fire_02);
				insideStar2.startAnimation(starAnim);
				SoundManager.getInstance().playSound(R.raw.voice_win_star);
			} else if (this.view.getId() == R.id.finish_star_03) {
				View insideStar3 = FinishPanel.this.rootView.findViewById(R.id.finish_star_fire_03);
				insideStar3.startAnimation(starAnim);
				SoundManager.getInstance().playSound(R.raw.voice_win_star);
			}

			// Advances to the next index, then skips past every view that updateStarView hides for
			// this rank, so only visible stars and items animate.
			FinishPanel.this.animIndex = (FinishPanel.this.animIndex + 1);
			if (FinishPanel.this.animIndex < 10) {
				// Skip the views hidden for the current rank
				while (FinishPanel.this.updateStarView(FinishPanel.this.resultViews[FinishPanel.this.animIndex], FinishPanel.this.animIndex)) {
					FinishPanel.this.animIndex = (FinishPanel.this.animIndex + 1);
				}
				Animation nextStar = AnimationUtils.loadAnimation(activity, FinishPanel.this.starAnimIds[FinishPanel.this.animIndex]);
				nextStar.setAnimationListener(new StarAnimListener(FinishPanel.this.resultViews[FinishPanel.this.animIndex]));
				FinishPanel.this.resultViews[FinishPanel.this.animIndex].startAnimation(nextStar);
			} else {
				FinishPanel.this.playItemDropLights();
				ImageView rotateBreakground = (ImageView)FinishPanel.this.rootView.findViewById(R.id.extra_gold);
				if (FinishPanel.this.mapCleared) {
					rotateBreakground.setVisibility(0);
					rotateBreakground.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.alpha_full_star));
				}
				FinishPanel.this.goldText.setVisibility(0);
				SoundManager.getInstance().playSound(R.raw.voice_win_gold);
				long delay = 0L;
				// Counts up in 30 steps 50 ms apart. For example, with a total of 300 gold, step 0
				// shows 10 and step 29 shows 300 at 1450 ms.
				for (int i = 0; i < 30; i++) {
					int curNum = (int)((FinishPanel.this.rewardGold + FinishPanel.this.bonusGold) * ((i + 1) / 30.0F));
					LogHandler.handler.postDelayed(new CountdownTextRunnable(this, FinishPanel.this, curNum), delay);
					delay += 50L;
				}
				// The loop leaves delay at 1500, so ClearAndAdRunnable runs 3500 ms after the
				// chain ends.
				delay += 2000L;
				LogHandler.handler.postDelayed(new ClearAndAdRunnable(this, rotateBreakground, activity), delay);
			}
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
