/*
 * Timed-trigger listener that takes the tick's milliseconds as a Long and advances the owner's
 * combo window, then its reversed-waypoint bonus state.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.trigger.TriggerListener;

class ScoreTickHandler extends TriggerListener {

    final ScoreComponent scoreOwner;

    ScoreTickHandler(ScoreComponent owner, Object parent) {
        super(parent);
        scoreOwner = owner;
    }

    @Override
    public void onTriggered(Object param) {
        long msDelta = (Long) param;
        scoreOwner.updateComboTimer(msDelta);
        scoreOwner.updateWayPointState();
    }

}
