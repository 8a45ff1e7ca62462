/*
 * Builds and drives the in-race 2D heads-up display. The constructor inflates the layout from the
 * race activity, sets up the item, pause, skill popup and chase timer controllers, and then hides
 * the panel. Game code pushes values through setters such as setSpeed, setTime, showCountdown and
 * updateRaceMission, and most of them cache the last value so that unchanged input skips view
 * work. After each change, the affected container and the root are flagged through markDirty so
 * the custom layouts know to redraw. The race type is read once from the setup and decides which
 * widgets are shown or hidden and which mission and star updates run.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.app.res.R.anim;
import com.mz.app.res.R.drawable;
import com.mz.app.res.R.id;
import com.mz.app.res.R.layout;
import com.mz.app.res.R.raw;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.LinearLayout2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.RaceSetup;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.task.RaceTask;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class RaceHudController {
	/**
	 * Yellow digit drawables indexed by the digit value 0 to 9.
	 */
	private static final int[] yellowDigitRes = {
		drawable.num_yellow_0,
		drawable.num_yellow_1,
		drawable.num_yellow_2,
		drawable.num_yellow_3,
		drawable.num_yellow_4,
		drawable.num_yellow_5,
		drawable.num_yellow_6,
		drawable.num_yellow_7,
		drawable.num_yellow_8,
		drawable.num_yellow_9,
	};
	
	/**
	 * Fixed at construction; selects the per-type rules in initRankPanel, setPanelShown and
	 * updateRaceMission.
	 */
	private RaceType raceType;

	/**
	 * Inflation runs inside the constructor, so a race activity must already be available from
	 * GameInterface when the controller is created.
	 */
	public RaceHudController(RaceSetup setup)
	{
		raceType = setup.getRaceType();
		this.inflateView();
	}
	
	public void resetItemPanel()
	{
		itemPanel.onReset();
	}
	
	/**
	 * Resets the skill popup when it exists, and does nothing if initActionPanel has not run.
	 */
	public void pauseActions()
	{
		if (actionPanel != null) {
			actionPanel.reset();
		}
	}

	/**
	 * Disables item and pause input and clears the activity's back-press flag, which
	 * PauseTouchListener reads through isEnableBackPress before opening the quit dialog;
	 * onRaceResume restores all three.
	 */
	public void onRacePause()
	{
		itemPanel.disableButtons();
		pauseButton.disablePause();
		
		GameInterface.getInstance().getRaceActivity().setBackPress(false);
	}

	public void onRaceResume()
	{
		itemPanel.enableButtons();
		pauseButton.enablePause();
		
		GameInterface.getInstance().getRaceActivity().setBackPress(true);
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Order matters: itemPanel is created in initOtherLayouts and pauseButton in initPauseButton,
	 * and both must exist before the closing setPanelShown(false), which uses them and then marks
	 * every cached layout dirty.
	 */
	public void inflateView() {
		LayoutInflater inflater = (LayoutInflater) GameInterface.getInstance().getRaceActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root stays detached until something adds the view
		// returned by getView.
		rootView = (RelativeLayout2) inflater.inflate(layout.game_view_2d_normal, null);
		this.initRankPanel();
		initOtherLayouts();
		this.initPauseButton();
		initStars();
		initEnergyButton();
		this.initActionPanel();
		this.initTimerPanel();
		this.setPanelShown(false);
	}

	public boolean isPanelShown() {
		return panelShown;
	}

	/**
	 * Visibility last applied by setPanelShown; setControlsVisible and setTime read it, so the
	 * controls and timer digits are not drawn while it is false.
	 */
	protected boolean panelShown = false;

	/**
	 * Applies one visibility to every HUD group. In GOLD races the speed readout is removed with
	 * GONE and the destination stays invisible, whatever the value of shown.
	 */
	public void setPanelShown(boolean shown) {
		panelShown = shown;
		int visibility = this.panelShown? View.VISIBLE: View.INVISIBLE;
		rootView.findViewById(id.anger_point).setVisibility(visibility);
		rootView.findViewById(id.center_item).setVisibility(visibility);
		if (RaceType.GOLD == raceType)
			rootView.findViewById(id.playerSpeed).setVisibility(View.GONE);
		else
			rootView.findViewById(id.playerSpeed).setVisibility(visibility);
		rootView.findViewById(id.display_area).setVisibility(visibility);
		rootView.findViewById(id.left_item).setVisibility(visibility);
		rootView.findViewById(id.right_item).setVisibility(visibility);
		rootView.findViewById(id.mission).setVisibility(visibility);
		if (RaceType.GOLD == raceType)
			rootView.findViewById(id.destination).setVisibility(View.INVISIBLE);
		else
			rootView.findViewById(id.destination).setVisibility(visibility);
		// Any other operation mode hides the left and right control buttons even when the panel is
		// shown.
		int controlMode = PlayerInfo.getInstance().OperationMode;
		// mode 0 uses the on-screen control buttons
		if (controlMode == 0)
			this.setControlsVisible(this.panelShown);
		else
			this.setControlsVisible(false);
		this.pauseButton.setPauseShown(shown);
		this.itemPanel.setItemsVisible(shown);
		
		// The whole tree changes here, so every cached layout is flagged rather than just one.
		markAllDirty();
	}

	/**
	 * Returns the HUD to an idle state: it runs the layer hook (empty in this class), resets and
	 * hides the items, hides the pickup popup and stops the chase timer.
	 */
	public void refreshAll() {
		this.onCreateLayers();
		this.resetItemPanel();
		this.itemPanel.hideAll();
		this.actionPanel.hidePickItem();
		this.timerPanel.stop();
		markAllDirty();
	}

	/**
	 * Controls can show only while the panel is shown, because the AND with panelShown forces
	 * false otherwise. Hidden controls use GONE, so they take no space, and both bottom layouts
	 * are marked dirty.
	 */
	public void setControlsVisible(boolean visible) {
		visible &= this.panelShown;
		View left = rootView.findViewById(id.control_left);
		View right = rootView.findViewById(id.control_right);
		if (visible) {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		} else {
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}
		markDirty(leftBottomLayout);
		markDirty(rightBottomLayout);
	}

	public void updateState(int state, boolean low) {
		
	}

	/**
	 * Forwards one item's cooldown percentage to the item panel.
	 */
	public void updateItemPanel(int itemId, int percent) {
		itemPanel.updateCooldown(itemId, percent);
	}

	/**
	 * -1 differs from any round number 0 or above, so the first setCurrentRound call always draws.
	 */
	protected int currentRound = -1;

	/**
	 * Skips work when the round is unchanged. Otherwise it draws the yellow digit for the round
	 * (round 2 uses Util.getNumYellowRes(2)) and marks the display area dirty.
	 */
	public void setCurrentRound(int currentRound) {
		if (this.currentRound != currentRound) {
			rootView.findViewById(id.game_current_round).setBackgroundResource(Util.getNumYellowRes(currentRound));
			this.markDirty(displayAreaLayout);
			this.currentRound = currentRound;
		}
	}

	/**
	 * A total of 0 or less hides the whole round group; otherwise the total is drawn with the
	 * Util.getVipLevelTitleRes image for that number. The display area is marked dirty in both
	 * cases.
	 */
	protected void showTotalRounds(int totalRounds) {
		if (totalRounds <= 0) {
			rootView.findViewById(id.game_round).setVisibility(View.GONE);
		} else {
			rootView.findViewById(id.game_total_rounds).setBackgroundResource(Util.getVipLevelTitleRes(totalRounds));
		}
		this.markDirty(displayAreaLayout);
	}

	/**
	 * Indexed by countdown value; slot 0 is a placeholder that is never read, because
	 * showCountdown rejects values below 1.
	 */
	int[] goldNumRes = new int[] {
		0,
		drawable.gold_num_1,
		drawable.gold_num_2,
		drawable.gold_num_3,
		drawable.gold_num_4,
		drawable.gold_num_5,
		drawable.gold_num_6,
		drawable.gold_num_7,
		drawable.gold_num_8,
	};

	/**
	 * Values 1 to 8 show the matching gold digit, play the countdown sound and restart the zoom
	 * animation; for example, 3 shows gold_num_3. Any other value, such as 0 or 9, stops the
	 * animation and hides the image. A repeated value does nothing, because countdownValue holds
	 * the last one.
	 */
	public void showCountdown(int value) {
		if (this.countdownValue != value) {
			ImageView image = (ImageView) rootView.findViewById(id.countdown_img);
			if (value < 1 || value >= goldNumRes.length) {
				image.clearAnimation();
				image.setVisibility(View.INVISIBLE);
			} else {
				image.setVisibility(View.VISIBLE);
				if (image != null) {
					image.setBackgroundResource(goldNumRes[value]);
					SoundManager.getInstance().playSound(raw.countdown);
					RaceActivity mActivity = GameInterface.getInstance().getRaceActivity();
					// Clearing first makes the zoom start from the beginning for each new digit.
					image.clearAnimation();
					image.startAnimation(AnimationUtils.loadAnimation(mActivity, anim.anim_img_zoom_countdown));
				}
			}
			markDirty(rootView);
			this.countdownValue = value;
		}
	}

	/**
	 * count 2 to 6 maps to table index count - 2; for example, 4 selects eliminate_eliminated_4 at
	 * index 2. Values below 2 are ignored. Callers must not pass more than 6.
	 */
	public void showEliminated(int count) {
		int[] elims_eliminated_res = {
			drawable.eliminate_eliminated_2,
			drawable.eliminate_eliminated_3,
			drawable.eliminate_eliminated_4,
			drawable.eliminate_eliminated_5,
			drawable.eliminate_eliminated_6
		};
		ImageView eliminatedImg = ((ImageView) rootView.findViewById(id.eliminated_img));
		if (count >= 2) {
			eliminatedImg.setVisibility(View.VISIBLE);
			if (eliminatedImg != null) {
				eliminatedImg.setBackgroundResource(elims_eliminated_res[count - 2]);
			}
			// Each shown banner posts its own HideViewTask, which runs 1400 ms later on
			// LogHandler's handler and makes the image invisible again.
			LogHandler.handler.postDelayed(new HideViewTask(this, eliminatedImg), 1400);
		}
	}

	public void onSettingChanged(boolean boss, boolean left) {
		
	}

	public void updateRaceProgress(float progress, int carIndex) {
		
	}

	/**
	 * -1 means nothing has been drawn yet, so the first showCountdown with a different value acts.
	 */
	protected int countdownValue = -1; 
	/**
	 * Last progress text written to missionResultView; the mission update methods compare against
	 * it and redraw only when it changes.
	 */
	protected String missionResultText = "I'm different from everyone!"; 
	/**
	 * Bound by the mission update methods on the first call that finds a task system holding a
	 * task; after that, the label texts are not read again.
	 */
	protected TaskSystem mission = null; 

	/**
	 * Routes a mission update by race type. For NORMAL and ELIMINATE, only state -1 draws value as
	 * the current rank digit (clearing the background first) and refreshes the eliminate mission.
	 * GOLD and TIMING refresh on every call whatever the state, DEMOLITION ignores the call, and
	 * BOSS_FIGHT acts only on state -1. Any unlisted type throws.
	 */
	public void updateRaceMission(int state, int value) {
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
			if (state == -1) {
				rankCurView.setBackgroundResource(0);
				rankCurView.setImageResource(Util.getNumYellowRes(value));
				updateEliminateMission(value);
			}
			break;
		case GOLD:
			updateGoldMission();
			break;
		case TIMING:
			updateMissionStar();
			break;
		case DEMOLITION:
			break;
		case BOSS_FIGHT:
			if (state == -1) {
				updateBossMission();
			}
			break;
		default:
			throw new RuntimeException("not find mRaceType = " + raceType);
		}
	}

	
	/**
	 * Star and progress refresh for TIMING races; returns early unless initStars found all three
	 * star views.
	 */
	private void updateMissionStar() {
		if (this.star1View == null || this.star2View == null || this.star3View == null) {
			return;
		}
		// The first successful call fills the description, unit and target labels once from the
		// task; later calls skip this block because mission is no longer null.
		if (mission == null && SystemManager.getInstance().getTaskSystem() != null 
				&& SystemManager.getInstance().getTaskSystem().getTask() != null) {
			mission = SystemManager.getInstance().getTaskSystem();
			RaceTask task = mission.getTask();
			((TextView) rootView.findViewById(id.mission_desc_start)).setText(task.getDescription());
			((TextView) rootView.findViewById(id.mission_desc_end)).setText(task.getUnit());
			((TextView) rootView.findViewById(id.mission_target)).setText(task.getTargetText());
		}
		if (null != mission) {
			EStar star = mission.getTask().getStar();
			String progressText = mission.getTask().getProgressText();
			if (this.missionResultView != null && !this.missionResultText.equals(progressText)) {
				this.missionResultView.setText(progressText);
				// Dirty control is switched on before marking, because initOtherLayouts does not
				// enable it for the mission layout, so the changed text takes part in dirty-based
				// redraw.
				this.setLayoutDirtyControl(missionLayout, true);
				this.markDirty(missionLayout);
				this.missionResultText = progressText;
			}
			updateStarIcons(star);
		}
	}

	/**
	 * Redraws only when the rating changes. EOne, ETwo and EThree fill one, two and three stars
	 * from the left, and any other value, such as EInvalid, empties all three; for example, ETwo
	 * gives full, full, empty.
	 */
	private void updateStarIcons(EStar star) {
		if (this.currentStar != star) {
			if (star == EStar.EOne) {
				this.star1View.setBackgroundResource(drawable.dest_star_full);
				this.star2View.setBackgroundResource(drawable.dest_star_empty);
				this.star3View.setBackgroundResource(drawable.dest_star_empty);
			} else if (star == EStar.ETwo) {
				this.star1View.setBackgroundResource(drawable.dest_star_full);
				this.star2View.setBackgroundResource(drawable.dest_star_full);
				this.star3View.setBackgroundResource(drawable.dest_star_empty);
			} else if (star == EStar.EThree) {
				this.star1View.setBackgroundResource(drawable.dest_star_full);
				this.star2View.setBackgroundResource(drawable.dest_star_full);
				this.star3View.setBackgroundResource(drawable.dest_star_full);
			} else {
				this.star1View.setBackgroundResource(drawable.dest_star_empty);
				this.star2View.setBackgroundResource(drawable.dest_star_empty);
				this.star3View.setBackgroundResource(drawable.dest_star_empty);
			}
			this.markDirty(destinationLayout);
			this.currentStar = star;
		}
	}

	/**
	 * Same binding and progress-text steps as the TIMING path, but with no star-view check and no
	 * star update.
	 */
	private void updateGoldMission() {
		if (mission == null && SystemManager.getInstance().getTaskSystem() != null 
				&& SystemManager.getInstance().getTaskSystem().getTask() != null) {
			mission = SystemManager.getInstance().getTaskSystem();
			RaceTask task = mission.getTask();
			((TextView) rootView.findViewById(id.mission_desc_start)).setText(task.getDescription());
			((TextView) rootView.findViewById(id.mission_desc_end)).setText(task.getUnit());
			((TextView) rootView.findViewById(id.mission_target)).setText(task.getTargetText());
		}
		if (null != mission) {
			String progressText = mission.getTask().getProgressText();
			if (this.missionResultView != null && !this.missionResultText.equals(progressText)) {
				this.missionResultView.setText(progressText);
				this.setLayoutDirtyControl(missionLayout, true);
				this.markDirty(missionLayout);
				this.missionResultText = progressText;
			}
		}
	}

	/**
	 * Runs the same steps as updateMissionStar for BOSS_FIGHT races.
	 */
	private void updateBossMission() {
		if (this.star1View == null || this.star2View == null || this.star3View == null) {
			return;
		}
		if (mission == null && SystemManager.getInstance().getTaskSystem() != null 
				&& SystemManager.getInstance().getTaskSystem().getTask() != null) {
			mission = SystemManager.getInstance().getTaskSystem();
			RaceTask task = mission.getTask();
			((TextView) rootView.findViewById(id.mission_desc_start)).setText(task.getDescription());
			((TextView) rootView.findViewById(id.mission_desc_end)).setText(task.getUnit());
			((TextView) rootView.findViewById(id.mission_target)).setText(task.getTargetText());
		}
		if (null != mission) {
			EStar star = mission.getTask().getStar();
			String progressText = mission.getTask().getProgressText();
			if (this.missionResultView != null && !this.missionResultText.equals(progressText)) {
				this.missionResultView.setText(progressText);
				this.setLayoutDirtyControl(missionLayout, true);
				this.markDirty(missionLayout);
				this.missionResultText = progressText;
			}
			updateStarIcons(star);
		}
	}

	/**
	 * Runs the same binding, progress-text and star steps as the other mission updates, reading
	 * the task from mission on each call.
	 */
	void updateEliminateMission(int count) {
		if (this.star1View == null || this.star2View == null || this.star3View == null) {
			return;
		}
		if (mission == null && SystemManager.getInstance().getTaskSystem() != null 
				&& SystemManager.getInstance().getTaskSystem().getTask() != null) {
			mission = SystemManager.getInstance().getTaskSystem();
			RaceTask task = mission.getTask();
			((TextView) rootView.findViewById(id.mission_desc_start)).setText(task.getDescription());
			((TextView) rootView.findViewById(id.mission_desc_end)).setText(task.getUnit());
			((TextView) rootView.findViewById(id.mission_target)).setText(task.getTargetText());
		}
		if (null != mission) {
			RaceTask task = mission.getTask();
			if (this.missionResultView != null && !this.missionResultText.equals(task.getProgressText())) {
				this.missionResultView.setText(task.getProgressText());
				this.setLayoutDirtyControl(missionLayout, true);
				this.markDirty(missionLayout);
				this.missionResultText = task.getProgressText();
			}
			updateStarIcons(task.getStar());
		}
	}

	/**
	 * -1 until the first setSpeed call draws a value.
	 */
	protected int speedValue = -1;

	/**
	 * Shows a quarter of the given speed as digits inside game_speed, built by Util.showNumber
	 * with the number cache layout. For example, 200 is drawn as 50, and because the int cast
	 * truncates, 203 (50.75) also gives 50.
	 */
	public void setSpeed(int speed) {
		if (speedValue != speed) {
			RaceActivity mActivity = GameInterface.getInstance().getRaceActivity();
			speed = (int) (speed * 0.25);
			Util.showNumber((ViewGroup)rootView.findViewById(id.game_speed), mActivity, speed, 1, numCacheLayout);
			this.markDirty(rootView);
			this.speedValue = speed;
		}
	}

	/**
	 * Hook that refreshAll calls first; it is empty in this class.
	 */
	protected void onCreateLayers() {
		
	}

	/**
	 * Last time and sub value drawn by setTime; -1 makes the first call draw.
	 */
	protected long timeValue = -1;

	protected int timeSubValue = -1;

	/**
	 * Updates only while the panel is shown and the time or sub value has changed. When game_time
	 * is missing or visible, Util.showTimer fills the three digit views, passing 1 when subValue
	 * is 0 and 7 otherwise. When game_time is hidden, the cached values stay unchanged, so the
	 * next visible call still draws.
	 */
	public void setTime(long time, int subValue) {
		if (this.panelShown && (this.timeValue != time || this.timeSubValue != subValue)) {
			if (rootView.findViewById(id.game_time) == null || rootView.findViewById(id.game_time).getVisibility() == View.VISIBLE) {
				Util.showTimer(rootView.findViewById(id.game_time_secHundred), rootView.findViewById(id.game_time_secTen), rootView.findViewById(id.game_time_secOne), time, subValue == 0 ? 1 : 7, this.numCacheLayout);
				this.markDirty(displayAreaLayout);
				this.timeValue = time;
				this.timeSubValue = subValue;
			}
		}
	}

	/**
	 * Inflated HUD root. Every lookup and markDirty call goes through it, so inflateView must set
	 * it before any other method runs.
	 */
	protected RelativeLayout2 rootView;
	/**
	 * Creates the item panel and caches the container views. Dirty control is enabled here for six
	 * of them; the mission and center item layouts are left without it.
	 */
	protected void initOtherLayouts() {
		this.itemPanel = new ItemPanel(this.rootView);
		this.numCacheLayout = (android.widget.LinearLayout) this.rootView.findViewById(id.num_cache);
		this.displayAreaLayout = (LinearLayout2) this.rootView.findViewById(id.display_area);
		this.destinationLayout = (RelativeLayout2) this.rootView.findViewById(id.destination);
		this.missionLayout = (LinearLayout2) this.rootView.findViewById(id.mission);
		this.angerPointLayout = (RelativeLayout2) this.rootView.findViewById(id.anger_point);
		this.centerItemLayout = (RelativeLayout2) this.rootView.findViewById(id.center_item);
		this.pickupItemLayout = (RelativeLayout2) this.rootView.findViewById(id.pickup_item);
		this.leftBottomLayout = (LinearLayout2) this.rootView.findViewById(id.left_bottom_layout);
		this.rightBottomLayout = (LinearLayout2) this.rootView.findViewById(id.right_bottom_layout);
		this.setLayoutDirtyControl(this.displayAreaLayout, true);
		this.setLayoutDirtyControl(this.destinationLayout, true);
		this.setLayoutDirtyControl(this.angerPointLayout, true);
		this.setLayoutDirtyControl(this.pickupItemLayout, true);
		this.setLayoutDirtyControl(this.leftBottomLayout, true);
		this.setLayoutDirtyControl(this.rightBottomLayout, true);
	}
	
	protected ItemPanel itemPanel;
	/**
	 * View cache passed to Util.showNumber and Util.showTimer when digits are drawn.
	 */
	protected android.widget.LinearLayout numCacheLayout;

	
	protected PauseButtonController pauseButton;
	protected void initPauseButton() {
		this.pauseButton = new PauseButtonController(this.rootView);
	}
	
	protected SkillPopup actionPanel;
	protected void initActionPanel()
	{
		this.actionPanel = new SkillPopup(this.rootView);
	}
	
	protected PoliceChaseView timerPanel;
	protected void initTimerPanel()
	{
		this.timerPanel = new PoliceChaseView(this.rootView);
	}

	protected LinearLayout2 displayAreaLayout;
	protected RelativeLayout2 destinationLayout;
	protected LinearLayout2 missionLayout;
	protected RelativeLayout2 angerPointLayout;
	protected RelativeLayout2 centerItemLayout;
	protected RelativeLayout2 pickupItemLayout;
	protected LinearLayout2 leftBottomLayout;
	protected LinearLayout2 rightBottomLayout;
	private ImageView2 rankCurView;
	private ImageView2 rankTotalView;
	private TextView missionResultView;
	/**
	 * Starts all three stars empty, which matches currentStar's initial EInvalid, so only a real
	 * rating change redraws them; it also caches the mission result text view.
	 */
	public void initStars() {
		this.star1View = (ImageView) rootView.findViewById(id.star_1);
		this.star2View = (ImageView) rootView.findViewById(id.star_2);
		this.star3View = (ImageView) rootView.findViewById(id.star_3);
		this.star1View.setBackgroundResource(drawable.dest_star_empty);
		this.star2View.setBackgroundResource(drawable.dest_star_empty);
		this.star3View.setBackgroundResource(drawable.dest_star_empty);
		this.missionResultView = (TextView) rootView.findViewById(id.mission_result);
	}

	
	/**
	 * PERSON_ID selects the row, so it must be 0, 1 or 2; each row holds one drawable, which
	 * becomes the energy button background for that id.
	 */
	private void initEnergyButton() {
		int[][] energyRes = 
		{
				new int[] {drawable.person1_skill3_normal}, 
				new int[] {drawable.person2_skill3_normal}, 
				new int[] {drawable.person3_skill3_normal}
		};
		int ID = PlayerInfo.getInstance().PERSON_ID;
		View energyBtn = rootView.findViewById(id.energy_btn);
		energyBtn.setBackgroundResource(energyRes[ID][0]);
	}


	private ImageView star1View;
	private ImageView star2View;
	private ImageView star3View;
	/**
	 * NORMAL races hide the timer and start the current rank at digit 0. Their total is the NPC
	 * count plus one when race data exists with fewer than 9 NPCs, and 7 otherwise; for example, 5
	 * NPCs give 6. GOLD, ELIMINATE, TIMING and DEMOLITION hide the rank group, BOSS_FIGHT keeps
	 * the inflated layout, and any other type throws.
	 */
	public void initRankPanel() {
		this.rankCurView = (ImageView2) rootView.findViewById(id.rank_cur);
		this.rankTotalView = (ImageView2) rootView.findViewById(id.rank_total);
		switch (raceType) {
		case NORMAL:
			rootView.findViewById(id.game_time).setVisibility(View.GONE);
			this.rankCurView.setBackgroundResource(drawable.num_yellow_0);
			
			RaceScene info = GameInterface.getInstance().getRace().getRaceData();
			if (info != null && info.npcCars != null && info.npcCars.length >= 0 && info.npcCars.length < 9) {
				this.rankTotalView.setBackgroundResource(Util.getVipLevelTitleRes(info.npcCars.length + 1));
			} else {
				this.rankTotalView.setBackgroundResource(Util.getVipLevelTitleRes(7));
			}
			break;
		case GOLD:
			rootView.findViewById(id.game_rank).setVisibility(View.GONE);
			break;
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			rootView.findViewById(id.game_rank).setVisibility(View.GONE);
			break;
		case BOSS_FIGHT:
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	}

	
	/**
	 * Shows the pickup popup for the item and count, lets the item panel record the pickup, and
	 * then marks the root dirty.
	 */
	public void updateActionPanel(int itemId, int count) {
		this.actionPanel.showPickItem(itemId, count);
		this.itemPanel.onPickup(itemId);
		this.markDirty(this.rootView);
	}

	
	public void refreshItemCount(int itemId)
	{
		itemPanel.refreshCount(itemId);
	}
	
	public void setItem(EItemType type)
	{
		itemPanel.onItemUsed(type);
	}
	
	public void clearItem()
	{
		itemPanel.useEquip();
	}

	public EItemType getItem()
	{
		return itemPanel.getEquipType();
	}
	
	/**
	 * Passes shown to the chase view's onSuppressionEnd and marks the root for redraw.
	 */
	public void setTimerShown(boolean shown)
	{
		this.timerPanel.onSuppressionEnd(shown);
		this.markDirty(this.rootView);
	}
	
	public void setTimerActive(boolean active)
	{
		this.timerPanel.start(active);
		this.markDirty(this.rootView);
	}
	
	public void setActionValue(int value) {
		actionPanel.showSkill(value);
	}

	
	public void setTimerValue(long value) {
		this.timerPanel.update(value);
	}

	
	/**
	 * Hiding uses INVISIBLE, so the display area keeps its size; setTime also skips drawing while
	 * game_time is not visible.
	 */
	public void setTimeVisible(boolean visible) {
		int vis = visible? View.VISIBLE: View.INVISIBLE;
		if (rootView.findViewById(id.game_time) != null) {
			rootView.findViewById(id.game_time).setVisibility(vis);
			this.markDirty(this.displayAreaLayout);
		}
	}
	
	public void setLayoutDirtyControl(LinearLayout2 layout, boolean enabled) {
		if (layout != null)
			layout.setDirtyControl(enabled);
	}
	
	public void setLayoutDirtyControl(RelativeLayout2 layout, boolean enabled) {
		if (layout != null)
			layout.setDirtyControl(enabled);
	}

	/**
	 * Flags the given container when it is present and always flags the root, so a null layout
	 * still triggers a root redraw.
	 */
	public void markDirty(LinearLayout2 layout) {
		if (layout != null)
			layout.setDirty(true);
		this.rootView.setDirty(true);
	}
	
	public void markDirty(RelativeLayout2 layout) {
		if (layout != null)
			layout.setDirty(true);
		this.rootView.setDirty(true);
	}

	/**
	 * Flags the root first, then each cached layout that was found; missing ones are skipped.
	 */
	public void markAllDirty() {
		this.rootView.setDirty(true);
		if (this.displayAreaLayout != null) this.displayAreaLayout.setDirty(true);
		if (this.destinationLayout != null) this.destinationLayout.setDirty(true);
		if (this.missionLayout != null) this.missionLayout.setDirty(true);
		if (this.angerPointLayout != null) this.angerPointLayout.setDirty(true);
		if (this.centerItemLayout != null) this.centerItemLayout.setDirty(true);
		if (this.pickupItemLayout != null) this.pickupItemLayout.setDirty(true);
		if (this.leftBottomLayout != null) this.leftBottomLayout.setDirty(true);
		if (this.rightBottomLayout != null) this.rightBottomLayout.setDirty(true);
	}


	/**
	 * Star rating last drawn; EInvalid matches the empty stars that initStars sets.
	 */
	protected EStar currentStar = EStar.EInvalid;
}
