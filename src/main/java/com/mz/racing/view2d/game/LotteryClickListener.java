/*
 * Handles a tap on a lottery slot of the finish panel, spending one remaining pick to reveal that
 * slot, or showing a toast when none are left; taps rejected by the panel's throttle check do
 * nothing.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.mz.racing.main.GameInterface;

class LotteryClickListener implements OnClickListener
{
	final FinishPanel owner;
    
    LotteryClickListener(FinishPanel panel)
    {
        super();
        owner = panel;
    }
    
    public void onClick(View view)
    {
        if(owner.checkThrottle() ) {
        	
        	if(this.owner.rewardCount > 0) {
        		
            	// The slot is made unclickable and queued before opening, so the same view can't
            	// be picked twice; rewardCount goes down as counter goes up.
            	view.setClickable(false);
            	
            	this.owner.rewardQueue.add(view);
            	this.owner.hideLightByTag(view);
            	
            	this.owner.rewardCount--;
            	this.owner.counter++;
            	this.owner.openRewardDoors(view);
        	}else{
                Toast.makeText(GameInterface.getInstance().getRaceActivity(), "Lottery number has run out!", Toast.LENGTH_LONG).show();
        	}
        }
    }
    
}
