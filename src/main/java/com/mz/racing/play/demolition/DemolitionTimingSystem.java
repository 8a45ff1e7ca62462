/*
 * Timing rule for demolition races: each tick adds dt to elapsedMs. When elapsedMs reaches
 * initAccPoints() with no collision flagged, the race is reset and the tick reports finishing. A
 * flagged collision instead posts HUD and setting messages, restarts elapsedMs at 0 and clears the
 * static flag.
 */
package com.mz.racing.play.demolition;

import com.mz.racing.play.TimingRace.TimingPlustimeHandler;
import com.mz.racing.play.TimingRace.TimingRaceRule;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.util.MessagePoster;

public class DemolitionTimingSystem extends TimingRaceRule {
    
    protected DemolitionTimingSystem(NormalRace race, long initialTime) {
        super(race, initialTime);
    }

    @Override
    protected boolean isFinishing(long dt) {
        boolean bRet = true;
        this.elapsedMs += dt;
        
        // With a limit of 30000, elapsed 29990 and dt 20, the sum 30010 reaches it and resetRace
        // runs. A collision on that same tick restarts the count instead.
        if(elapsedMs >= raceData.initAccPoints() && !TimingPlustimeHandler.collided) {
            resetRace();
        } else {
            if(TimingPlustimeHandler.collided) {
                // 复位 - 分数  完成状态  无敌状态  计时时间
                MessagePoster.postCountdown(-1);
                MessagePoster.postSettingChanged(false, false);
                playerEffect.state = 1;
                elapsedMs = 0;
                
                MessagePoster.postHudTime(super.remainingTime(), 0);
                
                // The flag is static and shared, so clearing it here makes one collision restart
                // the timer only once.
                TimingPlustimeHandler.collided = false;
            }
            
            bRet = false;
        }
        return bRet;
    }

    @Override
    protected void onFinishing() {
    }

    @Override
    public void reset() {
        super.reset();
    }

}
