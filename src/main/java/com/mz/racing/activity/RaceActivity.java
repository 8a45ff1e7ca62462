/*
 * Runs one race on top of the GameActivity engine. onCreate loads shaders, models and bosses,
 * builds the GameSession from the "gameData" extra and starts the game. onDrawFrame counts frames:
 * frame 1 builds the 2D overlay, frame 20 sends 3402 to LogHandler, and frame 30 dismisses the
 * loading view. handleMessage turns numeric codes into pause, resume, restart or leaving the race;
 * a restart blocks on Race.class until notified. Every exit goes through prepareRetrun, which sets
 * mIsFinishing so later messages are dropped, then starts MainActivity with extras naming the
 * destination; most exits are wrapped by the before/after switching hooks.
 */
package com.mz.racing.activity;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mz.app.res.R;
import com.mz.gui.customview.LinearLayout2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.audio.MusicPlayer;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.config.EngineSettings;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.game.GameActivity;
import com.mz.jpctl.game.GameManager;
import com.mz.jpctl.resource.ResourceLoader;
import com.mz.jpctl.util.LogHandler;
import com.mz.jpctl.util.ThreadUtil;
import com.mz.pay.Fee;
import com.mz.pay.PaySdkFactory;
import com.mz.racing.config2.Console;
import com.mz.racing.config2.RenderConfig;
import com.mz.racing.config2.SdkConfig;
import com.mz.racing.debug.DebugWindow;
import com.mz.racing.debug.MemProfilingWindow;
import com.mz.racing.debug.PerformanceProfilingWindow;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RaceSetup;
import com.mz.racing.play.goldrace.GoldRaceMatch;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.LoadingView;
import com.mz.racing.scene.RaceSceneFactory;
import com.mz.racing.scene.ShaderLoader;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.game.StartCountdownView;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.racing.view2d.util.XmlTranslateAnimationSet;
import com.threed.jpct.World;
import com.threed.jpct.GLSLShader;

/** 赛车游戏的Activity类 */
public class RaceActivity extends GameActivity {

    /** 游戏的名字 */
    public static final String GAME_NAME = "Moto_V11";

    /** Activity是否处于暂停状态 */
    public static boolean mActivityPause = false;

    public static int countdownTime = 4000;

    /** 是否已经结束游戏，转到其他界面 */
    private boolean mIsFinishing = false;

    /** 是否结束loading界面，进入游戏场景 */
    boolean mHasFinishedLoading = false;

    /**
     * Read in onCreate only after GameSession.init, so it belongs to this race; while its dirty
     * flag is set, the start view is skipped after the overlay is built and after a restart.
     */
    RaceSetup mRaceInfo;

    /**
     * When false, onBackPressed does nothing.
     */
    private boolean mEnableBackPress = true;

    /**
     * Frames drawn so far; onDrawFrame acts only on values 1, 20 and 30 and ignores every later
     * frame.
     */
    private int mFrame = 0;

    public void setBackPress(boolean mEnableBackPress) {
        this.mEnableBackPress = mEnableBackPress;
    }

    public boolean isEnableBackPress () {
        return mEnableBackPress;
    }
    
    /**
     * Makes onGameDestroy run once: a second call returns at once instead of releasing audio,
     * session and views again.
     */
    private boolean mHasDestroyed;
    
    /**
     * Back is ignored until the overlay exists (mHasFinishedLoading) or while disabled; otherwise
     * it pauses the controller and shows the quit dialog, and super is never called, so Back never
     * finishes the activity by itself.
     */
    @Override
    public void onBackPressed() {
        // 暂停游戏，显示目录
        if (mEnableBackPress && mHasFinishedLoading) {
            pauseGame();
            GameViewManager.getInstance().showQuitDialog();
        }
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Called from onDrawFrame on frame 1 only.
     */
    @Override
    protected void onDrawFirstFrame() {
        Logger.log("on draw first frame");

        // The overlay is built on the game handler's thread, and the loop polls every 30 ms until
        // hasInstance is true, because show2DView and showStartView both go through
        // GameViewManager.getInstance.
        getGame().getHandler().post(new Runnable() {
            
            @Override
            public void run() {
                GameViewManager.create(GameSession.getInstance().getRaceSetup());
                
                while( ! GameViewManager.hasInstance()) {
                    ThreadUtil.sleep(30L);
                }

                show2DView();
                if( ! mRaceInfo.isDirty()) {
                    showStartView();
                }

                // Set last, so back, pause and resume handlers touch GameViewManager only once it
                // exists and is attached.
                mHasFinishedLoading = true;
            }
        });

        /* 设置FPS帧显示窗口 */
        if (Console.getInstance().getEnablePerformanceDebugWindow()) {
            PerformanceProfilingWindow.world = getGameContext().getWorld();
            Assertions.setWorld(PerformanceProfilingWindow.world);
            PerformanceProfilingWindow.gameController = getGameContext().getGameController();
            DebugWindow.enableDebugWindow(this, PerformanceProfilingWindow.class);
            DebugWindow.enableDebugWindow(this, MemProfilingWindow.class);
        }

        // 设置光照
        getGameContext().getWorld().a(getGameContext().getConfig().getAmbientColor());

        // Resources are loaded into the world only after the first frame has been drawn.
        ResourceLoader.load(getGameContext().getWorld().k());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the payment handler; super is not called.
        Fee.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDrawFrame() {
        // Example: frame 1 runs onDrawFirstFrame, frame 20 sends 3402 to LogHandler, frame 30
        // dismisses the loading view; frames 2–19, 21–29 and 31 onward do nothing.
        mFrame++;
        if (mFrame == 1) {
            onDrawFirstFrame();
        } else if (mFrame == 20) {
            LogHandler.handler.sendEmptyMessage(3402);
        } else if (mFrame == 30) {
            LoadingView.get().dismiss();  // dismiss loading view
        }
    }

    /**
     * onPause sets mActivityPause, so regaining focus afterwards wakes the countdown waiters and
     * clears the flag; the game controller is not resumed here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 恢复游戏
        if (mActivityPause && hasFocus) {
            releaseStartViewLock();
            mActivityPause = false;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Has the public void (View) shape an XML onClick attribute needs, and does nothing.
     */
    @SuppressWarnings("unused")
    public void dummy(View v) {
        // 这是一个哑方法
    }

    /**
     * 显示新手指南
     */
    public void showNewPlayerGuide(View v) {
        // The tag must be a String holding an integer, e.g. "2" sends what=1, arg1=2; a null or
        // non-numeric tag throws NumberFormatException and returns silently.
        int index;
        try {
            index = Integer.parseInt((String) v.getTag());
        } catch (NumberFormatException e) {
            return;
        }

        // The guide step is handled by GameViewManager's own handler, not here.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = index;
        GameViewManager.getInstance().handler.sendMessage(msg);
    }

    /**
     * 设置操作模式
     */
    
    public void setControlType() {
        // 0: 箭头操作模式
        if (PlayerInfo.getInstance().OperationMode == 0) {
            // OperationMode 0 shows the arrow buttons; any other value hides them for tilt
            // control; both branches send the mode to RaceLauncher and save the player.
            showControlArrow(true);
            Toast.makeText(this, "Point to the screen on both sides.", 0).show();
            RaceLauncher.sendMotoValue(PlayerInfo.getInstance().OperationMode);
            Init.saveCurrentPlayer(this);
        } else {
            showControlArrow(false);
            Toast.makeText(this, "Tilt the phone to control the car.", 0).show();
            RaceLauncher.sendMotoValue(PlayerInfo.getInstance().OperationMode);
            Init.saveCurrentPlayer(this);
        }
    }

    /**
     *      选择箭头模式进来的
     */
    public void showControlArrow(boolean isShow) {
        // Returns without change if any of the four views is missing from the current layout.
        final View leftControl = findViewById(R.id.control_left);
        final View rightControl = findViewById(R.id.control_right);
        final LinearLayout2 leftButtonsHolder = (LinearLayout2) findViewById(R.id.left_bottom_layout);
        final LinearLayout2 rightButtonsHolder = (LinearLayout2) findViewById(R.id.right_bottom_layout);
        if (null == leftControl
                || null == rightControl
                || null == leftButtonsHolder
                || null == rightButtonsHolder) {
            return;
        }

        // Animates in only when at least one side is hidden, so repeated calls do not restart the
        // slide-in.
        if (isShow) {
            if (leftControl.getVisibility() != View.VISIBLE
                    || rightControl.getVisibility() != View.VISIBLE) {
                leftControl.setVisibility(View.VISIBLE);
                rightControl.setVisibility(View.VISIBLE);
                Animation aLeft = new XmlTranslateAnimationSet(this, R.anim.game_control_left_show);
                Animation aRight = new XmlTranslateAnimationSet(this, R.anim.game_control_right_show);
                leftButtonsHolder.startAnimation(aLeft);
                rightButtonsHolder.startAnimation(aRight);
                // mark layout as dirty
                leftButtonsHolder.setDirty(true);
                rightButtonsHolder.setDirty(true);
                setLayoutDirty();
            }
        } else {
            // The controls stay visible while the slide-out runs; each listener sets its side to
            // GONE and clears the animation only when that animation ends.
            if (leftControl.getVisibility() == View.VISIBLE
                    || rightControl.getVisibility() == View.VISIBLE) {
                Animation aLeft = new XmlTranslateAnimationSet(this, R.anim.game_control_left_dismiss);
                Animation aRight = new XmlTranslateAnimationSet(this, R.anim.game_control_right_dismiss);

                aRight.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rightButtonsHolder.setDirty(true);
                        setLayoutDirty();
                        if (rightControl != null) {
                            rightControl.setVisibility(View.GONE);
                        }
                        rightButtonsHolder.clearAnimation();
                    }
                });

                aLeft.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        leftButtonsHolder.setDirty(true);
                        setLayoutDirty();
                        if (leftControl != null) {
                            leftControl.setVisibility(View.GONE);
                        }
                        leftButtonsHolder.clearAnimation();
                    }
                });

                leftButtonsHolder.startAnimation(aLeft);
                rightButtonsHolder.startAnimation(aRight);
            }
        }
    }

    /**
     * Does nothing unless GameViewManager has an instance whose root view is a RelativeLayout2.
     */
    final void setLayoutDirty() {
        if (GameViewManager.getInstance() != null) {
            ViewGroup rootView = GameViewManager.getInstance().getRootView();
            if (rootView instanceof RelativeLayout2) {
                ((RelativeLayout2) rootView).setDirty(true);
            }
        }
    }
    
    /**
     * 切换Activity之后调用
     */
    protected void aftereSwitchingToOtherActivity() {
        // Runs after startActivity in most exit paths; RaceActivityWithNewProcess overrides it to
        // end the process.
        Logger.log("after switching to other activity");
    }

    /**
     * 切换Activity之前调用
     */
    protected void beforeSwitchingToOtherActivity() {
        // Runs before the switch; RaceActivityWithNewProcess overrides it to send a reload
        // broadcast.
        Logger.log("before switching to other activity");
    }

    @Override
    protected GameConfig getGameConfig() {
        // A new RenderConfig is created on each call.
        return new RenderConfig();
    }

    @Override
    protected String getGameName() {
        return GAME_NAME;
    }

    @Override
    protected SceneFactory getSceneFactory() {
        return new RaceSceneFactory();
    }

    /**
     * Once prepareRetrun has set mIsFinishing, every message is dropped, so a late one cannot
     * start a second activity or touch views being released.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (mIsFinishing) {
            // 不处理其他信息
            return;
        }

        switch (msg.what) {
        // 3400 pauses the controller; arg1 == 1 also shows the quit dialog, and arg2 == 3 leaves
        // music and sounds playing.
        case 3400:
            Logger.log("pause game 1");
            pauseGame();
            if (msg.arg1 == 1) {
                GameViewManager.getInstance().showQuitDialog();
                Logger.log("show pause game menu");
            }
            // 暂停Race的背景音乐
            if (msg.arg2 != 3) {
            	MusicPlayer.getInstance().pause();
                SoundPlayer.getInstance().pause();
                SoundManager.getInstance().pause();
            }
            break;
        // 3401 also resumes SoundManager, which resumeGame alone does not.
        case 3401:
        	 // 恢复背景音乐
            MusicPlayer.getInstance().resume();
            SoundPlayer.getInstance().resume();
            SoundManager.getInstance().resume();
            resumeGame();
            break;
        // 3402 restarts: clears firstRace, resets SoundManager and resumes before asking the
        // components to restart. Whoever wakes this thread must hold Race.class, which is kept
        // from the send until wait releases it, so the wake-up cannot come before the wait.
        case 3402:
            ReportHelper.firstRace = false;
            DebugLog.log("YJJ", "restart game 1");
            SoundManager.getInstance().reset();
            resumeGame();
            synchronized (Race.class) {
               
                GameManager.getComponents(GAME_NAME).sendMessage(3402, null);
                
               // An interrupt is logged and the wait retried; the loop ends only when wait returns
               // normally.
               do {
                    try {
                        Race.class.wait();
                        break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (true);
            }

            // After the components signal the restart, the overlay is reset and the start view
            // shown unless the setup is dirty.
            GameViewManager.getInstance().reset();
            if( ! mRaceInfo.isDirty()) {
                showStartView();
            }
            break;
        case 3405:
        	retunToSeclectCar();
            break;
        // Example: pendingCarIds {0, 3, 5} gives 5, every slot becomes -1, and car select opens
        // suggesting 5; if all entries are 0 or below, map select opens instead.
        case 3403: {
            // 取最大的非0车辆编号，并清空记录
            int[] carIds = GameInterface.getInstance().pendingCarIds;
            int maxCarId = -1;
            for (int i = 0; i < carIds.length; i++) {
                if (carIds[i] != 0 && carIds[i] > maxCarId) {
                    maxCarId = carIds[i];
                }
                GameInterface.getInstance().pendingCarIds[i] = -1;
            }
            if (maxCarId != -1) {
                retunToSeclectCar(maxCarId);
                break;
            }
            retunToSeclectMap();
            break;
        }
        // 3406 advances to the next map through next().
        case 3406:
            next();
            break;
        case 3407:
            retunToEnchanceSkill();
            break;
            
        case 3404:
        	retunToSeclectCarTOEnchance();
        	break;
        // 3408 and 3409 differ only in the flag passed; msg.arg1 decides whether the star rank is
        // sent.
        case 3408:
            returnToChallenge(0, msg.arg1);
            break;
        case 3409:
            returnToChallenge(1, msg.arg1);
            break;

        case 3410:
            showStartView();
            break;

        case 3411:
        	retunToMain();
            break;
        // 3506 resumes the controller directly, so audio is not resumed and the countdown lock not
        // released, then waits on Race.class like 3402.
        case 3506:
            getGameContext().getGameController().resume();
            mActivityPause = false;
            synchronized (Race.class) {
            	RaceLauncher.sendMotoEvents(3506, null);
            	do {
            		try {
            			Race.class.wait();
            			break;
            		}catch (InterruptedException e) {
            			e.printStackTrace();
            		}
                }while (true);
            }
            break;
        case 3412:
            pauseGame();
            break;
        case 3200:
            showCharacter();
            break;
        case 3415:
            returnToLuckGift();
            break;
        // 3416 restarts like 3402 but pauses first and neither resets SoundManager nor clears
        // firstRace.
        case 3416:
            pauseGame();
            resumeGame();
            synchronized (Race.class) {
                
                GameManager.getComponents(GAME_NAME).sendMessage(3402, null);
                
                while (true) {
                    try {
                        Race.class.wait();
                        break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            GameViewManager.getInstance().reset();
            if (!mRaceInfo.isDirty()) {
                showStartView();
            }
            break;

        // Any code not listed throws, so a new code must be added here before it is sent.
        default:
            throw new RuntimeException("undefined msg: " + msg.what);
        }
    }
    
    
    
    /**
     * Suggests the current CAR_ID unclamped and skips the switching hooks.
     */
    private void retunToSeclectCarTOEnchance() {
        prepareRetrun();
        
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("from", "race");
        
        if(mRaceInfo.getDescriptor().mode == RaceDescriptor.RaceMode.SINGLE){
            intent.putExtra("type", "normal");
        }else{
            intent.putExtra("type", "challenge");
        }
        
        intent.putExtra("suggest", Integer.valueOf(PlayerInfo.getInstance().CAR_ID).toString());
     
        startActivity(intent);
    }

    /**
     * 显示形象界面
     */
    protected void showCharacter() {
        // Skips the switching hooks as well.
        prepareRetrun();
        
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromCharacter", "Character");
        startActivity(intent);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onAttachGameView(GLSurfaceView glSv) {
        ((RelativeLayout) findViewById(R.id.view_3d)).addView(glSv);
    }

    /**
     * The loading view is shown before the layout is inflated; shaders, models and the session are
     * all set up before startGame.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycleHelper.onActivityCreate(this);
        GameInterface.getInstance().setRaceActivity(this);

        showLoading();
        mIsFinishing = false;
        setContentView(R.layout.match_activity);

        // 统一加载
        GLSLShader.a(new ShaderLoader(this.getAssets()));
        // The garage loads these too, but a race in its own process has no garage.
        if (Init.modelsLoaded == false) {
            Init.loadModels(this);
        }
        if (Init.bossList == null) {
            Init.loadBosses(this);
        }
        // getParcelableExtra returns null when "gameData" is absent, and initRuntimeGameInfo then
        // throws on isOpen.
        initRuntimeGameInfo((GameData) getIntent().getParcelableExtra("gameData"));
        mRaceInfo = GameSession.getInstance().getRaceSetup();
        
        // Cleared before the game starts; onDestroy sets it back to true.
        EngineSettings.destroyed = false;
        startGame();
    }

    @Override
    protected void onDestroy() {
        // onGameDestroy runs after super; mHasDestroyed turns any repeat call into a no-op.
        super.onDestroy();
        
        onGameDestroy();
        
        ModelLoader.release();
        World.a((Thread) null);
        EngineSettings.destroyed = true;
    }

    @Override
    protected void onGameDestroy() {
        // Order: resources, activity registration, controller listener, 2D view and session, debug
        // windows, audio, then the base teardown.
        if (mHasDestroyed) {
            return;
        }

        mHasDestroyed = true;
        ResourceLoader.release();
        GameInterface.getInstance().setRaceActivity(null);
        ActivityLifecycleHelper.onActivityDestroy(this);
        releaseAll();
        mActivityPause = false;

        if (Console.getInstance().getEnablePerformanceDebugWindow()) {
            DebugWindow.disableDebugWindow(this, PerformanceProfilingWindow.class);
            DebugWindow.disableDebugWindow(this, MemProfilingWindow.class);
        }
        
        // 释放背景音乐
        MusicPlayer.getInstance().release();
        SoundPlayer.getInstance().release();
        super.onGameDestroy();
    }

    @Override
    protected void onGamePause() {
        Logger.log("on game pause");
        // Acts only once loading has finished and the controller is not already paused; it then
        // pauses and shows the quit dialog.
        if (getGameContext().getGameController().getState() != GameController.GameState.PAUSE
                && mHasFinishedLoading) {
            // 暂停3D游戏
            DebugLog.log("gold", "pause 3d game ");
            pauseGame();
            GameViewManager.getInstance().showQuitDialog();
        }
    }

    @Override
    protected void onGameResume() {
        // Before loading finishes there is nothing to restore.
        if (mHasFinishedLoading) {
            getGameContext().getGameController().restoreGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by onWindowFocusChanged to release the countdown lock when focus returns.
        mActivityPause = true;
        ActivityLifecycleHelper.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleHelper.onActivityResume(this);

        // Only the NINE_GAME pay SDK gets onResume; the panel is cleared only once the overlay
        // exists.
        if (SdkConfig.paySdkType == PaySdkFactory.PaySdkType.NINE_GAME) {
            Fee.getInstance().onResume(this);
            DebugLog.log("adgoogle", "onResume mHasFinishedLoading:" + mHasFinishedLoading);
            if (mHasFinishedLoading) {
                GameViewManager.getInstance().clearPanel();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onActivityStop(this);
    }

    private void destroy2DView() {
        GameViewManager.getInstance().release();
    }

    private void entryNextRace() {
        // Restarts a SINGLE race with an empty int array, closing this activity first.
        Logger.log("进入下一关：" + PlayerInfo.getInstance().MAP_ID + "/" + PlayerInfo.getInstance().MAP_ID_INDEX);
        prepareRetrun();

        beforeSwitchingToOtherActivity();
        RaceLauncher.launchRace(this, GameData.create(RaceDescriptor.RaceMode.SINGLE, new int[0]));
        aftereSwitchingToOtherActivity();
    }

    private void initRuntimeGameInfo(GameData gameData) {
        // 初始化游戏参数
        GoldRaceMatch.active = gameData.isOpen();

        DebugLog.log("gold", "gen big gold: " + GoldRaceMatch.active);

        // 初始化游戏过程
        GameSession.init(this, gameData);
    }

    private void next() {
        // advanceMap -3, -2 or -1 goes to map select with that value as "state"; 0 goes to the
        // next race for a gold race and to tool select otherwise; any other value does nothing and
        // the activity stays open.
        int passed = Util.advanceMap();
        switch (passed) {
            case -3:
                retunToSeclectMap(passed);
                break;
            case -2:
                retunToSeclectMap(passed);
                break;
            case -1:
                retunToSeclectMap(passed);
                break;
            case 0:
                if (Util.isGoldRace(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX)) {
                    entryNextRace();
                } else {
                    retunToSeclectTool();
                }
                break;
            default:
                break;
        }
    }

    private void pauseGame() {
    	getGameContext().getGameController().pause();
    }
    
    private void prepareRetrun() {
        // Set first so handleMessage drops everything after this point; finish is called before
        // the caller's startActivity.
        mIsFinishing = true;
        Init.saveCurrentPlayer(RaceActivity.this);
        ReportHelper.firstRace = false;
        finish();
    }

    private void releaseAll() {
        Logger.log("release all!");
        
        // The listener is detached before the 2D view is released.
        getGameContext().getGameController().setListener(null);

        Logger.log("destroy 2d view!");
        destroy2DView();
        
        GameSession.getInstance().release();
    }

    public void releaseStartViewLock() {
        // Wakes every thread waiting on StartCountdownView.class; notifyAll needs that monitor,
        // hence the synchronized block.
        synchronized (StartCountdownView.class) {
            Logger.log("notify RaceActivity");
            StartCountdownView.class.notifyAll();
        }
    }
    
    /**
     * Does not resume SoundManager; message 3401 does that before calling here.
     */
    public void resumeGame() {
    	// 恢复背景音乐
        MusicPlayer.getInstance().resume();
        SoundPlayer.getInstance().resume();
        Logger.log("resume game 1");
        getGameContext().getGameController().resume();
        releaseStartViewLock();
        mActivityPause = false;
    }

    private void retunToEnchanceSkill() {
        Logger.log("return to enchance skill");
        prepareRetrun();

        beforeSwitchingToOtherActivity();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // MainActivity is opened with "flag" set to true.
        intent.putExtra("flag", true);
        startActivity(intent);
        aftereSwitchingToOtherActivity();
    }

    public void returnToLuckGift() {
        // Here the before hook runs ahead of prepareRetrun, the reverse of retunToSeclectTool and
        // returnToChallenge.
        beforeSwitchingToOtherActivity();

        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromLuckGift", "returnToLuckGift");
        startActivity(intent);

        aftereSwitchingToOtherActivity();
    }

    private void retunToSeclectCar() {
        Logger.log("return to select car");
        beforeSwitchingToOtherActivity();

        // prepare retrun
        prepareRetrun();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("from", "race");
        
        if(mRaceInfo.getDescriptor().mode == RaceDescriptor.RaceMode.SINGLE){
            intent.putExtra("type", "normal");
        } else {
            intent.putExtra("type", "challenge");
        }
        
        // Example: CAR_ID 5 and available gives 6; CAR_ID 7 gives 8, clamped to 7; an unavailable
        // car is suggested as is. If a dialog was shown, 0 is sent and the flag cleared.
        Integer suggest = PlayerInfo.getInstance().CAR_ID;
        
        if( Util.isCarAvailable(suggest) ) {
            if( Util.isCarAvailable(suggest) ) {
                suggest++;
            }
            if(suggest > 7)
                suggest = 7;
        }
        
        if( GameInterface.getInstance().isDialogShown() ) {
            suggest = 0;
            GameInterface.getInstance().setDialogShown(false);
        }
        intent.putExtra("suggest", suggest.toString());
        startActivity(intent);
        
        aftereSwitchingToOtherActivity();
    }

    private void retunToSeclectCar(int suggest) {
        Logger.log("return to select car");
        beforeSwitchingToOtherActivity();

        // prepare retrun
        prepareRetrun();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("from", "race");
        
        if (mRaceInfo.getDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
            intent.putExtra("type", "normal");
        } else {
            intent.putExtra("type", "challenge");
        }
        // Example: 9 becomes 7; a shown dialog overrides to 0 and clears the flag.
        if( suggest > 7)
            suggest = 7;
        
        if( GameInterface.getInstance().isDialogShown() ) {
            suggest = 0;
            GameInterface.getInstance().setDialogShown(false);
        }
        intent.putExtra("suggest", Integer.valueOf(suggest).toString());
        startActivity(intent);
        
        aftereSwitchingToOtherActivity();
    }

    private void retunToSeclectMap() {
        Logger.log("return to seclect map");
        // prepare retrun
        beforeSwitchingToOtherActivity();
        prepareRetrun();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Opens map select without a "state" extra, unlike the overload below.
        intent.putExtra("fromMain", "toSelectMap");
        startActivity(intent);
        
        aftereSwitchingToOtherActivity();
    }
    
    private void retunToMain() {
        // prepare retrun
        beforeSwitchingToOtherActivity();
        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("toMain", "fromTorace");
        startActivity(intent);
        aftereSwitchingToOtherActivity();
    }

    private void retunToSeclectMap(int state) {
        beforeSwitchingToOtherActivity();

        prepareRetrun();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Passes advanceMap's negative result on as "state".
        intent.putExtra("state", state);
        startActivity(intent);
        aftereSwitchingToOtherActivity();
    }

    private void retunToSeclectTool() {
        Logger.log("return to select tool");
        prepareRetrun();
        beforeSwitchingToOtherActivity();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Sends MAP_ID as "task".
        intent.putExtra("task", PlayerInfo.getInstance().MAP_ID);
        Logger.log("from 1 " + PlayerInfo.getInstance().CAR_ID);
        startActivity(intent);
        aftereSwitchingToOtherActivity();
    }

    private void returnToChallenge(int flag, int acivity_index) {
        Logger.log("return to challenge");
        // The rank is read before prepareRetrun; "ranking" gets it only when acivity_index is 1,
        // otherwise 0.
        int i = GameViewManager.getInstance().getStarRank();
        prepareRetrun();
        beforeSwitchingToOtherActivity();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("backFromRace", true);

        if (acivity_index == 1) {
            intent.putExtra("ranking", i);
        } else {
            intent.putExtra("ranking", 0);
        }

        startActivity(intent);
        aftereSwitchingToOtherActivity();
    }

    final void show2DView() {
        DebugLog.info("msg", "show2DView");

        // Called on the game handler thread from onDrawFirstFrame.
        GameViewManager.getInstance().attachView();
    }

    private void showLoading() {
        // Dismissed by onDrawFrame on frame 30.
        LoadingView.create();
        LoadingView.get().show();
    }

    final void showStartView() {
        // The start view is shown through GameViewManager.exitRace.
        GameViewManager.getInstance().exitRace();
    }

}
