/*
 * Drives the hero selection screen, where the player browses the heroes in Init.personList, buys
 * the selected hero or raises its level. The selected hero is the shared PlayerInfo.PERSON_ID. The
 * arrow, next and back taps change it or the owned data, then call refreshAll, which redraws name,
 * level, attribute bars, button, skills and arrows from PlayerInfo. Buying and upgrading take gold
 * through GameInterface.startStage with a negative amount, or take one upgrade card. When gold is
 * short they open a Fee payment instead, and each completed change is saved with
 * Init.saveCurrentPlayer. A guided tutorial path, keyed on mGuideProgress, limits which taps do
 * anything.
 */
package com.mz.racing.view2d.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.app.res.R;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.pay.Fee;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.report.ReportEvents;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;
import com.mz.racing.view2d.init2d.UpgradeInfo;
import com.mz.racing.view2d.init2d.ValueSet;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.util.Util;
import com.mz.report.value.ValueReporter;
import com.threed.jpct.SimpleVector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class SelectCharacterPage extends BasePage {

	/**
	 * Highest level shown in the "level/15" text. The button switches to the max-level state once
	 * the stored level reaches this value.
	 */
	private final int MAX_LEVEL = 15;
	/**
	 * Level value that shows the character_level_16 badge. The displayed level reaches it only in
	 * next-level mode on a level-15 hero.
	 */
	private final int LEVEL_SIXTEEN = 16;
	private final int MIN_LEVEL = 1;
	/**
	 * Levels 5 and 14 unlock the second and third skill icons, and onNextClick registers a dialog
	 * when an upgrade lands on either one.
	 */
	private final int LEVEL_FIVE = 5;
	private final int LEVEL_FOURTEEN = 14;
	/**
	 * Loaded in onCreate and shared by all three light groups in updateLightGroups, so it must be
	 * loaded before the first refreshAll.
	 */
	private Animation starAnim;
	/**
	 * Popups toggled by showSkillDesc and hidden on every tap by hideSkillDescs. The index matches
	 * the skill slot 0..2.
	 */
	private int[] skillDescLayouts = new int[] {
			R.id.character_skill_desc_layout1,
			R.id.character_skill_desc_layout2,
			R.id.character_skill_desc_layout3 };
	/**
	 * Set by an upgrade in onNextClick and consumed once by refreshAttributeBars, which then plays
	 * the upgrade animations.
	 */
	boolean upgraded;
	/**
	 * Hero selected when the page was first refreshed. -1 means not yet captured; restorePerson
	 * falls back to it on back if the browsed hero is not owned.
	 */
	private int savedPersonId = -1;

	private EPAGE currentPage = EPAGE.PAGE_SELECT_CHARACTER;
	
	private EPAGE originPage;
	
	/**
	 * Last level for which the level-up dialog was registered. It keeps the same level from
	 * registering the dialog twice.
	 */
	private int lastDialogLevel = 1;
	
	public SelectCharacterPage() {
		super();
		mEnableAnimation = true;
	}

	/**
	 * Every tap first closes any open skill popup. Views without a tag stop there.
	 */
	@Override
	public void onClick(View v) {
		hideSkillDescs();
		if (v.getTag() == null) {
			// Do nothing
			return;
		}
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// While the tutorial overlay is shown, only the tutorial's own next and back steps react,
		// and the base class onClick is not called.
		if (activity.findViewById(R.id.tutorial_layout)
				.getVisibility() == View.VISIBLE) {
			// new guide here
			if (activity.findViewById(R.id.tutorial_next)
					.getVisibility() == View.VISIBLE
					&& v.getTag().equals("next")) {
				activity.findViewById(R.id.tutorial_next).setVisibility(
						View.GONE);
				activity.findViewById(R.id.select_charater_tutorial_1)
						.clearAnimation();
				activity.findViewById(R.id.select_charater_tutorial_1)
						.setVisibility(View.GONE);
				View tutorial2 = activity
						.findViewById(R.id.select_charater_tutorial_2);
				tutorial2.setVisibility(View.VISIBLE);
				tutorial2.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.guide_tran_anim));
				activity.findViewById(R.id.select_charater_tutorial_back)
						.setVisibility(View.VISIBLE);

				// Runs the normal next action, an upgrade here because the tutorial forces hero 0,
				// then records tutorial step 402 and saves it.
				onNextClick(v);

				PlayerInfo.getInstance().mGuideProgress = 402;
				Init.saveCurrentPlayer(activity);
			} else if (activity
					.findViewById(R.id.select_charater_tutorial_back)
					.getVisibility() == View.VISIBLE
					&& v.getTag().equals("back")) {
				// Leaving the tutorial sets the guide progress to 9 before going back.
				PlayerInfo.getInstance().mGuideProgress = 9;
				onBackClick(v);
			}
		} else {

			if (v.getTag().equals("back")) {
				onBackClick(v);
			} else if (v.getTag().equals("clickLeft")) {
				selectPrevious(v);
			} else if (v.getTag().equals("clickRight")) {
				selectNext(v);
			} else if (v.getTag().equals("next")) {
				onNextClick(v);
			} else if (v.getTag().equals("showSkillDesc1")) {
				showSkillDesc(0);
			} else if (v.getTag().equals("showSkillDesc2")) {
				showSkillDesc(1);
			} else if (v.getTag().equals("showSkillDesc3")) {
				showSkillDesc(2);
			} else if (v.getTag().equals("store")
					|| v.getTag().equals("storeBuyGolde")) {
				activity.onSwitch(currentPage, EPAGE.PAGE_STORE_BUY_GOLDE);
			}
			// The base class sees the tap only after the page's own tag handling, and only outside
			// the tutorial.
			super.onClick(v);
		}
	}

	@Override
	protected void onCreate() {

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		LayoutInflater Inflater = LayoutInflater.from(activity);
		View view = Inflater.inflate(R.layout.select_character, null);
		// The page replaces whatever was in the shared UI layout with its own inflated layout.
		activity.mUILayout.removeAllViews();
		activity.mUILayout.addView(view);

		if (PlayerInfo.getInstance().mIsRandomEnimes) {
			long timesToStart = 0L;
			Util.showRandomEnemiesDialog(timesToStart, activity);
		}

		// Must be loaded before refreshAll below, because updateLightGroups starts this animation
		// on the light groups.
		starAnim = AnimationUtils.loadAnimation(activity,
				R.anim.alpha_full_star);
		activity.findViewById(R.id.character_panel)
				.startAnimation(
						AnimationUtils.loadAnimation(activity,
								R.anim.fly_in_from_left));
		// new guide here
		if (PlayerInfo.getInstance().mGuideProgress == 401) {
			PlayerInfo.getInstance().PERSON_ID = 0;
			activity.findViewById(R.id.tutorial_layout).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.tutorial_next).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.select_charater_tutorial_1)
					.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_charater_tutorial_1)
					.startAnimation(
							AnimationUtils.loadAnimation(activity,
									R.anim.guide_tran_anim_anger));

			Info.UpgradeCard upgradeCard = getUpgradeCard(PlayerInfo
					.getInstance().PERSON_ID);
			if (upgradeCard != null) {
				if (upgradeCard.getAmount() <= 0) {
					PlayerInfo.getInstance()
							.addOneCharacterUpgradeCard(1);
				}
				TextView text = (TextView) activity
						.findViewById(R.id.tutorial_cost_text);
				text.setText("x" + upgradeCard.getAmount());
			} else {
				PlayerInfo.getInstance().addOneCharacterUpgradeCard(
						1);
				TextView text = (TextView) activity
						.findViewById(R.id.tutorial_cost_text);
				text.setText("x1");
			}
		}
		// First refresh, which also captures savedPersonId for the back action.
		refreshAll();
		super.onCreate();
	}
	
	@Override
	protected void onResume() {
		mEnableHintDialog = true;
	}

	@Override
	protected void onPause() {

	}

	@Override
	protected void onDestroy() {

	}

	@Override
	protected float delayTime() {
		return 1.0f;
	}

	/**
	 * Places the 3D camera for this page with position, up vector and target style vectors. The
	 * returned 1000 is handed back to the base class.
	 */
	@Override
	protected long switchToCamera() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		activity.m3DRenderer.setCamera(
				SimpleVector.create(0.4f, -0.2f, -0.6f),
				SimpleVector.create(0.0f, 1.0f, 0.0f),
				SimpleVector.create(-42.0f, 22.0f, 36.0f),
				1.0f);
		return 1000L;
	}

	/**
	 * Restores the previous hero if the browsed one is not owned, then returns to the page that
	 * opened this one.
	 */
	protected void onBackClick(View view) {
		restorePerson();
		super.onBackPressed(originPage);
	}

	/**
	 * Moves the selection down one hero and stops at index 0. It does not wrap around.
	 */
	protected void selectPrevious(View view) {
		if (PlayerInfo.getInstance().PERSON_ID > 0) {
			PlayerInfo.getInstance().PERSON_ID--;
			refreshAll();
		}
	}

	/**
	 * Moves the selection up one hero and stops at the last entry of Init.personList.
	 */
	protected void selectNext(View view) {
		if (PlayerInfo.getInstance().PERSON_ID < (Init.personList.size() - 1)) {
			PlayerInfo.getInstance().PERSON_ID++;
			refreshAll();
		}
	}

	public void refreshView() {
		refreshAll();
	}

	/**
	 * Shows the popup for skill slot i only if the hero has more than i equip entries, so a hero
	 * with two entries ignores the third button.
	 */
	protected void showSkillDesc(int i) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int personId = PlayerInfo.getInstance().PERSON_ID;
		CharacterData characterData = Init.personList.get(personId);
		if (characterData.getEquips().size() > i) {
			int[] descTexts = new int[] {
					R.id.character_skill_desc_text1,
					R.id.character_skill_desc_text2,
					R.id.character_skill_desc_text3 };
			activity.findViewById(skillDescLayouts[i]).setVisibility(
					View.VISIBLE);
			UpgradeInfo upgradeInfo = (UpgradeInfo) characterData.getEquips()
					.get(i);
			TextView descText = (TextView) activity.findViewById(descTexts[i]);
			// The code string holds a resource id as its second value. A positive id is shown as
			// localized text; otherwise the raw code string is shown.
			int stringId = Util.parseSecondValue(upgradeInfo.getCode());
			if (stringId > 0) {
				descText.setText(stringId);
			} else {
				descText.setText(upgradeInfo.getCode());
			}

		}
	}

	@Override
	protected void onUpdate(long delayms) {
		super.onUpdate(delayms);
	}

	/**
	 * Acts on the selected hero, with four cases: upgrade with a card, upgrade with gold, buy with
	 * gold, or open a chest offer for heroes that cannot be bought. When gold is short it opens a
	 * Fee payment with a charge callback instead.
	 */
	protected void onNextClick(View view) {

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int personId = PlayerInfo.getInstance().PERSON_ID;

		CharacterData characterData = Init.personList.get(personId);
		Info.CharacterInfo characterInfo = PlayerInfo.getInstance()
				.getOrCreateCharacterInfo(characterData);
		// The last index of getUnlockIds is the top level, so a hero at that level gets no action.
		if (characterInfo.getLevel() == (characterData.getUnlockIds().size() - 1)) {

			// MAX Level hit
		} else {
			if (characterInfo.isOwned()) {
				mBtnClickSound = R.raw.voice_btn_upgrade;
				Info.UpgradeCard upgradeCard = getUpgradeCard(personId);
				// A card is used whenever the hero has one. Gold is used only when no card entry
				// exists or its amount is zero.
				if (upgradeCard == null || upgradeCard.getAmount() == 0) {
					// Upgrade with gold
					int upPrice = (int) (((Integer) characterData.getUnlockIds()
							.get(characterInfo.getLevel())).intValue() * (GameInterface
							.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO) / 100.0f));
					if (PlayerInfo.getInstance().getGold() < upPrice) {
						Fee.getInstance().pay(
								activity,
								330,
								new UpgradeCharge(this, upPrice),
								Fee.PositionType.NONE);

					} else {
						if (characterInfo.getLevel() + 1 < characterData
								.getUnlockIds().size()) {
							// Marks the upgrade so the next refreshAll plays the enhance and light
							// animations.
							upgraded = true;
							// A negative amount here takes the upgrade price from the player's
							// gold.
							GameInterface.startStage((0 - upPrice),null);
							characterInfo.setLevel(characterInfo.getLevel() + 1);
							ValueReporter.report(String.format(
									"Upgrade role: %s", characterData.getName()),
									1, upPrice);
							ReportHelper.sendReport(
									activity,
									ReportEvents.RoleInfoReport.upgradeInfo(
											characterInfo.getId(),
											characterInfo.getLevel()));
							refreshAll();
							Init.saveCurrentPlayer(activity);
						}
					}
				} else {
					// Upgrade with a card
					if (characterInfo.getLevel() + 1 < characterData
							.getUnlockIds().size()) {
						upgraded = true;
						upgradeCard.setAmount(upgradeCard.getAmount() - 1);
						characterInfo.setLevel(characterInfo.getLevel() + 1);
						ReportHelper.sendReport(
								activity,
								ReportEvents.RoleInfoReport.upgradeInfo(
										characterInfo.getId(),
										characterInfo.getLevel()));
						refreshAll();
						Init.saveCurrentPlayer(activity);
					}
				}

				// Registers dialog entry 364 for this hero the first time an upgrade reaches level
				// 5 or 14. lastDialogLevel stops a repeat for the same level.
				if (lastDialogLevel != characterInfo.getLevel()) {
					int currentLevel = characterInfo.getLevel();
					if (currentLevel == LEVEL_FIVE
							|| currentLevel == LEVEL_FOURTEEN) {
						lastDialogLevel = characterInfo.getLevel();
						DialogManager.getInstance().register(
								new DialogEntry[] { new DialogEntry(364,
										characterInfo.getId()) });
					}
				}
			} else {
				// Purchase
				if (characterInfo.isBuyable()) {
					// Buying compares gold against getHp, which serves as the hero's purchase
					// price here and in refreshButtons.
					if (PlayerInfo.getInstance().getGold() < characterData
							.getHp()) {
						// Buy Gold Here
						Fee.getInstance().pay(activity,
								330,
								new PurchaseRoleCharge(this),
								Fee.PositionType.NONE);
					} else {
						GameInterface.startStage((0 - characterData.getHp()),null);
						ValueReporter.report(String.format(
								"Purchase role: %s", characterData.getName()),
								1, characterData.getHp());
						PlayerInfo.getInstance().unlockCharacter(characterInfo,activity);
						refreshAll();						
						Init.saveCurrentPlayer(activity);
					}
				} else {
					// Heroes that cannot be bought are offered through a reward chest instead:
					// hero 1 maps to chest 4, hero 2 to chest 5, and hero 0 has no offer.
					int characeterId = -1;
					if (PlayerInfo.getInstance().PERSON_ID == 1) {
						characeterId = 4;
					} else if (PlayerInfo.getInstance().PERSON_ID == 2) {
						characeterId = 5;
					}
					if (characeterId >= 0) {
						// ShopChest dialog.
						new ShopDialogListener(
								this,
								activity,
								LuckPage.toRewardMaps(LuckPage
										.getRewardList(characeterId)),
								characeterId).create().show();
					}
				}
			}
		}

	}

	/**
	 * Redraws the whole page for the selected hero. nextLevel comes from Util.isBossStage on the
	 * selected car, and it makes level-based views show level + 1.
	 */
	protected void refreshAll() {
		int personId = PlayerInfo.getInstance().PERSON_ID;
		// Captures the starting hero only once, until restorePerson resets it to -1.
		if (savedPersonId == -1) {
			savedPersonId = personId;
		}
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		boolean nextLevel = Util.isBossStage(PlayerInfo.getInstance().CAR_ID);
		Util.updateMoneyAndStars(activity);
		refreshCharacterInfo(personId, nextLevel);
		onPersonChanged(personId);
		// Must run after the level changes in onNextClick, because it consumes the upgraded flag
		// and starts the upgrade animations.
		refreshAttributeBars(personId, nextLevel);
		refreshButtons(personId, nextLevel);
		refreshSkills(personId);
		refreshArrows(personId);
		refreshCarImages();
	}

	/**
	 * Starts the flashing animation on the left and right images when both exist in the layout.
	 */
	private void refreshCarImages() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		ImageView carLightView = (ImageView) activity
				.findViewById(R.id.character_left);
		ImageView carNormalView = (ImageView) activity
				.findViewById(R.id.character_right);
		if (carNormalView != null && carLightView != null) {
			Util.startFlashAnimation(activity, carNormalView, carLightView);
		}
	}

	protected void onPersonChanged(int personId) {

	}

	/**
	 * Sizes the three attribute bars from the hero's level and plays the upgrade animations if an
	 * upgrade just happened.
	 */
	protected void refreshAttributeBars(int personId, boolean nextLevel) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (upgraded) {
			upgraded = false;
			onUpgradeDone(PlayerInfo.getInstance().findCharacterInfo(personId));
		}
		int[] attributes = new int[] { R.id.character_attribute_1,
				R.id.character_attribute_2,
				R.id.character_attribute_3 };
		View attributeView1 = activity.findViewById(attributes[0]);
		View attributeCenterView1 = attributeView1
				.findViewById(R.id.select_car_attri_length_center);

		View attributeView2 = activity.findViewById(attributes[1]);
		View attributeCenterView2 = attributeView2
				.findViewById(R.id.select_car_attri_length_center);

		View attributeView3 = activity.findViewById(attributes[2]);
		View attributeCenterView3 = attributeView3
				.findViewById(R.id.select_car_attri_length_center);
		
		if (attributeCenterView1 == null
				|| attributeCenterView2 == null
				|| null == attributeCenterView3) {
			// Leaves the bars unchanged if the layout lacks any bar center view.
			return;
		}

		Info.CharacterInfo currentCharacterInfo = getCharacterInfo(personId);
		int level = 1;
		// Heroes that are not owned always show level-1 bars, whatever the nextLevel mode.
		if (!currentCharacterInfo.isOwned()) {
			level = 1;
		} else {
			if (nextLevel) {
				level = currentCharacterInfo.getLevel() + 1;
			} else {
				level = currentCharacterInfo.getLevel();
			}
		}
		ViewGroup.LayoutParams params = attributeCenterView1.getLayoutParams();
		// Width grows linearly with level over 16 steps, using integer math. Level 5 gives 216 * 5
		// / 16 = 67, and level 15 gives 202.
		params.width = 216 * level / 16;
		attributeCenterView1.setLayoutParams(params);

		params = attributeCenterView2.getLayoutParams();
		params.width = 216 * level / 16;
		attributeCenterView2.setLayoutParams(params);

		params = attributeCenterView3.getLayoutParams();
		params.width = 216 * level / 16;
		attributeCenterView3.setLayoutParams(params);

		updateLightGroups(currentCharacterInfo);

	}

	/**
	 * Shows name image, "level/15" text, the level-16 badge and the three attribute texts. The
	 * level comes from the stored info, plus 1 in nextLevel mode.
	 */
	protected void refreshCharacterInfo(int personId, boolean nextLevel) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		CharacterData characterData = Init.personList.get(personId);
		Info.CharacterInfo characterInfo = getCharacterInfo(personId);
		int level = 0;
		if (characterInfo != null) {
			if (nextLevel) {
				level = characterInfo.getLevel() + 1;
			} else {
				level = characterInfo.getLevel();
			}
		}
		// Indexed by personId, so this method supports exactly three heroes, 0..2.
		int[] characterNames = new int[] {
				R.drawable.character_name_afei,
				R.drawable.character_name_wang,
				R.drawable.character_name_luo };
		activity.findViewById(R.id.character_name).setBackgroundResource(
				characterNames[personId]);

		TextView levelText = (TextView) activity
				.findViewById(R.id.character_level);
		// With no character info the text reads "1/15" while level stays 0.
		levelText.setText(String.valueOf(characterInfo == null ? 1 : level)
				+ "/" + MAX_LEVEL);

		if (level == LEVEL_SIXTEEN) {
			activity.findViewById(R.id.character_level_16).setVisibility(
					View.VISIBLE);
		} else {
			activity.findViewById(R.id.character_level_16).setVisibility(
					View.INVISIBLE);
		}

		int[] attributeTexts = new int[] { R.id.character_attribute_1_text,
				R.id.character_attribute_2_text,
				R.id.character_attribute_3_text };
		for (int i = 0; i < attributeTexts.length; i++) {
			TextView attributeText = (TextView) activity
					.findViewById(attributeTexts[i]);

			// Each attribute's unit holds a string resource id as its second value. A non-positive
			// id hides that text.
			int resourceId = Util.parseSecondValue(((ValueSet) characterData
					.getSkills().get(i)).getUnit());
			if (resourceId > 0) {
				// Replaces "%1" with the value at index level - 1, so level 3 shows the third
				// entry. With no info it shows the first entry.
				attributeText.setText(activity
						.getResources()
						.getString(resourceId)
						.replace(
								"%1",
								((ValueSet) characterData.getSkills().get(i))
										.getValues()
										.get(characterInfo == null ? 0
												: (level - 1)) + ""));
			} else {
				attributeText.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sets the lock overlay, the button label and the cost line from ownership, buyability, level
	 * and upgrade cards. All views are reset to their default visibility first, so that a previous
	 * hero's state does not carry over.
	 */
	protected void refreshButtons(int personId, boolean nextLevel) {

		MainActivity activity = GameInterface.getInstance().getMainActivity();

		View lockImage = activity.findViewById(R.id.character_lock);
		TextView lockInfoTextView = (TextView) activity
				.findViewById(R.id.character_lock_info);
		TextView maxHintText = (TextView) activity
				.findViewById(R.id.character_max_level_tip);

		activity.findViewById(R.id.next);
		ImageView buttonText = (ImageView) activity
				.findViewById(R.id.button_text);
		ImageView costImg = (ImageView) activity
				.findViewById(R.id.cost_img);
		TextView costText = (TextView) activity
				.findViewById(R.id.cost_text);

		lockImage.setVisibility(View.INVISIBLE);
		maxHintText.setVisibility(View.INVISIBLE);
		costImg.setVisibility(View.VISIBLE);
		costText.setVisibility(View.VISIBLE);

		CharacterData characterData = Init.personList.get(personId);
		Info.CharacterInfo characterInfo = getCharacterInfo(personId);
		if (characterData == null) {
			return;
		}
		// Heroes that are neither owned nor buyable show the lock and its hint. The hint text has
		// "1%" replaced by getDefense.
		if (!characterInfo.isOwned() && !characterInfo.isBuyable()) {
			lockImage.setVisibility(View.VISIBLE);
			int locDescResourceId = Util.parseSecondValue(characterData
					.getSkillName());
			String localizedString = activity.getResources().getString(
					locDescResourceId);
			lockInfoTextView.setText(localizedString.replace("1%",
					characterData.getDefense() + ""));
		}

		if (!characterInfo.isOwned()) {
			buttonText.setBackgroundResource(R.drawable.button_text_buy);
			costImg.setBackgroundResource(R.drawable.select_car_streng_gold);
			costText.setText("x" + characterData.getHp());
		} else {
			// Upgrade price
			int upgradePrice = (int) (((Integer) characterData.getUnlockIds()
					.get(characterInfo.getLevel())).intValue() * (GameInterface
					.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO) / 100.0f));
			if (characterInfo.getLevel() < MAX_LEVEL) {
				Info.UpgradeCard upgradeCard = getUpgradeCard(personId);
				buttonText
						.setBackgroundResource(R.drawable.button_text_level_up);

				// Mirrors onNextClick: a card count is shown whenever a card is available, and
				// otherwise the gold price.
				if (upgradeCard == null || upgradeCard.getAmount() == 0) {
					costImg.setBackgroundResource(R.drawable.select_car_streng_gold);
					costText.setText("x" + upgradePrice);
				} else {
					costText.setText("x" + upgradeCard.getAmount());
					int imageResourceId = getUpgradeCardIcon(personId);
					if (imageResourceId > 0) {
						costImg.setBackgroundResource(imageResourceId);
					}
				}

			} else {
				buttonText
						.setBackgroundResource(R.drawable.button_text_max_level);
				costImg.setVisibility(View.INVISIBLE);
				costText.setVisibility(View.INVISIBLE);
				// The max-level tip shows only outside next-level mode.
				if (!nextLevel) {
					maxHintText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Hides whichever skill popups are open. Called at the start of every tap.
	 */
	protected void hideSkillDescs() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		for (int i = 0; i < skillDescLayouts.length; i++) {
			View v = activity.findViewById(skillDescLayouts[i]);
			if (v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Linear search of the player's upgrade cards for the one whose id equals the hero index.
	 * Returns null when none matches.
	 */
	protected Info.UpgradeCard getUpgradeCard(int index) {
		Info.UpgradeCard upgradeCard = null;

		for (Iterator<Info.UpgradeCard> iterator = PlayerInfo
				.getInstance().characterUpgradeCards.iterator(); iterator
				.hasNext();) {
			upgradeCard = iterator.next();
			if (index == upgradeCard.getId()) {
				return upgradeCard;
			}
		}

		return null;
	}

	protected Info.CharacterInfo getCharacterInfo(int index) {
		Info.CharacterInfo characterInfo = PlayerInfo.getInstance()
				.findCharacterInfo(index);

		return characterInfo;
	}

	/**
	 * Sets all three skill icons to gray, then switches them to color by level: skill 1 from level
	 * 1, skill 2 from 5, skill 3 from 14. Heroes that are not owned count as level 1.
	 */
	protected void refreshSkills(int personId) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int[][] normalSkill = new int[][] {
				new int[] { R.drawable.person1_skill1_normal,
						R.drawable.person1_skill2_normal,
						R.drawable.person1_skill3_normal },
				new int[] { R.drawable.person2_skill1_normal,
						R.drawable.person2_skill2_normal,
						R.drawable.person2_skill3_normal },
				new int[] { R.drawable.person3_skill1_normal,
						R.drawable.person3_skill2_normal,
						R.drawable.person3_skill3_normal } };
		int[][] graySkills = new int[][] {
				new int[] { R.drawable.person1_skill1_gray,
						R.drawable.person1_skill2_gray,
						R.drawable.person1_skill3_gray },
				new int[] { R.drawable.person2_skill1_gray,
						R.drawable.person2_skill2_gray,
						R.drawable.person2_skill3_gray },
				new int[] { R.drawable.person3_skill1_gray,
						R.drawable.person3_skill2_gray,
						R.drawable.person3_skill3_gray } };

		activity.findViewById(R.id.character_skill_3).setBackgroundResource(
				graySkills[personId][2]);
		activity.findViewById(R.id.character_skill_2).setBackgroundResource(
				graySkills[personId][1]);
		activity.findViewById(R.id.character_skill_1).setBackgroundResource(
				graySkills[personId][0]);

		Info.CharacterInfo characterInfo = getCharacterInfo(personId);
		int level = 1;
		if (characterInfo.isOwned()) {
			level = characterInfo.getLevel();
		}
		if (level >= LEVEL_FOURTEEN) {
			activity.findViewById(R.id.character_skill_3).setBackgroundResource(
					normalSkill[personId][2]);
		}
		if (level >= LEVEL_FIVE) {
			activity.findViewById(R.id.character_skill_2).setBackgroundResource(
					normalSkill[personId][1]);
		}
		if (level >= MIN_LEVEL) {
			activity.findViewById(R.id.character_skill_1).setBackgroundResource(
					normalSkill[personId][0]);
		}
		// Grade-requirement hints are hidden for unlocked skills and shown for locked ones.
		// Example: level 7 hides hints 1 and 2 and shows hint 3.
		if (level >= LEVEL_FOURTEEN) {
			activity.findViewById(R.id.skill_1_grade_require).setVisibility(
					View.INVISIBLE);
			activity.findViewById(R.id.skill_2_grade_require).setVisibility(
					View.INVISIBLE);
			activity.findViewById(R.id.skill_3_grade_require).setVisibility(
					View.INVISIBLE);
		} else if (level >= LEVEL_FIVE) {
			activity.findViewById(R.id.skill_1_grade_require).setVisibility(
					View.INVISIBLE);
			activity.findViewById(R.id.skill_2_grade_require).setVisibility(
					View.INVISIBLE);
			activity.findViewById(R.id.skill_3_grade_require).setVisibility(
					View.VISIBLE);
		} else if (level >= MIN_LEVEL) {
			activity.findViewById(R.id.skill_1_grade_require).setVisibility(
					View.INVISIBLE);
			activity.findViewById(R.id.skill_2_grade_require).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.skill_3_grade_require).setVisibility(
					View.VISIBLE);
		}

	}

	/**
	 * If the hero on screen was only browsed and is not owned, the selection goes back to the hero
	 * captured on the first refresh. The saved id is then cleared so the next visit captures a new
	 * one.
	 */
	protected void restorePerson() {
		Info.CharacterInfo characterInfo = getCharacterInfo(PlayerInfo
				.getInstance().PERSON_ID);
		if (!characterInfo.isOwned()) {
			PlayerInfo.getInstance().PERSON_ID = savedPersonId;
		}
		savedPersonId = -1;
	}

	/**
	 * Hides the left arrow at index 0 and the right arrow at the last hero, matching the clamping
	 * in selectPrevious and selectNext.
	 */
	private void refreshArrows(int personId) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View leftLayout = activity.findViewById(R.id.character_left_layout);
		View rightLayout = activity.findViewById(R.id.character_right_layout);

		if (personId == 0) {
			leftLayout.setVisibility(View.INVISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
		} else if (personId == Init.personList.size() - 1) {
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.INVISIBLE);
		} else {
			leftLayout.setVisibility(View.VISIBLE);
			rightLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns 0 for any index outside 0..2. refreshButtons then keeps the current cost image.
	 */
	protected int getUpgradeCardIcon(int personId) {
		int imageId = 0;
		switch (personId) {
		case 0:
			imageId = R.drawable.game_card_hero_upgrade_afei_s;
			break;
		case 1:
			imageId = R.drawable.game_card_hero_upgrade_wang_s;
			break;
		case 2:
			imageId = R.drawable.game_card_hero_upgrade_welo_s;
			break;
		}
		return imageId;
	}

	protected void onUpgradeDone(Info.CharacterInfo characterInfo) {
		playEnhanceAnim(characterInfo);
		playAttriLightAnim();
	}

	/**
	 * Shows the gain of each attribute for the level just reached, as values[level] - values[level
	 * - 1] with one decimal. Example: 12.5 - 11.0 shows "+1.5". The level must be at least 1, and
	 * each value list must reach the current level.
	 */
	protected void playEnhanceAnim(Info.CharacterInfo characterInfo) {
		MainActivity activity = GameInterface.getInstance()
				.getMainActivity();
		int currentLevel = characterInfo.getLevel();

		TextView enhancementTextView1 = (TextView) activity
				.findViewById(R.id.enhance_attri_1);
		TextView enhancementTextView2 = (TextView) activity
				.findViewById(R.id.enhance_attri_2);
		TextView enhancementTextView3 = (TextView) activity
				.findViewById(R.id.enhance_attri_3);
		DecimalFormat df = new DecimalFormat("#0.0");
		CharacterData characterData = Util
				.findEntryById(characterInfo.getId());
		ArrayList<ValueSet> skills = characterData.getSkills();
		enhancementTextView1
				.setText("+"
						+ df.format(((Float) skills.get(0).getValues()
								.get(currentLevel)).floatValue()
								- ((Float) skills.get(0).getValues()
										.get(currentLevel - 1)).floatValue()));
		enhancementTextView2
				.setText("+"
						+ df.format(((Float) skills.get(1).getValues()
								.get(currentLevel)).floatValue()
								- ((Float) skills.get(1).getValues()
										.get(currentLevel - 1)).floatValue()));
		enhancementTextView3
				.setText("+"
						+ df.format(((Float) skills.get(2).getValues()
								.get(currentLevel)).floatValue()
								- ((Float) skills.get(2).getValues()
										.get(currentLevel - 1)).floatValue()));
		enhancementTextView1.setVisibility(View.VISIBLE);
		enhancementTextView2.setVisibility(View.VISIBLE);
		enhancementTextView3.setVisibility(View.VISIBLE);

		Animation enhancementAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.anim_carattri_enhance);
		enhancementTextView1.startAnimation(enhancementAnimation);
		enhancementTextView2.startAnimation(enhancementAnimation);
		enhancementTextView3.startAnimation(enhancementAnimation);
		// One Animation instance drives all three texts. Its listener hides them when it ends.
		enhancementAnimation
				.setAnimationListener(new HideTextsListener(this,
						enhancementTextView1, enhancementTextView2,
						enhancementTextView3));

	}

	/**
	 * Flashes the three attribute light images once, and a shared listener hides them again
	 * afterward.
	 */
	protected void playAttriLightAnim() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		ImageView lightImageView1 = (ImageView) activity
				.findViewById(R.id.character_attri_1_light);
		ImageView lightImageView2 = (ImageView) activity
				.findViewById(R.id.character_attri_2_light);
		ImageView lightImageView3 = (ImageView) activity
				.findViewById(R.id.character_attri_3_light);
		lightImageView1.setVisibility(View.VISIBLE);
		lightImageView2.setVisibility(View.VISIBLE);
		lightImageView3.setVisibility(View.VISIBLE);
		Animation lightAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.attribar_light_shinning);
		lightImageView1.startAnimation(lightAnimation);
		lightImageView2.startAnimation(lightAnimation);
		lightImageView3.startAnimation(lightAnimation);
		lightAnimation.setAnimationListener(new HideImagesListener(this,
				lightImageView1, lightImageView2, lightImageView3));

	}

	/**
	 * Stops and hides the three light groups, then shows them with the shared starAnim only for an
	 * owned hero below MAX_LEVEL.
	 */
	protected void updateLightGroups(Info.CharacterInfo currentCharacterInfo) {
		MainActivity activity = GameInterface.getInstance()
				.getMainActivity();
		ViewGroup[] lights = new ViewGroup[] {
				(ViewGroup) activity.findViewById(R.id.character_attri1_light),
				(ViewGroup) activity.findViewById(R.id.character_attri2_light),
				(ViewGroup) activity.findViewById(R.id.character_attri3_light) };
		for (int i = 0; i < lights.length; i++) {
			lights[i].clearAnimation();
			lights[i].setVisibility(View.INVISIBLE);
		}
		if (currentCharacterInfo.isOwned()
				&& currentCharacterInfo.getLevel() < MAX_LEVEL) {
			for (int i = 0; i < lights.length; i++) {
				lights[i].setVisibility(View.VISIBLE);
				lights[i].startAnimation(starAnim);
				ImageView img = (ImageView) lights[i]
						.findViewById(R.id.attri_light_left);
				ViewGroup.LayoutParams p = img.getLayoutParams();
				p.width = 14;
			}
		}
	}

	/**
	 * Records the page to return to. onBackClick passes it to onBackPressed.
	 */
	@Override
	protected void setOriginPage(EPAGE page) {
		originPage = page;
		
	}

	@Override
	protected EPAGE getOriginPage() {
		return originPage;
	}
}
