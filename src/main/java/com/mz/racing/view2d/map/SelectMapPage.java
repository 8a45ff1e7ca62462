/*
 * Builds and drives the map (level) selection screen: three character tabs, a horizontal strip of
 * level nodes for the chosen character, and a panel describing the focused level. onCreate
 * inflates the layout, then initPage restores the last map and level from PlayerInfo, selects the
 * matching character (which rebuilds the level strip through refreshMapModels) and focuses the
 * level with showLevel. Clicks are routed by view tag in onClick, and tutorial steps keyed on
 * mGuideProgress intercept them first. Every focus change is written back to PlayerInfo and saved,
 * and startRace either opens the tasks page or asks Fee for a golden ticket. onUpdate refreshes
 * the scroll arrows and the reward marker each frame.
 */
package com.mz.racing.view2d.map;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mz.app.res.R;
import com.mz.gui.customview.HorizontalScrollView2;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.DisplayScale;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.pay.Fee;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.LevelModel;
import com.mz.racing.scene.level.MapData;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.dialog.GiftPackageDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class SelectMapPage extends BasePage {
	
	/**
	 * Digit drawables indexed by digit value, used to draw the level number on each node.
	 */
	protected int[] numberImageIds = { R.drawable.num_yellow_0, R.drawable.num_yellow_1, R.drawable.num_yellow_2, R.drawable.num_yellow_3, R.drawable.num_yellow_4, R.drawable.num_yellow_5,
			R.drawable.num_yellow_6, R.drawable.num_yellow_7, R.drawable.num_yellow_8, R.drawable.num_yellow_9 };

	/**
	 * Caches the child views of one inflated level node so that selection, star and badge changes
	 * need no repeated lookups; mapModels holds one per shown level.
	 */
	static class MapModelHolder {
		public RelativeLayout2 root;
		public View levelBg;
		public View selectedView;
		public View selectedRuler;
		public View doubleView;
		public View indexHigh;
		public View indexLow;
		public View newBadge;
		public View newLight;
		public ImageView starViews[];
		
		public MapModelHolder() {}
		
		/**
		 * Must run before any other member is used, since every view field is null until then. It
		 * enables the root's dirty control and marks it dirty, and code that later changes a
		 * holder's child visibility also calls setDirty(true) on the root. Star views that a
		 * layout lacks stay null.
		 */
		public void bindViews(RelativeLayout2 root) {
			this.root = root;
			root.setDirtyControl(true);
			root.setDirty(true);
			levelBg = root.findViewById(R.id.level_bg);
			selectedView = root.findViewById(R.id.level_selected);
			selectedRuler = root.findViewById(R.id.level_selected_ruler);
			doubleView = root.findViewById(R.id.level_double);
			indexHigh = root.findViewById(R.id.level_index_h);
			indexLow = root.findViewById(R.id.level_index_l);
			newBadge = root.findViewById(R.id.level_new);
			newLight = root.findViewById(R.id.level_new_light);
			starViews = new ImageView[3];
			starViews[0] = (ImageView) root.findViewById(R.id.level_star_0);
			starViews[1] = (ImageView) root.findViewById(R.id.level_star_1);
			starViews[2] = (ImageView) root.findViewById(R.id.level_star_2);
		}
		
		/**
		 * Fills the first stars slots and clears the rest with resource 0, skipping missing star
		 * views; for example 2 fills slots 0 and 1 and clears slot 2, 0 clears all three, and any
		 * value above 3 fills all three.
		 */
		public void setStars(int stars) {
			for (int i_s = 0; i_s < 3; ++i_s) {
				if (starViews[i_s] != null) {
					if (i_s < stars) {
						starViews[i_s].setImageResource(R.drawable.dest_star_full);
					}
					else {
						starViews[i_s].setImageResource(0);
					}
				}
			}
		}
	}
	
	/**
	 * Ids of the six reward icon slots in the level panel, filled in order from the level's item
	 * types by showLevel.
	 */
	private int[] awardSlotIds;
	final int awardSlotCount = 6;
	/**
	 * One tab per character; each tab's id doubles as the map id whose levels it shows.
	 */
	protected CharacterTab[] characters;
	protected MapModelHolder[] mapModels;
	HorizontalScrollView2 mapScrollView;
	private LinearLayout mapContainer;
	private View showTextView = null;
	/**
	 * One-based level number of the focused level; mapModels index is this value minus one.
	 */
	private int mapIndex;
	private int mapId;
	private int mapType;
	/**
	 * Passed as the source page whenever this page switches to another page.
	 */
	private MainActivity.EPAGE targetPage = MainActivity.EPAGE.PAGE_SELECT_MAP;
	/**
	 * Zero-based index of the previously focused node, or -1 before any focus, so showLevel can
	 * restart that node's new-level light when focus moves away.
	 */
	private int lastUnlockedIndex = -1;
	protected MapModelHolder selectedModel;
	private MapModelHolder rewardModel;
	private MainActivity.EPAGE originPage;
	private View leftArrow;
	private View rightArrow;
	/**
	 * Tracks whether the bottom controls are shown, so the per-frame arrow update does not re-show
	 * arrows that setBottomVisibility hid.
	 */
	public boolean controlsVisible;
	protected CharacterTab selectedCharacter;
	private View pageLayout;
	/**
	 * These three layout tables are indexed by a level's posInMenu, so that value must be 0 or 1.
	 */
	final static int[] mapItemLayouts = { R.layout.select_map_item_0, R.layout.select_map_item_1 };
	final static int[] bossItemLayouts = { R.layout.select_map_item_boss_0, R.layout.select_map_item_boss_1 };
	final static int[] goldItemLayouts = { R.layout.select_map_item_gold_0, R.layout.select_map_item_gold_1 };

	/**
	 * Only records view and drawable ids; views are resolved later, in initPage, once the layout
	 * has been inflated.
	 */
	public SelectMapPage()
	{
		awardSlotIds = new int[awardSlotCount];
		awardSlotIds[0] = R.id.LinearLayout220_imageview1;
		awardSlotIds[1] = R.id.LinearLayout220_imageview2;
		awardSlotIds[2] = R.id.LinearLayout220_imageview3;
		awardSlotIds[3] = R.id.LinearLayout220_imageview4;
		awardSlotIds[4] = R.id.LinearLayout220_imageview5;
		awardSlotIds[5] = R.id.LinearLayout220_imageview6;
		characters = new CharacterTab[3];
		characters[0] = new CharacterTab(1, R.id.img_character1, R.id.LinearLayout201, R.drawable.fey_name_hl, R.drawable.fey_name);
		characters[1] = new CharacterTab(2, R.id.img_character2, R.id.LinearLayout205, R.drawable.wong_name_hl, R.drawable.wong_name);
		characters[2] = new CharacterTab(3, R.id.img_character3, R.id.LinearLayout203, R.drawable.vero_name_hl, R.drawable.vero_name);
	}

	public void goBack(View v) {
		super.onBackPressed(originPage);
	}

	/**
	 * Runs every frame from onUpdate. maxWidth is the content width minus the viewport width, e.g.
	 * 2000 minus 800 gives 1200: at scroll 0 only the right arrow shows, at exactly 1200 only the
	 * left, anywhere between both. Content narrower than the viewport stays at scroll 0 and shows
	 * only the right arrow.
	 */
	private void updateArrowVisibility() {
		if (controlsVisible && leftArrow != null && rightArrow != null) {
			View view = mapScrollView.getChildAt(0);
			int scrollX = mapScrollView.getScrollX();
			int maxWidth = view.getWidth() - mapScrollView.getWidth();
			if (scrollX == 0) {
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
			else if (scrollX == maxWidth) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.INVISIBLE);
			}
			else {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Posts the scroll runnable to the scroll view's queue so it runs after pending layout; API
	 * level 11 and above get the smooth variant.
	 */
	private void scrollRight() {
		if (Build.VERSION.SDK_INT >= 11) {
			mapScrollView.post(new ScrollRightSmooth(this));
		}
		else {
			mapScrollView.post(new ScrollRight(this));
		}
	}
	
	private void scrollLeft() {
		if (Build.VERSION.SDK_INT >= 11) {
			mapScrollView.post(new ScrollLeftSmooth(this));
		}
		else {
			mapScrollView.post(new ScrollLeft(this));
		}
	}

	/**
	 * Must run after refreshMapModels, because the flash animation helper receives the container's
	 * child count, which includes the leading start item.
	 */
	private void initArrows() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		leftArrow = activity.findViewById(R.id.select_map_left);
		rightArrow = activity.findViewById(R.id.select_map_right);
		ImageView selectRight = (ImageView) activity.findViewById(R.id.select_map_right_1);
		ImageView selectLeft = (ImageView) activity.findViewById(R.id.select_map_left_1);
		if (selectRight != null && selectLeft != null) {
			Util.startFlashAnimationIfReady(activity, selectRight, selectLeft, mapContainer.getChildCount());
		}
	}

	/**
	 * Does nothing unless a save exists for the current map. The chosen map, level and type are
	 * persisted first, then a non-gold race, a player's first gold race, or holding at least one
	 * golden ticket goes straight to the tasks page; otherwise a payment is requested from Fee
	 * with a GoldenTicketGrant callback instead of switching pages.
	 */
	public void startRace(View v) {
		MainActivity a = GameInterface.getInstance().getMainActivity();
		if (Util.hasMapSave(mapId)) {
			PlayerInfo.getInstance().MAP_ID = mapId;
			PlayerInfo.getInstance().MAP_ID_INDEX = mapIndex;
			PlayerInfo.getInstance().MAP_ID_TYPE = mapType;
			Init.saveCurrentPlayer(a.getApplicationContext());
			if (!Util.isGoldRace(mapId, mapIndex) || PlayerInfo.getInstance().mIsFirstGoldRace || GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET) > 0) {
				openTasksAndTools();
			}
			else {
				Fee.getInstance().pay(a, 68, new GoldenTicketGrant(this), Fee.PositionType.NONE);
			}
		}
	}
	
	/**
	 * Order matters: the layout is inflated and attached before initPage looks up views through
	 * the activity, and the tutorial branches rely on the level strip that initPage has just
	 * built.
	 */
	@Override
	protected void onCreate() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// When none of maps 2 to 7 is unlocked, debugFlag takes precedence and shows the gift
		// package dialog once, clearing the flag; otherwise, and in all other cases, the random
		// enemies dialog is shown if that player flag is set.
		if (noneUnlockedFrom(2)) {
			if (Util.debugFlag) {
				new GiftPackageDialog(activity, null).show();
				Util.debugFlag = false;
			}
			else if (PlayerInfo.getInstance().mIsRandomEnimes) {
				Util.showRandomEnemiesDialog(0L, activity);
			}
		}
		else if (PlayerInfo.getInstance().mIsRandomEnimes) {
			Util.showRandomEnemiesDialog(0L, activity);
		}
		pageLayout = LayoutInflater.from(activity).inflate(R.layout.select_map, null);
		activity.mUILayout.addView(pageLayout);
		activity.findViewById(R.id.characterLayout).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_top));
		activity.findViewById(R.id.bottomFillLayout).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_bottom));
		onSetup();
		initPage();
		// Tutorial step 101 shows the overlay, animates the hint that points at level 1, focuses
		// level 1 and locks scrolling so the player can only tap that node; step 102 jumps
		// directly to the hint with the next button.
		if (PlayerInfo.getInstance().mGuideProgress == 101) {
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_map_center).setVisibility(View.VISIBLE);
			View g2 = activity.findViewById(R.id.select_map_tutorial_2);
			g2.setVisibility(View.VISIBLE);
			g2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
			showLevel(1);
			((HorizontalScrollView2) activity.findViewById(R.id.map_center_scrollview)).setScrollable(false);
		} else if (PlayerInfo.getInstance().mGuideProgress == 102) {
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_map_center).setVisibility(View.GONE);
			activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_map_tutorial_3).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_map_tutorial_3).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
		}
		super.onCreate();
	}
	
	/**
	 * Returns true only when every id from the given one up to 7 is locked; e.g. from 2 checks ids
	 * 2 through 7 and stops at the first unlocked one.
	 */
	private boolean noneUnlockedFrom(int from) {
		boolean result = false;
		for (int i_s = from; i_s <= 7; ++i_s) {
			if (PlayerInfo.getInstance().isUnlocked(i_s)) {
				result = true;
				break;
			}
		}
		return !result;
	}

	@Override
	public long switchToCamera() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		SimpleVector direction = SimpleVector.create(-1.0f, 0.0f, -0.2f);
		SimpleVector upvector = SimpleVector.create(0.0f, 1.0f, 0.0f);
		SimpleVector position = SimpleVector.create(-106.0f, 25.5f, 85.5f);
		activity.m3DRenderer.setCamera(direction, upvector, position, 1.2f);
		return 1200;
	}
	
	@Override
	public void onClick(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Views without a tag are ignored entirely, including the click sound.
		String tag = (String) v.getTag();
		if (tag != null) {
			SoundManager.getInstance().playSound(R.raw.voice_btn_click);
			View glide2 = activity.findViewById(R.id.select_map_tutorial_2);
			View glide3 = activity.findViewById(R.id.select_map_tutorial_3);
			// While a tutorial hint is visible, every other tag is swallowed by the return below:
			// step 2 only accepts a tap on level 1, and step 3 only accepts next.
			if (glide2 != null && glide2.getVisibility() == View.VISIBLE) {
				if (tag.equals("onClickMapModel_1")) {
					glide2.clearAnimation();
					glide2.setVisibility(View.GONE);
					activity.findViewById(R.id.tutorial_map_center).setVisibility(View.GONE);
					activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
					glide3.setVisibility(View.VISIBLE);
					glide3.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
					showLevel(1);
				}
				return;
			}
			else if (glide3 != null && glide3.getVisibility() == View.VISIBLE) {
				if (tag.equals("next")) {
					glide3.clearAnimation();
					glide3.setVisibility(View.GONE);
					activity.findViewById(R.id.tutorial_layout).setVisibility(View.GONE);
					// Finishing the hint advances guide progress to 302 when it was 102 and to 301
					// otherwise, and saves the player before the race starts.
					if (PlayerInfo.getInstance().mGuideProgress != 102) {
						PlayerInfo.getInstance().mGuideProgress = 301;
					}
					else {
						PlayerInfo.getInstance().mGuideProgress = 302;
					}
					Init.saveCurrentPlayer(activity);
					startRace(v);
				}
				return;
			}
			super.onClick(v);
			if (tag.equals("back")) {
				goBack(v);
			}
			else if (tag.equals("next")) {
				startRace(v);
			}
			else if (tag.equals("onObtainCupsClick")) {
				// no action on this page
			}
			else if (tag.equals("store") || tag.equals("storeBuyGolde")) {
				activity.onSwitch(targetPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
			}
			else if (tag.startsWith("onClickMapModel_")) {
				// Level tags are built in refreshMapModels as the prefix plus the one-based level
				// number, e.g. onClickMapModel_7 focuses level 7.
				String substring = tag.replace("onClickMapModel_", "");
				int idxLevel = Integer.parseInt(substring);
				showLevel(idxLevel);
			}
			else if (tag.equals("selectCharacter")) {
				// Matches the clicked name plate to a tab. When the character has saves, focus
				// moves to the highest saved level index, e.g. saves 1, 2 and 5 focus level 5, and
				// the bottom panel shows; without saves, the notice text shows and the panel and
				// arrows are hidden.
				for (int i = 0; i < 3; ++i) {
					if (v == characters[i].nameTable) {
						mapId = characters[i].id;
						List<ModelSave> saves = LevelManager.getInstance().getModelSaves(mapId);
						if (saves != null) {
							if (showTextView != null) {
								showTextView.setVisibility(View.INVISIBLE);
							}
							setBottomVisibility(View.VISIBLE);
							int maxLevel = -1;
							for (int j_s = 0; j_s < saves.size(); ++j_s) {
								if (maxLevel < saves.get(j_s).getIndex()) {
									maxLevel = saves.get(j_s).getIndex();
								}
							}
							if (maxLevel != -1) {
								mapIndex = maxLevel;
							}
							selectCharacter(mapId);
							showLevel(mapIndex);
						}
						else {
							if (showTextView != null) {
								showTextView.setVisibility(View.VISIBLE);
							}
							selectCharacter(mapId);
							setBottomVisibility(View.INVISIBLE);
						}
					}
				}
			}
			else if (tag.equals("clickRight")) {
				scrollRight();
			}
			else if (tag.equals("clickLeft")) {
				scrollLeft();
			}
		}
	}

	/**
	 * Switches highlighting and rebuilds the level strip only when the id matches a tab that is
	 * not already selected, so re-selecting the current character keeps the existing mapModels.
	 */
	protected void selectCharacter(int id) {
		CharacterTab tab = null;
		for (int i = 0; i < characters.length; ++i) {
			if (characters[i].id == id) {
				tab = characters[i];
				break;
			}
		}
		if (tab != null && selectedCharacter != tab) {
			if (selectedCharacter != null) {
				selectedCharacter.setSelected(false);
			}
			selectedCharacter = tab;
			selectedCharacter.setSelected(true);
			refreshMapModels();
		}
	}
	
	/**
	 * Rebuilds the level strip from scratch for mapId. Returns with an empty container when no
	 * level data exists, or when the selected character's id is not below the number of levels.
	 */
	protected void refreshMapModels() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (selectedCharacter == null) {
			return;
		}
		mapContainer.removeAllViews();
		MapData mapData = GameInterface.getInstance().getLevel(mapId);
		if (mapData == null || mapData.getModels() == null || (selectedCharacter.id >= mapData.getModels().size())) {
			return;
		}
		int levelNum = mapData.getModels().size();
		if (levelNum > 0) {
			mapContainer.addView(LayoutInflater.from(activity).inflate(R.layout.select_map_item_start, null));
		}
		mapModels = new MapModelHolder[levelNum];
		// idxServer is the zero-based model index and idxClient the one-based level number used by
		// ModelSave lookups and click tags. The loop stops at the first level without a save, so
		// only a leading run of saved levels is shown, and any later mapModels entries stay null.
		for (int idxServer = 0; idxServer < levelNum; ++idxServer) {
			int idxClient = idxServer + 1;
			int idxClientNext = idxClient + 1;
			ModelSave saveLevel0 = LevelManager.getInstance().findModelSave(mapId, idxClient);
			ModelSave saveLevel1 = LevelManager.getInstance().findModelSave(mapId, idxClientNext);
			if (saveLevel0 == null) {
				break;
			}
			LevelModel levelModel = (LevelModel) mapData.getModels().get(idxServer);
			int itemLayout = 0;
			int bgId = 0;
			// Type 2 uses the boss layout and type 3 the gold layout; the gold layout has no
			// background view to fill, so bgId 0 skips the image.
			switch(levelModel.getType()) {
				case 2:
					itemLayout = bossItemLayouts[levelModel.getPosInMenu()];
					bgId = R.id.level_boss;
					break;
				case 3:
					itemLayout = goldItemLayouts[levelModel.getPosInMenu()];
					bgId = 0;
					break;
				default:
					itemLayout = mapItemLayouts[levelModel.getPosInMenu()];
					bgId = R.id.level_bg;
					break;
			}
			View mapModelView = LayoutInflater.from(activity).inflate(itemLayout, null);
			if (bgId != 0) {
				mapModelView.findViewById(bgId).setBackgroundResource(levelModel.getImgRes());
			}
			mapContainer.addView(mapModelView);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Negative left margins, scaled for the display, pull each node over the previous one:
			// 50 units for the first node and 150 for every later one.
			if (idxServer == 0) {
				lp.setMargins((int) (-50f * DisplayScale.getScale(activity)), 0, 0, 0);
			}
			else {
				lp.setMargins((int) (-150f * DisplayScale.getScale(activity)), 0, 0, 0);
			}
			mapModelView.setLayoutParams(lp);
			View background = mapModelView.findViewById(R.id.level);
			// A path to the next node is drawn only when that next level also has a save. The
			// target slot follows the next level's menu position, and when the position changes
			// its drawable is picked by the parity of idxServer.
			if (saveLevel1 != null) {
				View pathTo = null;
				if (((LevelModel)mapData.getModels().get(idxServer + 1)).getPosInMenu() == 0) {
					pathTo = mapModelView.findViewById(R.id.path_to_0);
					if (((LevelModel)mapData.getModels().get(idxServer)).getPosInMenu() == 1) {
						if (idxServer % 2 == 0) {
							pathTo.setBackgroundResource(R.drawable.select_map_path0_1_0);
						}
						else {
							pathTo.setBackgroundResource(R.drawable.select_map_path1_1_0);
						}
					}
				}
				else {
					pathTo = mapModelView.findViewById(R.id.path_to_1);
					if (((LevelModel)mapData.getModels().get(idxServer)).getPosInMenu() == 0) {
						if (idxServer % 2 == 0) {
							pathTo.setBackgroundResource(R.drawable.select_map_path0_0_1);
						}
						else {
							pathTo.setBackgroundResource(R.drawable.select_map_path1_0_1);
						}
					}
				}
				pathTo.setVisibility(View.VISIBLE);
			}
			background.setTag("onClickMapModel_" + idxClient);
			mapModels[idxServer] = new MapModelHolder();
			mapModels[idxServer].bindViews((RelativeLayout2) mapModelView);
			// Splits the level number into digits, e.g. 12 gives a high digit of 1 and a low digit
			// of 2, while 7 gives 0 and 7, so the high digit is hidden; the digit table covers
			// numbers up to 99.
			int num1 = idxClient % 10;
			int num0 = idxClient / 10;
			if (num0 == 0) {
				mapModels[idxServer].indexHigh.setVisibility(View.GONE);
			}
			else {
				mapModels[idxServer].indexHigh.setVisibility(View.VISIBLE);
				mapModels[idxServer].indexHigh.setBackgroundResource(numberImageIds[num0]);
			}
			mapModels[idxServer].indexLow.setBackgroundResource(numberImageIds[num1]);
			int numStar = (saveLevel0 == null) ? 0 : saveLevel0.getStars();
			mapModels[idxServer].setStars(numStar);
			// A save flag of 0 marks a level as new, which shows the badge and starts the pulsing
			// light.
			if (saveLevel0.getFlag() == 0) {
				mapModels[idxServer].newBadge.setVisibility(View.VISIBLE);
				mapModels[idxServer].newLight.setVisibility(View.VISIBLE);
				mapModels[idxServer].newLight.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.new_map));
			}
		}
	}

	/**
	 * Takes a one-based level number. If the level has a config, focus moves there: the previously
	 * focused node gets its new-level light back if it is still flagged new, this node's light is
	 * stopped, and the selection marker swaps from the old holder to the new one. Scrolling,
	 * persistence and the info panel then run even when no config exists.
	 */
	protected void showLevel(int levelNum) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (GameInterface.getInstance().getLevelConfig(mapId, levelNum) != null) {
			mapIndex = levelNum;
			if (lastUnlockedIndex != -1) {
				// lastUnlockedIndex is zero-based, level numbers start at 1
				ModelSave save = LevelManager.getInstance().findModelSave(mapId, lastUnlockedIndex + 1);
				if (save != null && save.getFlag() == 0 && mapModels[lastUnlockedIndex] != null) {
					mapModels[lastUnlockedIndex].newLight.setVisibility(View.VISIBLE);
					mapModels[lastUnlockedIndex].newLight.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.new_map));
				}
			}
			// For example, moving from level 1 to level 3 first checks save 1 for node 0 and then
			// records 2 here.
			lastUnlockedIndex = levelNum - 1;
			if (mapModels[levelNum - 1] != null) {
				mapModels[levelNum - 1].newLight.clearAnimation();
				mapModels[levelNum - 1].newLight.setVisibility(View.INVISIBLE);
			}
			if (selectedModel != mapModels[levelNum - 1]) {
				if (selectedModel != null) {
					selectedModel.root.setDirty(true);
					selectedModel.selectedView.setVisibility(View.INVISIBLE);
					selectedModel.selectedRuler.setVisibility(View.VISIBLE);
				}
				selectedModel = mapModels[levelNum - 1];
				// A level past the built nodes has a null holder, so the marker falls back to the
				// last node that exists, the highest shown level.
				if (selectedModel == null) {
					for (int i_s = mapModels.length - 1; i_s >= 0; --i_s) {
						if (mapModels[i_s] != null) {
							selectedModel = mapModels[i_s];
							break;
						}
					}
				}
				if (selectedModel != null && selectedModel.selectedView != null) {
					selectedModel.root.setDirty(true);
					selectedModel.selectedView.setVisibility(View.VISIBLE);
					selectedModel.selectedRuler.setVisibility(View.GONE);
				}
			}
		}
		if (Build.VERSION.SDK_INT >= 11) {
			mapScrollView.post(new ScrollToFocusSmooth(this));
		}
		else {
			mapScrollView.post(new ScrollToFocus(this));
		}
		PlayerInfo.getInstance().MAP_ID = mapId;
		PlayerInfo.getInstance().MAP_ID_INDEX = mapIndex;
		PlayerInfo.getInstance().MAP_ID_TYPE = mapType;
		Init.saveCurrentPlayer(activity.getApplicationContext());
		MapData mapData = GameInterface.getInstance().getLevel(mapId);
		// The info panel is filled only when the focused index is within the model count; the
		// three threshold values are shown with their rows hidden whenever a value is not
		// positive.
		if (mapIndex <= mapData.getModels().size()) {
			LevelModel levelModel = mapData.findModel(mapIndex);
			if (levelModel.getOneStarValue() > 0) {
				((TextView2) activity.findViewById(R.id.TextView204)).setText(levelModel.getOneStarValue() + "");
				activity.findViewById(R.id.raceInfo_star_3_linearLayout).setVisibility(View.VISIBLE);
			}
			else {
				activity.findViewById(R.id.raceInfo_star_3_linearLayout).setVisibility(View.INVISIBLE);
			}
			if (levelModel.getTwoStarValue() > 0) {
				((TextView2) activity.findViewById(R.id.TextView209)).setText(levelModel.getTwoStarValue() + "");
				activity.findViewById(R.id.raceInfo_star_2_linearLayout).setVisibility(View.VISIBLE);
			}
			else {
				activity.findViewById(R.id.raceInfo_star_2_linearLayout).setVisibility(View.INVISIBLE);
			}
			if (levelModel.getThreeStarValue() > 0) {
				((TextView2) activity.findViewById(R.id.TextView203)).setText(levelModel.getThreeStarValue() + "");
				activity.findViewById(R.id.raceInfo_star_1_linearLayout).setVisibility(View.VISIBLE);
			}
			else {
				activity.findViewById(R.id.raceInfo_star_1_linearLayout).setVisibility(View.INVISIBLE);
			}
			ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> itemTypes = levelModel.getItemTypes();
			// Fills the six slots from the level's item types in order and hides the slots left
			// over, e.g. two item types show slots 0 and 1 and hide 2 to 5.
			for (int i_s = 0; i_s < awardSlotCount; ++i_s) {
				RandomCreateObjects.PICKABLE_ITEM_TYPE item = null;
				if (itemTypes.size() > i_s) {
					item = itemTypes.get(i_s);
				}
				setRewardItem((ImageView2) activity.findViewById(awardSlotIds[i_s]), item);
			}
			if (itemTypes.size() > 0) {
				activity.findViewById(R.id.extraAwardInfo).setVisibility(View.VISIBLE);
			}
			else {
				activity.findViewById(R.id.extraAwardInfo).setVisibility(View.GONE);
			}
			((TextView2) activity.findViewById(R.id.first_three_star_gold)).setText("+" + levelModel.getFirstThreeStarGold());
			int resId = levelModel.getRaceTask().getIconRes();
			((ImageView2) activity.findViewById(R.id.target_img)).setBackgroundResource(resId);
			((ImageView) activity.findViewById(R.id.map_model_name_img)).setBackgroundResource(levelModel.getNameImgRes());
			updateCostRow(Util.isGoldRace(mapId, mapIndex));
		}
	}

	/**
	 * True shows the golden ticket icon, the current ticket count as xN and the confirm caption;
	 * false hides the cost and shows the continue caption.
	 */
	protected void updateCostRow(boolean flag) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (flag) {
			activity.findViewById(R.id.cost_img).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.cost_img).setBackgroundResource(R.drawable.game_item_gold_tickct_s);
			activity.findViewById(R.id.cost_text).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.button_text).setBackgroundResource(R.drawable.button_text_confirm);
			((TextView2) activity.findViewById(R.id.cost_text)).setText("x" + GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET));
		}
		else {
			activity.findViewById(R.id.cost_img).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.cost_text).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.button_text).setBackgroundResource(R.drawable.button_text_continue);
		}
	}
	
	/**
	 * A null item type hides the slot; otherwise the icon comes from the item definition whose id
	 * is the enum ordinal.
	 */
	private void setRewardItem(ImageView2 view, RandomCreateObjects.PICKABLE_ITEM_TYPE itemType) {
		if (itemType != null) {
			int resId = GameInterface.getItemDefineById(itemType.ordinal()).getIconRes();
			view.setBackgroundResource(resId);
			view.setVisibility(View.VISIBLE);
		}
		else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onResume();
		// The hint dialog is re-enabled on each resume, and money and star totals are refreshed
		// because they may have changed on another page.
		mEnableHintDialog = true;
		Util.updateMoneyAndStars(activity);
		activity.findViewById(R.id.next).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Clearing the selection matters if this instance is created again: selectCharacter compares
	 * against selectedCharacter and would otherwise skip rebuilding the level strip.
	 */
	@Override
	protected void onDestroy() {
		selectedCharacter = null;
		selectedModel = null;
		super.onDestroy();
	}
	
	final void openTasksAndTools() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.onSwitch(targetPage, MainActivity.EPAGE.PAGE_TASKS_AND_TOOLS);
	}

	/**
	 * Resolves which map and level to open. With the garage loaded, a pending map and index (both
	 * non-zero) win, otherwise 1 and 1; if no save exists for the result, both fall back to 1. The
	 * character must be selected before showLevel, since showLevel indexes the mapModels that
	 * selection builds, and arrows are found last.
	 */
	protected void initPage() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		for (int i = 0; i < characters.length; ++i) {
			characters[i].findViews();
			characters[i].nameTable.setClickable(true);
		}
		if (Util.isGarageLoaded()) {
			if (Util.pendingMapId != 0 && Util.pendingMapIndex != 0) {
				PlayerInfo.getInstance().MAP_ID = Util.pendingMapId;
				PlayerInfo.getInstance().MAP_ID_INDEX = Util.pendingMapIndex;
			}
			else {
				PlayerInfo.getInstance().MAP_ID = 1;
				PlayerInfo.getInstance().MAP_ID_INDEX = 1;
			}
		}
		mapId = PlayerInfo.getInstance().MAP_ID;
		mapIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
		ModelSave findModelSave = LevelManager.getInstance().findModelSave(mapId, mapIndex);
		if (findModelSave == null) {
			mapId = 1;
			mapIndex = 1;
			PlayerInfo.getInstance().MAP_ID = 1;
			PlayerInfo.getInstance().MAP_ID_INDEX = 1;
		}
		GameInterface.getInstance().getLevel(mapId);
		mapScrollView = (HorizontalScrollView2) activity.findViewById(R.id.map_center_scrollview);
		mapContainer = (LinearLayout) activity.findViewById(R.id.map_center_container);
		showTextView = activity.findViewById(R.id.show_text_of_view);
		if (showTextView != null) {
			showTextView.setVisibility(View.INVISIBLE);
		}
		// Only a map id that equals a tab id selects a character and builds the level strip.
		for (int i = 0; i < characters.length; ++i) {
			if (mapId == characters[i].id) {
				selectCharacter(mapId);
				break;
			}
		}
		showLevel(mapIndex);
		controlsVisible = true;
		initArrows();
	}
	
	private void onSetup() {
	}

	/**
	 * Shows or hides the level panel, next button and both arrows together and keeps
	 * controlsVisible in step, so onUpdate leaves hidden arrows alone. It uses the arrow fields,
	 * which initArrows sets during initPage.
	 */
	private void setBottomVisibility(int vis) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.findViewById(R.id.bottomFillLayout).setVisibility(vis);
		activity.findViewById(R.id.target_img).setVisibility(vis);
		activity.findViewById(R.id.map_info).setVisibility(vis);
		activity.findViewById(R.id.show_first_star_of_gold).setVisibility(vis);
		activity.findViewById(R.id.selectMaptop).findViewById(R.id.next).setVisibility(vis);
		leftArrow.setVisibility(vis);
		rightArrow.setVisibility(vis);
		controlsVisible = (vis == View.VISIBLE);
	}

	/**
	 * Binds one character's portrait and name plate; findViews must run before setSelected, which
	 * swaps both backgrounds between highlighted and normal drawables.
	 */
	static class CharacterTab {
		protected int id;
		protected View characterView;
		protected View nameTable;
		protected int portraitId;
		protected int tableId;
		protected int nameHighlightId;
		protected int nameId;

		public CharacterTab(int id, int portraitId, int tableId, int nameHighlightId, int nameId) {
			this.id = id;
			this.portraitId = portraitId;
			this.tableId = tableId;
			this.nameHighlightId = nameHighlightId;
			this.nameId = nameId;
		}
		
		public void findViews() {
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			characterView = activity.findViewById(portraitId);
			nameTable = activity.findViewById(tableId);
		}
		
		public void setSelected(boolean selected) {
			if (selected) {
				characterView.setBackgroundResource(nameHighlightId);
				nameTable.setBackgroundResource(R.drawable.map_nametable_hl);
			}
			else {
				characterView.setBackgroundResource(nameId);
				nameTable.setBackgroundResource(R.drawable.map_nametable);
			}
		}
	}

	@Override
	protected void setOriginPage(MainActivity.EPAGE page) {
		originPage = page;
	}

	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return originPage;
	}

	@Override
	protected void onUpdate(long timeElapsed) {
		MainActivity a = GameInterface.getInstance().getMainActivity();
		super.onUpdate(timeElapsed);
		updateArrowVisibility();
		Util.checkHourlyReward(a);
		updateRewardHighlight();
	}

	/**
	 * Runs every frame. mRewardMapModelIndex is one-based, so it is shifted to a holder index;
	 * when the reward belongs to the current map and the index fits, the double marker moves to
	 * that holder, otherwise any marker shown before is hidden and forgotten.
	 */
	protected void updateRewardHighlight() {
		boolean gotHighlight = false;
		if (mapId == PlayerInfo.getInstance().mRewardMapId) {
			int mapModelIndex = PlayerInfo.getInstance().mRewardMapModelIndex - 1;
			if (mapModelIndex >= 0 && mapModelIndex < mapModels.length) {
				if (rewardModel != null) {
					rewardModel.doubleView.setVisibility(View.INVISIBLE);
				}
				rewardModel = mapModels[mapModelIndex];
				rewardModel.doubleView.setVisibility(View.VISIBLE);
				rewardModel.root.setDirty(true);
				gotHighlight = true;
			}
		}
		if (!gotHighlight && rewardModel != null) {
			rewardModel.doubleView.setVisibility(View.INVISIBLE);
			rewardModel.root.setDirty(true);
			rewardModel = null;
		}
	}
}
