package com.mz.racing.play.goldrace;

import com.mz.jpctl.trigger.Trigger;

/**
 * Trigger that resets the owning GoldRaceBigCarComponent when it fires.
 */
class ResetTrigger extends Trigger {
    
    ResetTrigger(GoldRaceBigCarComponent component, Object owner) {
        super(owner);
    }
    
    /**
     * mOwner must be a GoldRaceBigCarComponent, or this cast throws.
     */
    @Override
    public void onTriggered(Object arg) {
        ((GoldRaceBigCarComponent)mOwner).reset();
    }
}
