/*
 * Race holds the race state machine and routes engine events to its systems and listeners. entry
 * must run first: it binds the game context, initialises the scene, builds systems through the
 * builder and registers them with the SystemManager. Numeric messages drive state changes in
 * handleMessage, and any other id goes to registered message listeners. Each update clamps the
 * frame time, advances race time, updates the systems whose canUpdate accepts the current state,
 * and fires timed triggers on the cars.
 */
package com.mz.racing.play;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextAware;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.level.LevelData;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.config2.Console;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;

public abstract class Race implements GameContextAware {
    public static enum State {
        STOP, PRESTART, START, PAUSE, FINISHING, FINISH
    }

    /**
     * Receives message ids that handleMessage does not handle itself; several listeners may share
     * one id.
     */
    public static interface MessageListener {
        public void onMessage(int msg, Object[] params);
    }

    /**
     * Called in registration order after each draw.
     */
    public static interface PostDrawListener {
        public void onPostDraw2(World world, FrameBuffer frameBuffer,
                                long currentTime);
    }

    /**
     * At most one per query id; registering a second listener for the same id throws.
     */
    public static interface QueryListener {
        public Object query2(int qid, Object[] params);
    }

    public static interface TouchListener {
        public void onTouch(MotionEvent e);
    }

    public static enum RaceType {
        NORMAL, //正常竞速
        GOLD,   //金币赛
        ELIMINATE,   //淘汰赛
        TIMING,   //计时赛
        DEMOLITION,   //破坏赛
        BOSS_FIGHT   //超越BOSS
    }

    /**
     * Set only once the start message arrives; before that, dispatchTouchEvent returns true
     * without passing events to listeners.
     */
    private boolean mEnableTouch;
    private SystemManager mSystemManager;
    private State mState = State.STOP;
    private GameContext mGameContext;

    /**
     * Toggled by touches while pausing by touch is allowed; it is not tied to mState.
     */
    private boolean isPaused = false;

    private RaceScene raceData;

    /**
     * Filled in initAllSystem, so update requires entry to have run first.
     */
    private RaceSystem[] mSystems;

    private SparseArray<ArrayList<MessageListener>> mMsgListeners = new SparseArray<ArrayList<MessageListener>>(
            16);

    private ArrayList<TouchListener> mTouchListeners = new ArrayList<TouchListener>(
            4);

    private ArrayList<PostDrawListener> mPostDrawListener = new ArrayList<PostDrawListener>(
            4);

    /**
     * Scales frame time in update after clamping; 0.5 halves each step.
     */
    private float mSlowTimeMulti = 1.0f;  //时间系数
    /**
     * Fraction of a millisecond carried between frames while slow time is active.
     */
    private float mSlowTimeRemainderMs;
    /**
     * Cleared after initAllSystem uses it, so systems are built only once.
     */
    private RaceSystemBuilder mSystemFactory;
    private SparseArray<QueryListener> mQueryListener = new SparseArray<QueryListener>(
            8);
    protected RaceContext mRaceContext;

    private boolean mResumeAmbientPlayer = false;
    private long mResumePlayerTime = 0L;
    /**
     * Delay in milliseconds of update time before ambient sound resumes.
     */
    private final long RESUME_AMBIENTPLAYER_TIME = 1300L;

    /**
     * Creates a fresh SystemManager singleton and keeps a reference to it; systems are built
     * later, in entry.
     */
    public Race(RaceScene level, RaceSystemBuilder systemBuilder) {
        SystemManager.createInstance();
        mSystemManager = SystemManager.getInstance();
        raceData = level;
        mRaceContext = new RaceContext();
        mSystemFactory = systemBuilder;
    }

    /**
     * When touch is enabled and the engine runs with touch pausing allowed, each touch toggles
     * pause: the first sends the player state, the next sends message 3401 to the play handler.
     * Returns whether any touch listener exists, and true while touch is disabled.
     */
    public final boolean dispatchTouchEvent(MotionEvent e) {
        if (mEnableTouch) {
            GameContext context = getGameContext();
            if (context.getEngine().isRunning()
                    && Console.getInstance().getCanTouchPause()) {
                if (!isPaused) {
                    RaceLauncher.sendPlayerState();
                    isPaused = true;
                } else {
                    Handler playHandler = LogHandler.playHandler;
                    playHandler.sendEmptyMessage(3401);
                    isPaused = false;
                }

            }
            int size = mTouchListeners.size();
            for (int i = 0; i < size; i++) {
                mTouchListeners.get(i).onTouch(e);
            }
            return size > 0;
        }

        return true;
    }

    /**
     * The context is set before the scene init runs. The scene's race type is then copied into the
     * session setup, this race is published in the session, systems are built, and finally the
     * onEntry hook runs.
     */
    public final void entry(LevelData data){
        Logger.log("entry race "+GameSession.getInstance().getRaceSetup().getRaceType());

        setGameContext(data.getGameContext());
        raceData.init(data);
        GameSession.getInstance().getRaceSetup().setRaceType(raceData.env.raceType);
        GameSession.getInstance().setRace(this);
        Logger.log("#######################start init all systems!##################");
        initAllSystem();
        Logger.log("#######################finish init all systems!##################");
        onEntry();
    }

    public final State getCurrentState() {
        return mState;
    }

    public final GameContext getGameContext() {
        return mGameContext;
    }

    public final RaceContext getRaceContext() {
        return mRaceContext;
    }

    public RaceScene getRaceData() {
        return raceData;
    }

    public final RaceType getType() {
        return raceData.env.raceType;
    }

    public float getSlowTimeMulti() {
        return mSlowTimeMulti;
    }

    public void setSlowTimeMulti(float mSlowTimeMulti) {
        this.mSlowTimeMulti = mSlowTimeMulti;
    }
    protected void onEntry() {
    }

    /**
     * Ids 3502, 3503, 3505 and 3506 return false even though they act. Other unknown ids return
     * whether any listener list exists for them.
     */
    public final boolean handleMessage(int msg, Object[] params) {
        boolean handled = true;
        switch (msg) {
            case 3402: {
                // Holding the Race.class lock and calling notifyAll wakes any thread waiting on
                // Race.class once the restart is done.
                synchronized (Race.class) {
                    reStart();
                    Race.class.notifyAll();
                }

                break;
            }
            case 3501: {
                Logger.log("try start race");
                // Start is accepted only from STOP or PRESTART, but touch is enabled in either
                // case.
                if (mState == State.STOP || mState == State.PRESTART) {
                    Logger.log("handle msg: race really start!");
                    onStart();
                } else {
                    Logger.log("handle msg: race not start, from state: "
                            + mState);
                }
                mEnableTouch = true;    //start之后才能触屏
                break;
            }
            case 3502: {
                // 3502 finishes as a loss and 3505 as a win; both enter FINISHING.
                SystemManager.getInstance().setWin(false);
                mState = State.FINISHING;
                mSystemManager.onFinishing();
                handled = false;
                break;
            }
            case 3503: {
                mState = State.FINISH;
                mSystemManager.onFinish();
                handled = false;
                break;
            }
            case 3504: {
                Logger.log("try pre start race");
                // Pre-start is accepted only from STOP.
                if (mState == State.STOP) {
                    Logger.log("handle msg: race pre start!");
                    onPreStart();
                } else {
                    Logger.log("handle msg: race not pre start, from state: "
                            + mState);
                }
                break;
            }
            case 3505: {
                SystemManager.getInstance().setWin(true);
                mState = State.FINISHING;
                mSystemManager.onFinishing();
                handled = false;
                break;
            }
            case 3506: {
                synchronized (Race.class) {
                    mSystemManager.release();
                    Race.class.notifyAll();

                    // After the systems are released, message 50 goes to the game view handler.
                    Message m = new Message();
                    m.what = 50;
                    GameViewManager.getInstance().handler.sendMessage(m);
                    handled = false;
                }
                break;
            }
            default: {
                handled = dispatchMessages(msg, params);
                break;
            }

        }
        return handled;
    }

    /**
     * Leaves mSystemManager and raceData null, so no method that uses them may run afterwards; the
     * state returns to STOP.
     */
    public void onDestroy() {
        mSystemManager.stop();
        mSystemManager.destroy();
        mSystemManager = null;
        SystemManager.destroyInstance();
        raceData.onDestroy();
        raceData = null;
        mGameContext = null;
        mState = State.STOP;
    }

    /**
     * Only START turns into PAUSE, but systems are told to pause from any state other than PAUSE,
     * so repeated calls notify them once.
     */
    public final void onPause() {
        if (mState != State.PAUSE) {
            if (mState == State.START) {
                mState = State.PAUSE;
            }
            mSystemManager.onPause();
        }
    }

    public final void onPostDraw(World world, FrameBuffer fb,
                                 long currentTime) {
        for (int i = 0, size = mPostDrawListener.size(); i < size; i++) {
            mPostDrawListener.get(i).onPostDraw2(world, fb, currentTime);
        }
    }

    /**
     * Systems are resumed on every call, even when the race was not paused.
     */
    public final void onResume() {
        if (mState == State.PAUSE) {
            mState = State.START;
        }
        mSystemManager.onResume();
    }

    /**
     * Systems are notified first and the state is set afterwards; the same order holds in
     * onPreStart.
     */
    public final void onStart() {
        mSystemManager.onStart();
        mState = State.START;
    }

    public final void onPreStart() {
        mSystemManager.onPreStart();
        mState = State.PRESTART;
    }

    /**
     * Returns null, and logs, when no listener is registered for the id.
     */
    public Object query(int queryId, Object[] params) {
        if (mQueryListener.get(queryId) == null)
            Logger.log("query fail: " + queryId);
        return mQueryListener.get(queryId) == null ? null
                : mQueryListener.get(queryId).query2(queryId, params);
    }

    /**
     * Duplicates are allowed here, unlike post-draw and touch listeners.
     */
    public final void registerMessageListener(int mid,
                                              MessageListener ml) {
        if (mMsgListeners.get(mid) == null) {
            mMsgListeners.put(mid, new ArrayList<MessageListener>(8));
        }
        mMsgListeners.get(mid).add(ml);
    }

    public final void registerPostDrawListener(PostDrawListener pdl) {
        if (!mPostDrawListener.contains(pdl)) {
            mPostDrawListener.add(pdl);
        }
    }

    public final void registerQueryListener(int qid, QueryListener ql) {
        if (mQueryListener.get(qid) == null) {
            mQueryListener.put(qid, ql);
        } else {
            throw new RuntimeException("已经注册过此查询ID: " + qid);
        }
    }

    public final void registerTouchListener(TouchListener tl) {
        if (!mTouchListeners.contains(tl)) {
            mTouchListeners.add(tl);
        }
    }

    @Override
    public final void setGameContext(GameContext context) {
        this.mGameContext = context;
    }

    public final void setState(State state) {
        this.mState = state;
    }

    /**
     * Example: a 350 ms frame with multiplier 0.5 is clamped to 200 and becomes 100; 3 ms with
     * multiplier 0.2 gives 0.6, which is cast to 0 and raised to 1.
     */
    public void update(long elapsedTime) {
        elapsedTime = (long) (Math.min(elapsedTime, 200) * mSlowTimeMulti);
        elapsedTime = Math.max(1, elapsedTime);   //限定最长时间，防止卡顿时间太长

        updateRaceTime(elapsedTime);
        // Systems run in builder order, and only when canUpdate accepts the current state.
        for (int i = 0; i < mSystems.length; i++) {
            if (mSystems[i].canUpdate(mState)) {
                mSystems[i].update(elapsedTime);
            }
        }
        // Timed triggers fire after all systems have updated, using the same scaled time.
        if (raceData.playerCar != null)
            raceData.playerCar.triggerTimed(elapsedTime);
        if (raceData.bossCar != null)
            raceData.bossCar.triggerTimed(elapsedTime);

        if (raceData.npcCars != null) {
            for (GameEntity entity : raceData.npcCars) {
                if (entity != null)
                    entity.triggerTimed(elapsedTime);
            }
        }
        if (raceData.getCivilians() != null) {
            for (GameEntity entity : raceData.getCivilians()) {
                if (entity != null)
                    entity.triggerTimed(elapsedTime);
            }
        }
        if (raceData.getBigcars() != null) {
            raceData.bigCar.triggerTimed(elapsedTime);
        }
        resumeAmbientPlayer(elapsedTime);
    }

    protected void updateRaceTime(long elapsedTime) {
        if (mState == State.START) {
            long time = mRaceContext.getRaceTime();
            if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME)) {
                // Slow time advances the clock at 10%; the fraction of a millisecond left from
                // each frame is carried over to the next frame.
                float slowedMs = elapsedTime * 0.1f + mSlowTimeRemainderMs;
                // Example: a 16 ms frame gives 1.6, so the clock adds 1 and carries 0.6; the next
                // 16 ms frame gives 2.2, so it adds 2 and carries 0.2.
                mSlowTimeRemainderMs = slowedMs - (long) slowedMs;
                time += (long) slowedMs;
            } else {
                time += elapsedTime;
            }
            // The race context time and its timer are kept equal.
            mRaceContext.setRaceTime(time);
            mRaceContext.timer.time = time;
        }
    }

    private boolean dispatchMessages(int msg, Object[] params) {
        ArrayList<MessageListener> list = mMsgListeners.get(msg);
        if (list != null) {
            for (int i = 0, size = list.size(); i < size; i++) {
                list.get(i).onMessage(msg, params);
            }
            return true;
        }
        return false;
    }

    /**
     * Systems are added in builder order and then initialised together.
     */
    private void initAllSystem() {
        mSystems = mSystemFactory.getSystems(this);
        mSystemFactory = null;
        for (int i = 0; i < mSystems.length; i++) {
            mSystemManager.addSystem(mSystems[i]);
        }
        mSystemManager.initSystems();
    }

    /**
     * Back to STOP with race time zeroed, so the race must pass through the pre-start and start
     * messages again.
     */
    private final void reStart() {
        mSystemManager.onRestart();
        mState = State.STOP;
        mRaceContext.setRaceTime(0L);
        mRaceContext.timer.time = 0L;
        GameInterface.clearPickables();
    }

    /**
     * Once enabled, it waits more than 1300 ms of scaled update time, then resumes ambient sound
     * once and turns itself off.
     */
    protected void resumeAmbientPlayer(long elapseTime) {
        if (mResumeAmbientPlayer) {
            mResumePlayerTime += elapseTime;
            if (mResumePlayerTime > RESUME_AMBIENTPLAYER_TIME) {
                mResumePlayerTime = 0;
                mResumeAmbientPlayer = false;
                SoundPlayer.getInstance().resumeAmbientSound();
            }
        }
    }

    /**
     * The elapsed count is not reset here, so time gathered earlier still counts.
     */
    public void setResumeAmbientPlayer(boolean resumeAmbientPlayer) {
        this.mResumeAmbientPlayer = resumeAmbientPlayer;
    }
}
