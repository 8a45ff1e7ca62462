/*
 * Trigger listener that resets its owner, which must be a GoldRaceBigCarComponent because
 * onTriggered casts it.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.trigger.TriggerListener;

class ResetTrigger extends TriggerListener {
    
    ResetTrigger(GoldRaceBigCarComponent component, Object owner) {
        super(owner);
    }
    
    @Override
    public void onTriggered(Object arg) {
        ((GoldRaceBigCarComponent)mOwner).reset();
    }
}
