/*
 * Keeps per-entity race statistics: combo and drift counts, crash count, missed checkpoints from
 * reversed waypoints, time totals, bonus state and one float that ranks progress along the track.
 * ScoreTickHandler drives updateComboTimer and updateWayPointState on each timed tick.
 * ScoreResetHandler counts crashes on update triggers and may clear the missed count. Both are
 * registered in onAddedToGameEntity, which also captures the entity's waypoint component. reset
 * returns the counters to a new-race state.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.racing.play.WayPoint;
import com.threed.jpct.SimpleVector;

public class ScoreComponent extends Component {
    protected int bonusTime, bonusCount, checkpoints;
    protected boolean active, finished;
    protected TriggerListener updateListener = null;
    protected TriggerListener collisionListener = null;
    private int lap, passCount, scoreEvents, driftCount, comboCount, missedCheckpoints,
            wayPointIndex = -1;
    private long leadTime, totalTime, comboTimer;
    GameEntity ownerEntity;
    private boolean prevBonusState, bonusState, bonusLatched,firstUpdate = true;
    boolean bonusReady;
    private ComWayPoint waypointComponent;
    public int racePosition;
    public boolean bonusActive = false;
    private float trackProgress;

    public ScoreComponent() {
    }

    public ScoreComponent(boolean active) {
        this.active = active;
    }

    @Override
    protected void onAddedToGameEntity(GameEntity gameEntity) {
        super.onAddedToGameEntity(gameEntity);
        ownerEntity = gameEntity;
        // The waypoint component must already be on the entity, because updateTrackProgress uses
        // it without a null check.
        waypointComponent = (ComWayPoint) getComponent(ComponentType.WAYPOINT);
        updateListener = new ScoreTickHandler(this, this);
        collisionListener = new ScoreResetHandler(this, this);
        gameEntity.getUpdateTriggers().add(this.collisionListener);
        gameEntity.getTimedTriggers().add(this.updateListener);
    }

    /**
     * Counts the combo window down by each tick's delta. The first tick that finds the window at
     * or below zero clears comboCount.
     */
    final void updateComboTimer(long msDelta) {
        if (comboTimer > 0) {
            comboTimer = comboTimer - msDelta;
        } else {
            comboCount = 0;
        }
    }

    /**
     * Each score event also counts a drift, through registerCombo.
     */
    public void onScoreEvent() {
        scoreEvents++;
        registerCombo();
    }

    public void addDrift() {
        driftCount++;
    }

    public int getDriftCount() {
        return driftCount;
    }

    public void registerCombo() {
        addDrift();
        // An event within the 5000 ms window extends the combo; otherwise the combo restarts at 1.
        // Every call refills the window to 5000 ms.
        if (comboTimer > 0) {
            comboCount++;
        } else {
            comboCount = 1;
        }
        comboTimer = 5000L;
    }

    public int getScoreEvents() {
        return scoreEvents;
    }

    public int getComboCount() {
        return comboCount;
    }

    private void incrementMissed() {
        missedCheckpoints++;
    }

    final void resetMissed() {
        missedCheckpoints = 0;
    }

    public void updateWayPointState() {
        if (ownerEntity.isActive()) {
            prevBonusState = this.bonusState;
            // bonusState is true only when a current waypoint exists and is reversed.
            this.bonusState = !(this.waypointComponent == null || this.waypointComponent.getWayPoint() == null) && this.waypointComponent.getWayPoint().isReversed();
            // On the rising edge into a reversed waypoint, one missed checkpoint is counted and
            // the latch is set.
            if (!prevBonusState && this.bonusState) {

                incrementMissed();
                this.bonusLatched = true;
            }

            // While latched, bonusReady follows hasReachedEnd(). The first failed check clears
            // both flags.
            if (this.bonusLatched) {
                if (this.waypointComponent.hasReachedEnd()) {
                    this.bonusReady = true;
                } else {
                    this.bonusLatched = false;
                    this.bonusReady = false;
                }
            }
        }
    }

    public int getMissedCheckpoints() {
        return missedCheckpoints;
    }

    public final void syncWayPointIndex(SimpleVector pos, WayPoint[] points, SimpleVector spare) {
        wayPointIndex = waypointComponent == null ? 0 : waypointComponent.getLap();
    }

    public void updateTrackProgress(SimpleVector position, WayPoint[] waypoints) {
        int entityIndex = getEntityWayPoint();
        float entityDistance = position.h(waypoints[entityIndex].getStartPosition());
        float progress;
        // Ranks entities by lap, then waypoint index, then closeness; lap 2, index 5 and
        // entityDistance 40 give 2,005,960. This order holds only while indices stay under 1000
        // and entityDistance stays between 0 and 1000.
        progress = (waypointComponent == null ? 0 : waypointComponent.getLap()) * 1000000 + entityIndex * 1000 + (1000.0f-entityDistance);
        this.trackProgress = progress;
    }

    public int getWayPointIndex() {
        return wayPointIndex;
    }

    public float getTrackProgress() {
        return trackProgress;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    public long getLeadTime() {
        return this.leadTime;
    }

    public void addTime(long msDelta) {
        totalTime += msDelta;
        // leadTime accumulates only while racePosition is 1 and drops to zero otherwise.
        if (1 == racePosition) {
            leadTime += msDelta;
        } else {
            leadTime = 0;
        }
        // A bonus lasts just over 2000 ms, and the excess time carries over: 1990 plus 30 leaves
        // 20 and ends the bonus. activateBonus does not clear the carry.
        if (bonusActive) {
            bonusTime += msDelta;
            if (bonusTime > 2000) {
                bonusTime -= 2000;
                bonusActive = false;
            }
        }
    }

    public void resetTimers() {
        leadTime = 0L;
        totalTime = 0L;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.SCORE;
    }

    public void setLap(int i) {
        this.lap = i;
    }

    public boolean getFinished() {
        return this.finished;
    }

    public void setFinished(boolean a) {
        this.finished = a;
    }

    public int getCheckpoints() {
        return checkpoints;
    }

    public void addCheckpoint() {
        checkpoints++;
    }

    public int getBonusCount() {
        return bonusCount;
    }

    public void activateBonus() {
        // Activating while a bonus is running is ignored, so bonusCount counts distinct bonuses.
        if (!bonusActive) {
            bonusActive = true;
            bonusCount++;
        }
    }

    @Override
    public void reset() {
        super.reset();
        // lap and the waypoint bonus flags are left as they are.
        resetMissed();

        finished = false;
        checkpoints = 0;
        bonusCount = 0;
        trackProgress = 0;
        firstUpdate = true;
        wayPointIndex = -1;
        passCount = 0;
        totalTime = 0L;
        leadTime = 0L;
        racePosition = 0;
        comboCount = 0;
        comboTimer = 0L;
        scoreEvents = 0;
        driftCount = 0;
        bonusTime = 0;
        crashCount = 0;
        bonusActive = false;
    }

    private int getEntityWayPoint() {
        return waypointComponent.getCurrentIndex();
    }

    /** Collisions with other entities this race. */
    int crashCount;
    /** The timing race's score. */
    public int score;

    public int getCrashCount() {
        return crashCount;
    }

    /** Fly sections entered: counted as missed checkpoints. */
    public int getFlyCount() {
        return getMissedCheckpoints();
    }

    /** A boss's score is finished when it dies. */
    public boolean isBossKilled() {
        return getFinished();
    }

    public int getPassCount() {
        return passCount;
    }

    public void incrementPassCount() {
        passCount++;
    }
}
