/*
 * Builds the 2D heads-up overlay for one race and routes the game's HUD updates to it, as a
 * singleton created with create and read through getInstance. The constructor picks one of three
 * controllers by race type: RaceHudController for NORMAL, ELIMINATE, TIMING and DEMOLITION,
 * GoldRaceHpView for GOLD, and BossFightHud for BOSS_FIGHT. That controller's view becomes
 * raceView, and most public update methods forward to it through a switch on raceType. The class
 * also runs short-lived effects itself: screen cracks, the hit-combo counter, energy points, the
 * passive equipment banner, tutorial guide overlays and the pause dialog. It times them by posting
 * Runnables to its own handler or to LogHandler.handler. release cancels the handler's pending
 * callbacks, drops the views and clears the singleton, so the next create builds a fresh instance.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.app.res.R.id;
import com.mz.app.res.R.integer;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.DisplayScale;
import com.mz.jpctl.audio.MusicPlayer;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.debug.AssistDriveDialog;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.ai.AIPoliceSystem;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RaceSetup;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.report.ReportEvents.PoliceCarReport;
import com.mz.racing.report.ReportEvents.RandomEncounterReport;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.dialog.AddTimeDialog;
import com.mz.racing.view2d.dialog.GamePauseDialog;
import com.mz.racing.view2d.dialog.ResetBossDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;
import com.threed.jpct.Object3D;

public class GameViewManager {
	/**
	 * Three-slot array allocated at the end of the constructor and set to null by release.
	 */
	public int[] energyLevels;
	/**
	 * Starts at -1 and release resets it to -1; reloadRace schedules RestartRunnable only when it
	 * holds another value.
	 */
	private int pendingDelay = -1;
	/**
	 * Fixed at 2 in the constructor: the number of crack images showBreakScreen places and the
	 * size of layoutParamsArray.
	 */
	private final int layoutCount;
	/**
	 * The singleton, set by the first create call and cleared by release, after which getInstance
	 * throws again.
	 */
	private static GameViewManager instance;
	/**
	 * initView creates exactly one of these three controllers, matching raceType, and leaves the
	 * other two null; that is why refreshView, release, reset and updateRaceMission null-check all
	 * three.
	 */
	RaceHudController normalRaceView;
	GoldRaceHpView goldRaceView;
	BossFightHud bossRaceView;
	/**
	 * GameHandler built in initView. release removes all its pending messages and callbacks and
	 * then nulls it, so delayed hiders posted here never fire after release, and no method that
	 * posts to it may run afterwards.
	 */
	public Handler handler;
	/**
	 * Created in initView for every known race type. checkStartRace reads its stageVisible flag,
	 * and showStartViewNow adds it to the game_start layout except in boss fights.
	 */
	StartCountdownView startCover;
	/**
	 * The five energy-related views below are looked up lazily from raceView by setEnergyCount and
	 * then cached for later calls.
	 */
	protected View energyFullView;
	protected View energyEmptyView;
	protected View energyButton;
	protected View centerLightLeft;
	protected View centerLightRight;
	/**
	 * Cached on the first showSeriesHit; dismissViews hides it and sets it to null, so the next
	 * hit looks it up again.
	 */
	View seriesHitView;
	private ViewGroup rootLayout;
	private ViewGroup seriesHitNumView;
	/**
	 * Root of the FinishPanel shown by initStartPanel; while it is non-null, showQuitDialog does
	 * nothing. dismissViews clears it.
	 */
	private View startView;
	/**
	 * The active controller's view, inflated in initView and added to rootLayout by attachView;
	 * every overlay lookup in this class goes through it.
	 */
	ViewGroup raceView;
	GamePauseDialog exitDialog;
	/**
	 * Reused margins for the two crack images; showBreakScreen rebuilds it if release has set it
	 * to null.
	 */
	private RelativeLayout.LayoutParams[] layoutParamsArray;
	/**
	 * An AnimationStarter posted one second after each combo hit; showSeriesHit removes it and
	 * posts it again, so only the most recent hit sets the timer.
	 */
	private Runnable seriesHitHider;
	
	/**
	 * While true, showSeriesHit returns at once and shows nothing.
	 */
	boolean hitEffectSuppressed;
	/**
	 * Both animation sets are filled once in initAnimations and shared across every use.
	 */
	private AnimationSet scaleInAnimation;
	AnimationSet fadeOutAnimation;
	AssistDriveDialog pauseDialog;
	public FinishPanel startPanel;
	ResetBossDialog resetRacePanel;
    AddTimeDialog popupDialog;
    
    private Race.RaceType raceType;
    private RaceSetup raceData;
	String sessionId;
	private LevelManager.EStar star;
	boolean hasPendingUpdate;
	
	/**
	 * Configured in initDialogs; showQuitDialog builds exitDialog from it on first use and reuses
	 * that dialog afterwards.
	 */
	GamePauseDialog.PauseDialogBuilder exitDialogBuilder ;
	  
    /**
     * Only the first call builds the manager. Later calls, even with a different setup, are
     * ignored until release clears the instance.
     */
    public static void create(RaceSetup setup) {
		if ( instance == null) {
			instance = new GameViewManager(setup);
		}
	}
    
	/**
	 * Throws when create has not been called yet or when release has run since.
	 */
	public static GameViewManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("should call GameViewManager.createSingleton() first!");
		}
		return instance;
	}
	
	public static boolean hasInstance() {
		if (instance == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Marks the HUD panel as started and marks it dirty. With a start cover, this happens only
	 * once the cover's stage is no longer visible and the panel is not already shown, so repeated
	 * calls do nothing. Without a cover, it sets the flag and refreshes on every call.
	 */
	public void checkStartRace() {
		if(startCover!=null) {
			if(!startCover.stageVisible) {
				if(!isStarted()) {
					setStarted(true);
					refreshView();
					return;
				}
			}
		} else {
			setStarted(true);
			refreshView();
			return;
		}
		
	}
	
	/**
	 * Reads the panel-shown flag of the controller that matches raceType; an unlisted type throws.
	 */
	private boolean isStarted() {
		boolean result = false;
		switch (raceType) {
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				result = normalRaceView.isPanelShown();
				break;
			case GOLD:
				result = goldRaceView.isPanelShown();
				break;
			case BOSS_FIGHT:
				result = bossRaceView.isPanelShown();
				break;
			default:
				throw new RuntimeException("not find mRaceType="+raceType);
		}
		return result;
	}

	/**
	 * Forwards only when the new value differs from isStarted, so the controller's setPanelShown
	 * never sees a no-op change.
	 */
	public void setStarted(boolean value) {
		if(value!=isStarted()) {
			switch (raceType) {
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				normalRaceView.setPanelShown(value);
				break;
			case GOLD:
				goldRaceView.setPanelShown(value);
				break;
			case BOSS_FIGHT:
				bossRaceView.setPanelShown(value);
				break;
			default:
				throw new RuntimeException("not find mRaceType="+raceType);
			}
		}
	}
	
	public void pauseRace() {
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.onRacePause();
			break;
		case GOLD:
			goldRaceView.onRacePause();
			break;
		case BOSS_FIGHT:
			bossRaceView.onRacePause();
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
	}
	
	/**
	 * Only one controller exists, so the else-if chain reaches whichever one initView created and
	 * marks all its widgets for redraw.
	 */
	public void refreshView() {
		if(normalRaceView!=null) {
			normalRaceView.markAllDirty();
		} else if (bossRaceView!=null) {
			bossRaceView.markAllDirty();
		} else if (goldRaceView!= null) {
			goldRaceView.markAllDirty();
		}
	}
	
	/**
	 * Resumes the active controller first, then marks everything dirty so it redraws with current
	 * values.
	 */
	public void showRace() {
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.onRaceResume();
			break;
		case GOLD:
			goldRaceView.onRaceResume();
			break;
		case BOSS_FIGHT:
			bossRaceView.onRaceResume();
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
		refreshView();
	}
	
	/**
	 * Item panels are reset while the controllers still exist. The handler's queued work is
	 * removed before the handler is nulled, so no delayed hider touches freed views. raceView is
	 * nulled before dismissViews runs, so dismissViews skips its game_task lookup; clearRoot still
	 * needs rootLayout, which is nulled only afterwards.
	 */
	public void release() {
		if(normalRaceView!=null) {
			normalRaceView.resetItemPanel();
		}
		if(bossRaceView!=null) {
			bossRaceView.resetItemPanel();
		}
		if(goldRaceView!=null) {
			goldRaceView.resetItemPanel();
		}
		
		if (instance != null) {
			if(handler!=null) {
				handler.removeCallbacksAndMessages(null);
			}
			handler = null;
			instance = null;
		}
		raceView.removeAllViews();
		raceView = null;
		dismissViews();
		clearRoot();
		rootLayout = null;
		startCover = null;
		energyLevels = null;
		pendingDelay = -1;
		seriesHitHider = null;
		fadeOutAnimation = null;
		exitDialogBuilder = null;
		pauseDialog = null;
		layoutParamsArray = null;
		scaleInAnimation = null;
		
		normalRaceView = null;
		bossRaceView = null;
		goldRaceView = null;
		exitDialog = null;
		raceData = null;
	}
	

	
	/**
	 * Returns the HUD to its pre-race look: controllers refreshed, round, speed and time set to
	 * zero, transient views hidden, borders shown. With a start cover, the panel is marked not
	 * started so checkStartRace can start it again.
	 */
	public void reset() {
		if(normalRaceView!=null) {
			normalRaceView.refreshAll();
		}
		
		if(bossRaceView!=null) {
			bossRaceView.refreshAll();
		}
		
		if(goldRaceView!=null) {
			goldRaceView.refreshAll();
		}
		
		setCurrentRound(0);
		MessagePoster.postSpeedDisplay(0);
		showTime(0, 0);
		dismissViews();
		setBorderVisible(true);
		
		if (startCover != null) {
			setStarted(false);
			startCover.singlePlayer = false;
		}
	}

	/**
	 * Call once after construction. Android throws IllegalStateException if raceView is added
	 * while it already has a parent.
	 */
	public void attachView() {
		rootLayout.addView(raceView);
		setBorderVisible(true);
		Log.i("index", "添加布局完毕");
	}

	/**
	 * Every listed race type reloads through reloadRace; any other type is ignored without an
	 * error.
	 */
	public void restartRace() {
		switch (raceType) {
		case NORMAL:
		case GOLD:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case BOSS_FIGHT:
			reloadRace();
			break;
		default:
			break;
		}
	}
	
	/**
	 * raceData and raceType must be set before initView, because initView switches on raceType and
	 * initDialogs reads raceData's descriptor.
	 */
	private GameViewManager(RaceSetup mRaceData) {
		layoutCount = 2;
		seriesHitHider = new AnimationStarter(this);
		scaleInAnimation = new AnimationSet(true);
		fadeOutAnimation = new AnimationSet(true);
		startPanel = null;
		this.raceData = mRaceData;
		this.raceType = mRaceData.getRaceType();

		initView();
		this.energyLevels = new int[3];
		this.sessionId = ReportHelper.currentRaceDescription();
		
	}



	public void updateState(int state, boolean low) {
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.updateState(state, low);
			break;
		case GOLD:
			goldRaceView.updateState(state, low);
			break;
		case BOSS_FIGHT:
			bossRaceView.updateState(state, low);
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
		
	}


	/**
	 * Music and sound stop before the guard checks, so they stop even when no dialog appears.
	 * Nothing is shown while the start panel is up or the dialog is already showing. The dialog is
	 * built from exitDialogBuilder on first use and reused later.
	 */
	public void showQuitDialog() {
		MusicPlayer.getInstance().stop();
		SoundPlayer.getInstance().stop();
		
		if (startView == null) {
			if ((this.exitDialog != null) && (this.exitDialog.isShowing())) {
				return;
			}

			if ((this.raceData.getDescriptor().mode == RaceDescriptor.RaceMode.SINGLE)
					&& (this.raceType != Race.RaceType.GOLD)) {
				onStartEmpty();
			}
			if (normalRaceView != null) {
				normalRaceView.pauseActions();
			}
			if (exitDialog == null) {
				RaceActivity activity = GameInterface.getInstance().getRaceActivity();
				exitDialog = exitDialogBuilder.build(raceData, activity);
				
			}
			this.exitDialog.show();
		}
	}

	/**
	 * Pauses the active controller, then puts the start cover back over the race.
	 */
	public void exitRace() {
		pauseRace();
		showStartScreen();
	}

	/**
	 * EInvalid maps to 0 and any other star maps to its ordinal. star is assigned only in
	 * initStartPanel, so call this after a reload has shown the finish panel.
	 */
	public int getStarRank() {
		return this.star == LevelManager.EStar.EInvalid? 0:star.ordinal();
	}
	
	/**
	 * Sets the task text, makes the game_task container visible and attaches the game_task
	 * animation. Its listener receives the container.
	 */
	public void showTaskText(String text) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		final View content = raceView.findViewById(id.game_task);
		((TextView) raceView.findViewById(id.game_task_text)).setText(text);
		content.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.game_task);
		anim.setAnimationListener(new TaskAnimationListener(this, content));
		content.setAnimation(anim);
	}
	
	public void updateItemCooldown(int itemId, int percent) {
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.updateItemPanel(itemId, percent);
			break;
		case GOLD:
			goldRaceView.updateItemPanel(itemId, percent);
			break;
		case BOSS_FIGHT:
			bossRaceView.updateItemPanel(itemId, percent);
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
	}

	/**
	 * NORMAL is not listed, so it reaches the default and throws. showEliminated follows the same
	 * rule.
	 */
	public void showCountdown(int value) {
		switch (raceType) {
		case GOLD:
			goldRaceView.showCountdown(value);
			break;
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.showCountdown(value);
			break;
		case BOSS_FIGHT:
			this.bossRaceView.showCountdown(value);
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
	}

	/**
	 * Shows the round number on the race view. setEnergyCount below drives the five energy points.
	 */
	public void setCurrentRound(int round) {
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.setCurrentRound(round);
			break;
		case GOLD:
			goldRaceView.setCurrentRound(round);
			break;
		case BOSS_FIGHT:
			this.bossRaceView.setCurrentRound(round);;
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
	}

	public void showEliminated(int count) {
		switch (raceType) {
		case GOLD:
			goldRaceView.showEliminated(count);
			break;
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.showEliminated(count);
			break;
		case BOSS_FIGHT:
			this.bossRaceView.showEliminated(count);
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
	}
	
	/**
	 * ELIMINATE, TIMING and DEMOLITION ignore the change, while NORMAL is unlisted and reaches the
	 * throwing default.
	 */
	public void onSettingChanged(boolean boss, boolean left) {
		switch (raceType) {
		case GOLD:
			goldRaceView.onSettingChanged(boss, left);
			break;
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			break;
		case BOSS_FIGHT:
			bossRaceView.onSettingChanged(boss,left);
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceData);
		}
	}
	
	public void onEvent(int event) {
		
	}

	/**
	 * Calls normalRaceView without a check, so only the four race types that create
	 * RaceHudController may call this.
	 */
	public void updateRaceProgress(float progress, int carIndex) {
		normalRaceView.updateRaceProgress(progress, carIndex);
		
	}
	
	/**
	 * Forwards to every controller that exists rather than switching on raceType, so it never
	 * throws for the type.
	 */
	public void updateRaceMission(int state, int value) {
		if(bossRaceView!=null) {bossRaceView.updateRaceMission(state,value);}
		if(normalRaceView!=null) {normalRaceView.updateRaceMission(state,value);}
		if(goldRaceView!=null) {goldRaceView.updateRaceMission(state,value);}
	}

	public void onTick(int value) {
	}

	public void showSpeed(int speed) {

		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.setSpeed(speed);
			break;
		case GOLD:
			goldRaceView.setSpeed(speed);
			break;
		case BOSS_FIGHT:
			this.bossRaceView.setSpeed(speed);;
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
	}
	
	public void showTime(long time, int format) {
		
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.setTime(time,format);
			break;
		case GOLD:
			goldRaceView.setTime(time,format);
			break;
		case BOSS_FIGHT:
			this.bossRaceView.setTime(time,format);;
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
	}

	/**
	 * Each controller receives the count through updateEliminateMission.
	 */
	public void setLapCount(int count) {
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRaceView.updateEliminateMission(count);
			break;
		case GOLD:
			goldRaceView.updateEliminateMission(count);
			break;
		case BOSS_FIGHT:
			this.bossRaceView.updateEliminateMission(count);;
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
	}

	/**
	 * Reads the current star from the task system and shows a FinishPanel for it in rootLayout.
	 * Its root is kept as startView, which then blocks showQuitDialog.
	 */
	private void initStartPanel() {
		star = SystemManager.getInstance().getTaskSystem().getStar();
		startPanel = new FinishPanel(star);
		startView = startPanel.getRootView();
		this.startPanel.show(rootLayout);
	}



	private void clearRoot() {
		rootLayout.removeAllViews();
	}
	
	/**
	 * Hides the transient overlays: forgets startView, dismisses the exit dialog, hides and
	 * forgets the combo view, and sets game_task to GONE when raceView exists.
	 */
	private void dismissViews() {
		if (startView != null) {
			startView = null;
		}
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
		
		if (seriesHitView != null) {
			seriesHitView.setVisibility(View.INVISIBLE);
			seriesHitView = null;
		}
		
		if(raceView!=null) {
			View content = raceView.findViewById(id.game_task);
			if(content!=null) {
				content.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * rootLayout is looked up first. The create*View call sets raceView, and only after that are
	 * dialogs, crack margins, the handler and shared animations set up. An unlisted race type
	 * throws before any of these exist.
	 */
	private void initView() {
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		rootLayout = (RelativeLayout) activity.findViewById(id.view_2d);
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			startCover = new StartCountdownView(activity);
			createNormalView(raceData);
			break;
		case GOLD:
			startCover = new StartCountdownView(activity);
			createGoldView(raceData);
			break;
		case BOSS_FIGHT:
			startCover = new StartCountdownView(activity);
			createBossView(raceData);
			break;
		default:
			throw new RuntimeException("not find mRaceType="+raceType);
		}
		initDialogs();
		initLayoutParams();
		handler = new GameHandler(this);
		initAnimations();
	}
	
	/**
	 * Message 3400 goes to LogHandler before the boss check, so it is sent in any race type. The
	 * finger animates only when an activity is available. The bullet overlay is shown and
	 * BulletGuideHider, holding both views, is posted three seconds later.
	 */
	final void onBossBulletGuide(int guid) {
		LogHandler.handler.sendEmptyMessage(3400);
		if (bossRaceView == null) {
			return ;
		}
		final View root = raceView.findViewById(id.boss_fight_guid_bullte_bg);
		final View finger = raceView.findViewById(id.boss_fight_guid_bullte_fream);
		Activity act = GameInterface.getInstance().getActivity();
		if (act != null) {
			Animation anim = AnimationUtils.loadAnimation(act, R.anim.guide_tran_anim_anger);
			finger.startAnimation(anim);
		}
		if (root != null) {
			root.setVisibility(View.VISIBLE);
			LogHandler.handler.postDelayed(new BulletGuideHider(this, root, finger), 3000L);
		}
	}
	
	/**
	 * Same flow as onBossBulletGuide but for the skill overlay, with SkillGuideHider posted after
	 * three seconds.
	 */
	final void showBossSkillGuide(int guid) {
		LogHandler.handler.sendEmptyMessage(3400);
		if (bossRaceView == null) {
			return ;
		}
		final View root = raceView.findViewById(id.boss_fight_guid_skill_bg);
		final View finger = raceView.findViewById(id.boss_fight_guid_skill_fream);
		Activity act = GameInterface.getInstance().getActivity();
		if (act != null) {
			Animation anim = AnimationUtils.loadAnimation(act, R.anim.guide_tran_anim_anger);
			finger.startAnimation(anim);
		}
		if (root != null) {
			root.setVisibility(View.VISIBLE);
			LogHandler.handler.postDelayed(new SkillGuideHider(this, root, finger), 3000L);
		}
	}
	
	/**
	 * Creates a new AddTimeDialog on every call and replaces the stored reference before showing
	 * it.
	 */
	final void showPopup() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
    	popupDialog = new AddTimeDialog(activity);
    	popupDialog.show();
	}
	
	/**
	 * Posts ScheduleHideRunnable to this manager's handler half a second later.
	 */
	final void scheduleHide() {
		handler.postDelayed(new ScheduleHideRunnable(this), 500L);
	}
	
	// dispatches a guide step id to the overlay that explains it
	final void handleGuide(int guid) {
		// Ids outside 201 to 208 fall through and do nothing. 202 and 203 share showItemGuide,
		// which passes the id on to its click listener.
		switch (guid) {
		case 201:
			showBossControlGuide();
			break;
		case 202:
		case 203:
			showItemGuide(guid);
			break;
		case 204:
			showLeftItemGuide();
			break;
		case 205:
			showBossPauseGuide();
			break;
		case 206:
			this.onGuideUnused();
			break;
		case 207:
			showPlayerGuide();
			break;
		case 208:
			showBossCenterGuide();
			break;
		}
	}
	
	/**
	 * Returns silently when raceView is missing or its layout lacks TextView204. Otherwise it
	 * sends the speed state, turns off back-press handling, fills in the mission text, shows the
	 * four guide views and posts PlayerGuideHider after three seconds.
	 */
	private void showPlayerGuide() {
		if(raceView != null) {
			if (raceView.findViewById(R.id.TextView204) == null) { return ; }
		} else  {
			return ;
		}
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		RaceLauncher.sendSpeedState();
		GameInterface.getInstance().getRaceActivity().setBackPress(false);
		((TextView)raceView.findViewById(R.id.TextView204)).setText(SystemManager.getInstance().getTaskSystem().getRaceSetup().getMissionText());
		raceView.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
		raceView.findViewById(R.id.guide_dest).setVisibility(View.VISIBLE);
		raceView.findViewById(R.id.guide_mission).setVisibility(View.VISIBLE);
		raceView.findViewById(R.id.guide_current_target).setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
		raceView.findViewById(R.id.guide_current_target).startAnimation(anim);
		handler.postDelayed(new PlayerGuideHider(this), 3000L);
	}
	
	/**
	 * Returns without effect when raceView or its guide_root is missing. OperationMode 1 removes
	 * the right padding view before the item guide is shown. The click listener receives msg, so
	 * 202 and 203 stay distinguishable after the tap.
	 */
	private void showItemGuide(final int msg) {
		if (raceView != null) {
			if (raceView.findViewById(R.id.guide_root) == null) { return ; }
		} else {
			return ;
		}
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		RaceLauncher.sendSpeedState();
		GameInterface.getInstance().getRaceActivity().setBackPress(false);
		if (PlayerInfo.getInstance().OperationMode == 1) {
			raceView.findViewById(R.id.guide_right_padding).setVisibility(View.GONE);
		}
		raceView.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
		raceView.findViewById(R.id.guide_right_item).setVisibility(View.VISIBLE);
		raceView.findViewById(R.id.guide_right_item_anim).setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
		raceView.findViewById(R.id.guide_right_item_anim).startAnimation(anim);
		raceView.findViewById(R.id.guide_right_item).setOnClickListener(new ItemGuideClickListener(this, msg));
	}
	
	/**
	 * Copies the icon of normalRaceView's current item into the guide image, so it needs the
	 * normal controller. A null ItemDefine leaves the image as it was.
	 */
	private void showLeftItemGuide() {
		if (raceView != null) {
			if (raceView.findViewById(R.id.guide_root) == null) { return ; }
		} else {
			return ;
		}
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		RaceLauncher.sendSpeedState();
		GameInterface.getInstance().getRaceActivity().setBackPress(false);
		if (PlayerInfo.getInstance().OperationMode == 1) {
			raceView.findViewById(R.id.guide_left_padding).setVisibility(View.GONE);
		}
		raceView.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
		raceView.findViewById(R.id.guide_left_item).setVisibility(View.VISIBLE);
		
		ItemDefine item = GameInterface.getItemDefine(normalRaceView.getItem());
		if(item!=null) {
			raceView.findViewById(R.id.guide_left_item_img).setBackgroundResource(item.getIconRes());
		}
		
		raceView.findViewById(R.id.guide_left_item_anim).setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
		raceView.findViewById(R.id.guide_left_item_anim).startAnimation(anim);
		raceView.findViewById(R.id.guide_left_item).setOnClickListener(new LeftItemGuideClickListener(this));
	}
	
	/**
	 * Hides the real center_item while its copy in the boss guide animates, and hands dismissal to
	 * BossCenterGuideClickListener.
	 */
	private void showBossCenterGuide() {
		if (raceView != null) {
			if (raceView.findViewById(id.boss_guide_root) == null) { return ; }
		} else {
			return ;
		}
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		RaceLauncher.sendSpeedState();
		GameInterface.getInstance().getRaceActivity().setBackPress(false);
		raceView.findViewById(id.boss_guide_root).setVisibility(View.VISIBLE);
		raceView.findViewById(id.boss_guide_center_item).setVisibility(View.VISIBLE);
		raceView.findViewById(id.boss_guide_center_item_anim).setVisibility(View.VISIBLE);;
		raceView.findViewById(id.center_item).setVisibility(View.INVISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger);
		raceView.findViewById(id.boss_guide_center_item_anim).startAnimation(anim);
		raceView.findViewById(id.boss_guide_center_item).setOnClickListener(new BossCenterGuideClickListener(this));		
	}
	
	/**
	 * One listener instance is set on both the left and right control areas, so a tap on either
	 * side ends the guide the same way.
	 */
	private void showBossControlGuide() {
		if (raceView != null) {
			if (raceView.findViewById(id.boss_guide_root) == null) { return ; }
		} else {
			return ;
		}
		GameInterface.getInstance().getRaceActivity().setBackPress(false);
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		RaceLauncher.sendSpeedState();
		raceView.findViewById(id.boss_guide_root).setVisibility(View.VISIBLE);
		raceView.findViewById(id.boss_guide_control_right).setVisibility(View.VISIBLE);
		raceView.findViewById(id.boss_guide_control_left).setVisibility(View.VISIBLE);
		raceView.findViewById(id.boss_guide_control_anim).setVisibility(View.VISIBLE);;
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
		raceView.findViewById(id.boss_guide_control_anim).startAnimation(anim);
		BossControlGuideClickListener listener = new BossControlGuideClickListener(this);
		raceView.findViewById(id.boss_guide_control_right).setOnClickListener(listener);
		raceView.findViewById(id.boss_guide_control_left).setOnClickListener(listener);
	}
	
	/**
	 * Shows the pause-button guide with its animated hint; BossPauseGuideClickListener handles the
	 * tap.
	 */
	private void showBossPauseGuide() {
		if (raceView != null) {
			if (raceView.findViewById(id.boss_guide_root) == null) { return ; }
		} else {
			return ;
		}
		GameInterface.getInstance().getRaceActivity().setBackPress(false);
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		RaceLauncher.sendSpeedState();
		raceView.findViewById(id.boss_guide_root).setVisibility(View.VISIBLE);
		raceView.findViewById(id.boss_guide_game_pause).setVisibility(View.VISIBLE);
		raceView.findViewById(id.boss_guide_game_pause_guide).setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
		raceView.findViewById(id.boss_guide_game_pause_guide).startAnimation(anim);
		raceView.findViewById(id.boss_guide_game_pause).setOnClickListener(new BossPauseGuideClickListener(this));
	}
	
	private void onGuideUnused() {
		
	}
	
	/**
	 * fadeOutAnimation receives a 500 ms fade from 1 to 0 with FadeOutListener, and
	 * scaleInAnimation a 50 ms scale from 0 to 1 with ScaleInListener. Both sets are built once
	 * and shared.
	 */
	private void initAnimations() {
		TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
		translate.setDuration(500L);
		AlphaAnimation secondAlphaAnim = new AlphaAnimation(0.0F, 1.0F);
		secondAlphaAnim.setDuration(200L);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F);
		scaleAnimation.setDuration(200L);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(500L);
		fadeOutAnimation.addAnimation(alphaAnimation);
		fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
		ScaleAnimation anim = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
		anim.setDuration(50L);
		this.scaleInAnimation.addAnimation(anim);
		this.scaleInAnimation.setAnimationListener(new ScaleInListener(this));
	}
	
	private void createGoldView(RaceSetup data) {
		goldRaceView = new GoldRaceHpView(data);
		raceView = (ViewGroup) goldRaceView.getView();
	}
	
	private void createNormalView(RaceSetup data) {
		normalRaceView = new RaceHudController(data);
		raceView = (ViewGroup) normalRaceView.getView();
	}
	
	private void createBossView(RaceSetup data) {
		bossRaceView = new BossFightHud(data);
		raceView = (ViewGroup) bossRaceView.getView();
	}
	
	/**
	 * -2 is RelativeLayout WRAP_CONTENT, so each crack image keeps its own size and only its
	 * margins are changed later.
	 */
	private void initLayoutParams() {
		this.layoutParamsArray = new RelativeLayout.LayoutParams[this.layoutCount];
		for (int i = 0; i < this.layoutCount; ++i) {
			this.layoutParamsArray[i] = new RelativeLayout.LayoutParams(-2, -2);
		}
	}

	/**
	 * Continue and exit listeners are always set; an again listener is set only in SINGLE mode.
	 */
	private void initDialogs() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		exitDialogBuilder = new GamePauseDialog.PauseDialogBuilder();
		exitDialogBuilder.setContinueListener(new ContinueListener(this));
		if (raceData.getDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
			exitDialogBuilder.setAgainListener(new AgainListener(this));
		}
		exitDialogBuilder.setExitListener(new ExitListener(this));
		this.pauseDialog = new AssistDriveDialog(activity);
		
	}
	
	/**
	 * Logs and reports the session as quit midway, sends the garage and police reports when those
	 * flags are set, and stops all sounds. The first branch covers a first boss challenge with the
	 * dialog shown: it resets car and map to 0 and 1, sets guide progress to 4, saves the player
	 * and sends 3404. Otherwise, after a garage load, it restores the pending map ids, clears the
	 * flag and sends 3403.
	 */
	public void quitMidway() {
		final RaceActivity activity  = GameInterface.getInstance().getRaceActivity();
		DebugLog.log("XZhJ",sessionId +"-中途退出比赛");
		ReportManager.userReporter.report(sessionId, "中途退出比赛");
		
		if(Util.isGarageLoaded()) {
			ReportHelper.sendReport(activity, new RandomEncounterReport("Quit midway"));				
		}
		
		if(AIPoliceSystem.policeActive) {
			ReportHelper.sendReport(activity, new PoliceCarReport("Result","Quit or Replay"));	
		}
		
		SoundManager.getInstance().stopAll();
		
		if(GameInterface.getInstance().isDialogShown() && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) { 
			PlayerInfo.getInstance().CAR_ID = 0;
			PlayerInfo.getInstance().MAP_ID = 1;
			PlayerInfo.getInstance().MAP_ID_INDEX = 1;
			GameInterface.getInstance().setDialogShown(false);
			PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
			PlayerInfo.getInstance().mGuideProgress = 4;
			Init.saveCurrentPlayer(activity);
			LogHandler.handler.sendEmptyMessage(3404);
		}else {
			if(Util.isGarageLoaded()) {
				PlayerInfo.getInstance().MAP_ID = Util.pendingMapId;
				PlayerInfo.getInstance().MAP_ID_INDEX = Util.pendingMapIndex;
				Util.setGarageLoaded(false);
				if(LogHandler.handler!=null) {
					LogHandler.handler.sendEmptyMessage(3403);
				}
			}else {
				// This path recomputes the random-enemy flag before sending 3403.
				PlayerInfo.getInstance().mIsRandomEnimes = Util.updateHasRandomEnemy();
				
				if(Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
					if(LogHandler.handler!=null) {
						LogHandler.handler.sendEmptyMessage(3403);
					}
				}else {
					if(LogHandler.handler!=null) {
						LogHandler.handler.sendEmptyMessage(3403);
					}
				}
			}
		}
		// exitDialog is created in showQuitDialog, so this method expects that dialog to have been
		// built.
		exitDialog.dismiss();
		
	}

	/**
	 * The root is emptied first so the old race view leaves the layout; the finish panel is then
	 * shown in the emptied root. RestartRunnable is posted five seconds later only when
	 * pendingDelay is not -1.
	 */
	private void reloadRace() {
		clearRoot();
		dismissViews();
		initStartPanel();
		if (pendingDelay != -1) {
			LogHandler.handler.postDelayed(new RestartRunnable(this), 5000L);
		}
	}

	private void showStartScreen() { 
		showStartViewNow(); 
	}

	/**
	 * Throws when there is no RaceActivity or when its game_start layout is missing. The layout is
	 * emptied and refilled with the start cover, except in boss fights, and the borders are
	 * hidden. The final switch only checks that raceType is known.
	 */
	private void showStartViewNow() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		if (activity == null) {
			throw new RuntimeException("GameViewManager.showStartViewNow: mActivity == null");
		} else {
			FrameLayout layout = (FrameLayout) activity.findViewById(id.game_start);
			if (layout == null) {
				throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
			} else {
				layout.removeAllViews();
				if ((this.startCover != null) && (raceType != Race.RaceType.BOSS_FIGHT)) {
					startCover.setVisibility(View.VISIBLE);
					layout.addView(this.startCover);
				}
				setBorderVisible(false);
				switch (raceType) {
				case NORMAL:
				case GOLD:
				case ELIMINATE:
				case TIMING:
				case DEMOLITION:
				case BOSS_FIGHT:
					break;
				default:
					throw new RuntimeException("not find mRaceType="+raceType);
				}
			}
		}
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so hidden borders give up their layout space; a missing
	 * border image is skipped.
	 */
	public void setBorderVisible(boolean visible) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		ImageView topBorder = (android.widget.ImageView) activity.findViewById(R.id.top_border_image);
		if(topBorder!=null) {
			topBorder.setVisibility(visible?View.VISIBLE:View.GONE);
		}
		ImageView bottomBorder = (android.widget.ImageView) activity.findViewById(R.id.bottom_border_image);
		if(bottomBorder!=null) {
			bottomBorder.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}

	private void onStartEmpty() {
	}

	public void refreshItemCount(int itemId) {
		if(normalRaceView!=null) {
			normalRaceView.refreshItemCount(itemId);
		}
		if(bossRaceView!=null) {
			bossRaceView.refreshItemCount(itemId);
		}
		if(goldRaceView!=null) {
			goldRaceView.refreshItemCount(itemId);
		}
		
	}

	/**
	 * Only re-enables the finish panel's buttons, and only when a panel has been created.
	 */
	public void clearPanel() {
		if(startPanel!=null) {
			startPanel.enableButtons();
		}
	}

	public void showBreak() {
		showBreakScreen();
	}
	
	/**
	 * Skipped in boss fights, judged by the race manager's raceType rather than this field. When
	 * warning.g() returns false, it calls warning.b(true) and posts AttackWarningHider 1.5 s
	 * later.
	 */
	public void showAttackWarning() {
		if(GameInterface.getInstance().getRaceManager().raceType != Race.RaceType.BOSS_FIGHT) {
			Object3D warning = ((ModelComponent)GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D)).getExtraObject3d("attackWarning");
			
			if(!warning.g()) {
				warning.b(true);
				handler.postDelayed(new AttackWarningHider(this,warning), 1500L);
			}
		}
		
	}

	
	/**
	 * Works only when neither crack is currently visible, so hits during a crack do not restack
	 * it. Both cracks get random margins and, from API 11 on, where setRotation exists, random
	 * rotations. Only breakScreen2 is made visible here; SecondBreakHider runs after 100 ms and
	 * BreakScreenHider after 1000 ms.
	 */
	final void showBreakScreen() {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		final View breakScreen2 = raceView.findViewById(id.break_screan_2);
		final View breakScreen1 = raceView.findViewById(id.break_screan_1);
		if (breakScreen2.getVisibility() != View.VISIBLE) {
			if (breakScreen1.getVisibility() != View.VISIBLE) {
				if (layoutParamsArray == null) {
					this.layoutParamsArray = new RelativeLayout.LayoutParams[this.layoutCount];
					for (int i = 0; i < this.layoutCount; ++i) {
						this.layoutParamsArray[i] = new RelativeLayout.LayoutParams(-2, -2);
					}
				}

				for (int i = 0; i < this.layoutCount; ++i) {
					// Offsets are drawn in unscaled units and converted with DisplayScale below,
					// so they adapt to the screen.
					int x = MathUtil.randomBelow(660) - 250;
					int y = MathUtil.randomBelow(390) - 200;
					if (i == 1) {
						// keep the second crack away from the first one
						int dx = this.layoutParamsArray[0].leftMargin - x;
						int dy = this.layoutParamsArray[0].topMargin - y;
						// 180000 is a squared distance, so the second crack is moved only when it
						// would sit closer than about 424 units (√180000 ≈ 424.3) to the first.
						// The comparison uses entry 0's margins, which were already passed through
						// DisplayScale earlier in this same loop.
						if (dx * dx + dy * dy < 180000) {
							// Example with unit scale: the first crack at x 0, y 0 and the second
							// drawn at 100, 100 gives 20000, which is below the limit. 0 - 300 is
							// not above -250, so the second crack moves to x 300.
							if (this.layoutParamsArray[0].leftMargin - 300 > -250) {
								x = this.layoutParamsArray[0].leftMargin - 300;
							} else {
								x = this.layoutParamsArray[0].leftMargin + 300;
							}
						}
					}
					this.layoutParamsArray[i].leftMargin = DisplayScale.scaleWidth(activity, x);
					this.layoutParamsArray[i].topMargin = DisplayScale.scaleHeight(activity, y);
				}

				breakScreen2.setLayoutParams(this.layoutParamsArray[0]);
				if (Build.VERSION.SDK_INT >= 11) {
					breakScreen2.setRotation((float) MathUtil.randomBelow(360));
				}
				breakScreen1.setLayoutParams(this.layoutParamsArray[1]);
				if (Build.VERSION.SDK_INT >= 11) {
					breakScreen1.setRotation((float) MathUtil.randomBelow(360));
				}
				breakScreen2.setVisibility(View.VISIBLE);
				
				SoundManager.getInstance().playSound(R.raw.voice_player_hitted);
				handler.postDelayed(new BreakScreenHider(this, breakScreen2,
						breakScreen1), 1000L);
				handler.postDelayed(new SecondBreakHider(this, breakScreen1),
						100L);
			}
		}

	}

	/**
	 * Looks up the combo views lazily and does nothing if either is absent. It draws the count,
	 * restarts visibility and reposts the hider, so the combo stays up for one second after the
	 * latest hit. The hider runs on LogHandler.handler, which release does not clear.
	 */
	public void showSeriesHit(int count) {
		if (!hitEffectSuppressed) {
			if (raceView != null) {
				RaceActivity raceActivity = GameInterface.getInstance()
						.getRaceActivity();

				if (seriesHitView == null) {
					seriesHitView = raceView.findViewById(id.series_hit);
				}

				if (seriesHitNumView == null) {
					seriesHitNumView = ((ViewGroup) raceView
							.findViewById(id.series_hit_num));
				}

				if ((seriesHitNumView != null) && (seriesHitView != null)) {
					Util.showNumber(this.seriesHitNumView, raceActivity, count,
							4, null);

					seriesHitView.clearAnimation();
					seriesHitView.setVisibility(View.VISIBLE);
					LogHandler.handler.removeCallbacks(this.seriesHitHider);
					LogHandler.handler.postDelayed(this.seriesHitHider, 1000L);
				}
			}
		}
	}
	
	/**
	 * Fills the five energy points in order; for example, count 3 gives points 1 to 3 the full
	 * background and 4 and 5 the empty one. The button and rotating lights appear only when count
	 * is at least 5 and enabled is true. Clickability and the shake depend on enabled alone.
	 */
	public void setEnergyCount(int count, boolean enabled) {
		if (energyFullView == null) {
			energyFullView = raceView.findViewById(id.energy_point_cache_full);
		}
		if (energyEmptyView == null) {
			energyEmptyView = raceView.findViewById(id.energy_point_cache_empty);
		}
		if (energyButton == null) {
			energyButton = raceView.findViewById(id.energy_btn);
		}
		if (centerLightLeft == null) {
			centerLightLeft = raceView.findViewById(id.center_item_light_1);
		}
		if (centerLightRight == null) {
			centerLightRight = raceView.findViewById(id.center_item_light_2);
		}
		final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		int[] energyPoints = { id.energy_point_1, id.energy_point_2,
				id.energy_point_3, id.energy_point_4, id.energy_point_5 };
		int animList = integer.anger_empty;
		int energyPointFull = integer.anger_full;
		for (int i = 0; i < energyPoints.length; ++i) {
			if (i < count) {
				if (energyFullView != null) {
					raceView.findViewById(energyPoints[i]).setBackgroundDrawable(
							energyFullView.getBackground());
				}
			} else if (energyEmptyView != null) {
				raceView.findViewById(energyPoints[i]).setBackgroundDrawable(
						energyEmptyView.getBackground());
			}
		}
		if((energyButton)!=null && centerLightLeft!=null && centerLightRight!=null) {
			if((count>=5) && enabled) {
				this.energyButton.setVisibility(View.VISIBLE);
				this.centerLightLeft.setVisibility(View.VISIBLE);
				this.centerLightRight.setVisibility(View.VISIBLE);
				this.centerLightLeft.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.rotate_left));
				this.centerLightRight.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.rotate_right));
			} else {
				this.energyButton.setVisibility(View.GONE);
				this.centerLightLeft.clearAnimation();
				this.centerLightRight.clearAnimation();
				this.centerLightLeft.setVisibility(View.GONE);
				this.centerLightRight.setVisibility(View.GONE);
			}
			if(enabled) {
				(this.energyButton).setClickable(true);
				this.energyButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_shake));
			} else {
				(this.energyButton).setClickable(false);
				this.energyButton.clearAnimation();
			}
			
		}
		
	}

	/**
	 * Only the normal controller takes a timer value; in gold and boss races the call does
	 * nothing.
	 */
	public void setRaceTime(long time) {
		if(normalRaceView!=null) {
			normalRaceView.setTimerValue(time);
		}
	}

	/**
	 * Only boss fights forward the flag; every other type ignores it.
	 */
	public void setBossAnger(boolean isAnger) {
		switch (raceType) {
		case BOSS_FIGHT:
			if (bossRaceView != null) {
				bossRaceView.setBossAnger(isAnger);
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * True as soon as any enabled equipped item is armor, nitrogen intensify or gear; an empty
	 * equipment array gives false.
	 */
	public boolean hasPassiveEquip() {
		EquipItemInfo.EquipItem[] array = GameSession.getInstance().getPlayerData().getEquipInfo().getItemArray();
		for (int i=0; i<array.length; i++) {
			if (array[i].mEnable) {
				EItemType type = ItemManager.getItemType(array[i].mID);
				if (type == EItemType.EARMOR) {
					return true;
				} 
				if (type == EItemType.ENITROGEN_INTENSIFY) {
					return true;
				}
				if(type == EItemType.EGEAR) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Hides id.first, shows the banner and posts PassiveEquipHider after three seconds. Each later
	 * item starts 400 ms later and slides 200 ms later per earlier item shown. With all three,
	 * gear gets start 800, slide offset 2400 and its hider at 800+500+2400+2000 = 5700 ms.
	 */
	public void showPassiveEquipAnim() {
		EquipItemInfo.EquipItem[] array = GameSession.getInstance().getPlayerData().getEquipInfo().getItemArray();
		boolean[] modes = new boolean[3];
		for (int i=0; i<array.length; i++) {
			if (array[i].mEnable) {
				EItemType type = ItemManager.getItemType(array[i].mID);
				if (type == EItemType.EARMOR) {
					modes[0] = true;
				} 
				if (type == EItemType.ENITROGEN_INTENSIFY) {
					modes[1] = true;
				}
				if(type == EItemType.EGEAR) {
					modes[2] = true;
				}
			}
		}
		if (modes[0] || modes[1] || modes[2]) {
			raceView.findViewById(id.first).setVisibility(View.GONE);
			raceView.findViewById(id.passive_equip_anim).setVisibility(View.VISIBLE);
			handler.postDelayed(new PassiveEquipHider(this) ,3000L);
			if (modes[0]) {
				long startTime = 0l;
				long duration = 2000l;
				raceView.findViewById(id.passive_equip_anim_armor).setVisibility(View.VISIBLE);
				Animation anim = createPassiveAnim(startTime, 500l, duration, 2000l);
				raceView.findViewById(id.passive_equip_anim_armor).startAnimation(anim);
				handler.postDelayed(new ArmorHider(this) , startTime+500l+duration+2000l);
			}
			if (modes[1]) {
				long startTime = 0l;
				long duration = 2000l;
				if (modes[0]) {
					startTime += 400l;
					duration += 200l;
				}
				raceView.findViewById(id.passive_equip_anim_nitrogen).setVisibility(View.VISIBLE);
				Animation anim = createPassiveAnim(startTime, 500l, duration, 2000l);
				raceView.findViewById(id.passive_equip_anim_nitrogen).startAnimation(anim);
				handler.postDelayed(new NitrogenHider(this), startTime+500l+duration+2000l);
			}
			if(modes[2]) {
				long startTime = 0l;
				long duration = 2000l;
				if (modes[0]) {
					startTime += 400l;
					duration += 200l;
				}
				if(modes[1]) {
					startTime += 400l;
					duration += 200l;
				}
				raceView.findViewById(id.passive_equip_anim_gear).setVisibility(View.VISIBLE);
				Animation anim = createPassiveAnim(startTime, 500l, duration, 2000l);
				raceView.findViewById(id.passive_equip_anim_gear).startAnimation(anim);
				handler.postDelayed(new GearHider(this), startTime+500l+duration+2000l);
			}
		}
	}
	
	
	/**
	 * Both offsets count from the start of the set: fade in from startTime over alphaDuration,
	 * then from startOffset slide right by 100 times the parent width over duration.
	 */
	protected AnimationSet createPassiveAnim(long startTime, long alphaDuration, long startOffset, long duration) {
		AnimationSet animationSet = new AnimationSet(true);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setStartOffset(startTime);
		alphaAnim.setDuration(alphaDuration);
		animationSet.addAnimation(alphaAnim);
		TranslateAnimation translateAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 100,
				TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0);
		translateAnim.setStartOffset(startOffset);
		translateAnim.setDuration(duration);
		animationSet.addAnimation(translateAnim);
		return animationSet;
	}
	
	/**
	 * At 5 or more HP the warning layer hides. Below that, alpha = 1.2 - 0.2 × hp, so hp 4 gives
	 * 0.4, hp 1 gives 1.0 and hp 0 gives 1.2. The view then fades in from 0 to that alpha over 1.5
	 * s.
	 */
	protected void updatePlayerHp(float currentHp) {
		final ImageView2 hpView = (ImageView2) raceView.findViewById(id.player_hp_bg);
		if(currentHp >= 5.0F) {
			hpView.setVisibility(View.INVISIBLE);
			hpView.clearAnimation();
		} else {
			float alpha = (float)1.2 - (float)0.2 * currentHp;
			raceView.findViewById(id.player_hp_bg_layerout).setVisibility(View.VISIBLE);
			hpView.setVisibility(View.VISIBLE);
			hpView.setAlpha((float)alpha);
			hpView.clearAnimation();
			fadeInView(hpView, alpha);
		}
	}
	
	/**
	 * Fades from alpha to 0 over 1.5 s; FadeOutEndListener receives the view and the starting
	 * alpha.
	 */
	protected void fadeOutView(final ImageView view, final float alpha) {		
		AlphaAnimation anim = new AlphaAnimation(alpha, 0);
		anim.setDuration(1500);
		anim.setAnimationListener(new FadeOutEndListener(this, view, alpha));
		view.startAnimation(anim);
	}
	
	/**
	 * Mirror of fadeOutView: fades from 0 up to alpha over 1.5 s with FadeInEndListener.
	 */
	protected void fadeInView(final ImageView view, final float alpha) {
		AlphaAnimation anim = new AlphaAnimation(0, alpha);
		anim.setDuration(1500);
		anim.setAnimationListener(new FadeInEndListener(this, view, alpha));
		view.startAnimation(anim);
	}

	/**
	 * Zero or negative timeCount hides the flash block. Otherwise alpha = 1.2 - timeCount/6000, so
	 * 1200 gives 1.0 and 6000 gives 0.2.
	 */
	public void updateTimeFlash(boolean isShown, float timeCount) {
		ImageView2 view = (ImageView2) raceView.findViewById(id.game_time_flash_block);
		if(timeCount<=0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			view.setAlpha((float)1.2-0.00016666666F*timeCount);
		}
		
	}

	/**
	 * Returns the race overlay view, not rootLayout; it becomes null after release.
	 */
	public ViewGroup getRootView() {
		return raceView;
	}

}
