/*
 * Pushes 2D HUD updates every frame. Each update posts a race-mission message with both values set
 * to -1, shows a combo tip when the player's combo count rises, and posts the remaining race time.
 * The constructor caches the player's score component and the race context, and it casts the race
 * data to BossFightData. Race data of any other type therefore fails at construction.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.MessagePoster;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;

/**
 * 更新UI 显示, 处理2D消息
 *
 */
public class BossFightView2DSystem extends RaceSystem {
    /**
     * Holds the combo count for this frame and the previous one, so that a rise can be detected.
     */
    private int hitnumberCurrent;
    private int mlastHitNumber;

    protected final long TIME_UPDATE_INTER = 200;
    protected long mUpdateTimeInter = 0;
    protected int mPreTime = -1;

    protected ScoreComponent mPlayerScore;
    protected RaceContext mRaceContext;
    protected BossFightData mBossFightData;

    public BossFightView2DSystem(Race scene) {
        super(scene.getGameContext());
        mPlayerScore = (ScoreComponent) scene.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
        mRaceContext = scene.getRaceContext();
        mBossFightData = (BossFightData)scene.getRaceData();
    }

    @Override
    public void update(long deltaTime) {
        MessagePoster.postRaceMission(-1, -1);
        updateSeriesHitNum();
        updateTime(deltaTime);
    }

    public void updateSeriesHitNum() {
        mlastHitNumber = hitnumberCurrent;
        hitnumberCurrent = mPlayerScore.getComboCount();
        // A tip is sent only for a non-zero count that is higher than last frame's. For example,
        // 2→3 sends 3, while 3→3 and 3→0 send nothing.
        if (hitnumberCurrent != 0 && mlastHitNumber < hitnumberCurrent) {
            SeriesActionTipsManager.getInstance().sendActionTip(SeriesActionTipsManager.SerieActionType.MSG_SERIES_HIT_DESTOR, hitnumberCurrent);
        }
    }

    protected void updateTime(long deltaTime) {
        if (!mBossFightData.isShowRaceTime()) {
            return;
        }
        long currentTime = mRaceContext.timer.time;
        // Remaining time is the total minus the timer. For example, 60000 − 15000 gives 45000.
        long remainTime = mBossFightData.getTotalRaceTime() - currentTime;
        mUpdateTimeInter += deltaTime;
        // At least 200 ms must have accumulated and the value must have changed. When the value is
        // unchanged, the accumulator keeps growing, so the next change is posted at once.
        if (mUpdateTimeInter < TIME_UPDATE_INTER || mPreTime == remainTime) {
            return;
        }
        mPreTime = (int)remainTime;
        MessagePoster.postHudTime(mPreTime, 0);
        mUpdateTimeInter = 0;
    }

    @Override
    public void reset() {
        // Setting -1 forces the next time value to be posted. The combo fields are not cleared
        // here.
        mPreTime = -1;
        mUpdateTimeInter = 0;
    }
}
