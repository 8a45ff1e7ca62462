/*
 * Ends a timed elimination race. Time from each frame is added to the current segment, and when
 * that segment's limit runs out a later segment begins. Moving on eliminates the last active NPC,
 * or ends the race if the player is last. When the final segment runs out, the race ends directly.
 * Every call publishes the remaining segment time to the race context, and reset brings back all
 * NPCs, the segment counter and the timer.
 */
package com.mz.racing.play.timedrace;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.RaceFinishBase;
import com.mz.racing.util.MessagePoster;
import com.threed.jpct.Object3D;

public class TimedRaceFinish extends RaceFinishBase {
    /**
     * segmentIndex points into this array, and elapsedTime counts time within the current segment
     * only.
     */
    private long[] timeLimits;
    private int segmentIndex;
    private long elapsedTime;
    private boolean finished;
    private final int npcCount;
    /**
     * NPCs not yet eliminated, so a player race position of activeNpcCount + 1 means last place.
     */
    private int activeNpcCount;
    private RaceComponentBase[] npcAis;
    private Object3D[] npcObjects;
    private ScoreComponent[] npcScores;
    private EffectComponent playerEffect;
    private RaceContext raceContext;

    TimedRaceFinish(NormalRace race) {
        super(race);
        NormalRaceData data = race.getNormalRaceData();
        this.npcCount = data.npcNum;
        this.activeNpcCount = npcCount;
        npcAis = new RaceComponentBase[npcCount];
        npcObjects = new Object3D[npcCount];
        npcScores = new ScoreComponent[npcCount];
        playerEffect = (EffectComponent)data.playerCar.getComponent(Component.ComponentType.EFFECT);
        for (int idx = 0; idx < npcCount; idx ++) {
            GameEntity npc = data.npcCars[idx];
            npcAis[idx] = (RaceComponentBase)npc.getComponent(Component.ComponentType.AI);
            Assertions.assertNotNull(npcAis[idx]);
            Logger.info("get npc obj: " + idx);
            npcObjects[idx] = ((ModelComponent)npc.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
            npcScores[idx] = (ScoreComponent)npc.getComponent(Component.ComponentType.SCORE);
        }
        // The race data must be a TimedNormalRaceData, or this cast throws.
        timeLimits = ((TimedNormalRaceData)race.getNormalRaceData()).timeLimits;
        raceContext = race.getRaceContext();
    }
    @Override
    public void reset() {
        super.reset();
        activeNpcCount = npcCount;
        for (int idx = 0; idx < npcCount; idx ++) {
            npcObjects[idx].b(true);
            // Every NPC is reactivated, undoing eliminations from an earlier run.
            npcAis[idx].setDeactivate(false);
        }
        // The posted level is the number of cars still racing: active NPCs plus the player.
        MessagePoster.postLevel(activeNpcCount + 1);
        elapsedTime = 0L;
        segmentIndex = 0;
        raceContext.resetTimer();
        finished = false;
    }
    @Override
    protected boolean isFinishing(long minTimeSlice) {
        elapsedTime += minTimeSlice;
        // Example: limits {30000, 20000} with 16 ms slices: once 30000 is reached, elapsed goes
        // back to 0 and segment 1 starts; when its 20000 runs out there is no later segment and
        // finishRace ends the race. Any overshoot beyond a limit is dropped.
        if (elapsedTime >= timeLimits[segmentIndex]) {
            elapsedTime = 0L;
            if (segmentIndex < timeLimits.length - 1) {
                segmentIndex ++;
                advanceSegment();
            } else {
                finishRace();
            }
        }
        // After finishing, 0 is reported; otherwise the time left in the current segment, with a
        // negative value clamped to 0 in both the context and the timer field.
        long remaining = finished ? 0L : timeLimits[segmentIndex] - elapsedTime;
        raceContext.setRemainingTime(remaining >= 0L ? remaining : 0L);
        raceContext.timer.remaining = remaining < 0L ? 0L : remaining;
        return finished;
    }
    
    // 玩家排在最后则结束比赛，否则淘汰排名最后的NPC
    private void advanceSegment() {
        // Here the player is behind every remaining NPC, so the race ends the same way finishRace
        // ends it.
        if (mPlayerScore.racePosition == activeNpcCount + 1) {
            MessagePoster.postCountdown(-1);
            playerEffect.priority = 1;
            MessagePoster.postHudTime(0L, 0);
            finished = true;
        } else {
            // Searches for the active NPC with the largest race position: with active positions 2,
            // 4, 3, the NPC at 4 is picked. If no NPC is active, maxRank stays 0 and nobody is
            // removed.
            int maxRank = 0;
            int indexWithMaxRank = 0;
            for (int idx = 0; idx < npcCount; idx ++) {
                if (!npcAis[idx].isDeactivate() && npcScores[idx].racePosition > maxRank) {
                    maxRank = npcScores[idx].racePosition;
                    indexWithMaxRank = idx;
                }
            }
            if (maxRank > 0) {
                Object3D o3d = npcObjects[indexWithMaxRank];
                o3d.b(false);
                o3d.a(0.0F, -500.0F, 0.0F);
                MessagePoster.postCountdown(-1);
                // The eliminated message carries the car count before this removal; the level
                // posted below carries the reduced count.
                MessagePoster.postEliminated(activeNpcCount + 1);
                MessagePoster.postState(indexWithMaxRank, true);
                // A deactivated NPC is skipped in later searches here and in the active count that
                // TimedRaceStatus keeps.
                npcAis[indexWithMaxRank].setDeactivate(true);
                activeNpcCount --;
                MessagePoster.postLevel(activeNpcCount + 1);
            }
        }
    }
    
    private void finishRace() {
        MessagePoster.postCountdown(-1);
        playerEffect.priority = 1;
        MessagePoster.postHudTime(0L, 0);
        this.finished = true;
    }
}
