/*
 * Starts the race when triggered; GoldRaceController registers it as the conversation's finish
 * callback with itself as owner.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.trigger.TriggerListener;

class StartRaceTrigger extends TriggerListener {

    StartRaceTrigger(GoldRaceController controller, Object future) {
        super(future);
    }
    
    @Override
    public void onTriggered(Object arg) {
        GoldRaceController cr = (GoldRaceController)mOwner;
        cr.startRace();
    }
}
