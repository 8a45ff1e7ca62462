/*
 * Drives the HUD for a timed race. At most once every 200 ms it reads the remaining segment time
 * from the race context and posts the time, a per-second countdown and a time flash. The warning
 * part applies under 6000 ms and compares the player's position with the count of active NPCs to
 * tell whether the player is last. reset posts the starting ranking and progress for the player
 * and each NPC.
 */
package com.mz.racing.play.timedrace;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.RaceComponentBase;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.NormalRaceStatus;
import com.mz.racing.util.MessagePoster;
import com.mz.jpctl.entity.GameEntity;

public class TimedRaceStatus extends NormalRaceStatus {
    private long lastUpdateTime;
    private int lastShownSecond;
    private boolean timerShown;
    /**
     * Active NPC count, taken when the warning window is entered and cleared when it is left; 0
     * means it is not yet counted.
     */
    private int passedCount;
    private boolean countdownActive;
    private EffectComponent playerEffect;
    private RaceComponentBase[] npcAis;
    
    private int playerRank;
    private int[] npcRanks;
    
    TimedRaceStatus(NormalRace race) {
        super(race);
        lastUpdateTime = 0;
        lastShownSecond = -1;
        timerShown = false;
        passedCount = 0;
        countdownActive = false;
        NormalRaceData data = race.getNormalRaceData();
        this.playerEffect = (EffectComponent)data.playerCar.getComponent(Component.ComponentType.EFFECT);
        npcAis = new RaceComponentBase[data.npcNum];
        GameEntity[] npcs = data.npcCars;
        playerRank = -1;
        npcRanks = new int[data.npcNum];
        for (int idx = 0; idx < data.npcNum; idx ++) {
            npcAis[idx] = (RaceComponentBase)npcs[idx].getComponent(Component.ComponentType.AI);
            npcRanks[idx] = -1;
        }
    }
    @Override
    public void reset() {
        super.reset();
        lastUpdateTime = 0;
        lastShownSecond = -1;
        timerShown = false;
        passedCount = 0;
        // The starting ranking puts the player behind every NPC and NPC idx at place idx + 1.
        playerRank = npcCount + 1;
        for (int idx = 0; idx < npcCount; idx ++) {
            npcRanks[idx] = idx + 1;
        }
        refreshRankingHud();
        MessagePoster.postCountdown(-1);
        MessagePoster.postTimeFlash(false, -1f);
    }
    @Override
    protected void updateComboStatus() {
        // 每200毫秒刷新一次倒计时
        if (lastUpdateTime == 0) {
            // A lastUpdateTime of 0 marks the first call since reset, which refreshes at once.
            lastUpdateTime = System.currentTimeMillis();
            updateCountdown();
        } else {
            if (System.currentTimeMillis() - lastUpdateTime > 200) {
                lastUpdateTime = System.currentTimeMillis();
                updateCountdown();
            }
        }
    }
    
    private void updateCountdown() {
        long remaining = raceContext.getRemainingTime();
        if (remaining >= 0) {
            // Under 6000 ms the HUD time is posted with mode 1 rather than 0.
            if (remaining < 6000) {
                MessagePoster.postHudTime(remaining, 1);
                // The count is taken once per window; if no NPC is active it stays 0 and is
                // recounted on each refresh.
                if (passedCount == 0) {
                    for (int idx = 0; idx < npcAis.length; idx ++) {
                        if (!npcAis[idx].isDeactivate()) {
                            passedCount ++;
                        }
                    }
                }
                boolean active = playerScore.racePosition == passedCount + 1;
                if (!timerShown || countdownActive != active) {
                    countdownActive = active;
                    timerShown = true;
                }
            } else {
                // On leaving the window, for instance when a new segment restarts the time, the
                // flash is cleared, the effect priority is reset and the active count is cleared
                // for the next window.
                if (timerShown) {
                    MessagePoster.postTimeFlash(false, -1f);
                    playerEffect.priority = 1;
                    passedCount = 0;
                    timerShown = false;
                }
                MessagePoster.postHudTime(remaining, 0);
            }
            if (remaining < 6000) {
                // Example: 4300 ms gives second 4; a countdown is posted only when this
                // whole-second value changes, so 4300 and 4100 post once.
                int second = (int)(remaining / 1000);
                if (second != lastShownSecond) {
                    MessagePoster.postCountdown(second);
                    lastShownSecond = second;
                }
                // The flash with the remaining time shows only while the player is last among the
                // active cars.
                if (playerScore.racePosition == passedCount + 1) {
                    MessagePoster.postTimeFlash(true, remaining);
                } else {
                    MessagePoster.postTimeFlash(false, -1f);
                }
            }
        }
    }
    
    private void refreshRankingHud() {
        // total is NPCs plus player plus one, so every rank maps to a fraction above 0: with 3
        // NPCs total is 5, and rank 4 gives (5 - 4) / 5 = 0.2. The player's values use index -1,
        // and each NPC uses its own index.
        float total = npcCount + 1 + 1;
        float wRate = (float)(total - playerRank) / total;
        MessagePoster.postRaceMission(-1, playerRank);
        MessagePoster.postRaceProgress(wRate, -1);
        for (int idx = 0; idx < npcCount; idx ++) {
            MessagePoster.postState(idx, false);
            MessagePoster.postRaceMission(idx, npcRanks[idx]);
            wRate = (total - (float)npcRanks[idx]) / total;
            MessagePoster.postRaceProgress(wRate, idx);
        }
    }
}
