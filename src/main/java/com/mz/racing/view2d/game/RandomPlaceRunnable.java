/*
 * Reveals one reward slot of the finish panel that the player has not picked: it finds an index
 * whose view is absent from rewardQueue, then hides its light, queues it and opens its doors.
 */
package com.mz.racing.view2d.game;

import com.mz.jpctl.math.MathUtil;

class RandomPlaceRunnable implements Runnable
{
    
	final FinishPanel owner;
    
    RandomPlaceRunnable(FinishPanel panel){
        owner = panel;
    }
    
    public void run()
    {
        int index;
        // pick a slot that has not been revealed yet
        do {
            // With 4 or 5 total rewards slots are taken in order from shownRewards, otherwise
            // chosen by MathUtil.randomInt; once shownRewards passes 5, for example index 5
            // bumping it to 6, nothing is revealed.
            if(owner.totalRewards == 5
                    || (owner.totalRewards == 4))
            {
                index = owner.shownRewards;
                owner.shownRewards++;
            }
            
            else {
                index = MathUtil.randomInt(4);
            }
            
            if(owner.shownRewards > 5) {
                return;
            }
            
            // rewardPending starts true on each pass and is cleared when the chosen view is
            // already queued, which repeats the loop.
            owner.rewardPending = true;
            
            for(int i = 0; i < owner.rewardQueue.size(); i++) {
                if(owner.rootView.findViewById(owner.rewardItemIds[index]) == owner.rewardQueue
                        .get(i))
                {
                    owner.rewardPending = false;
                    break;
                }
            }
        }while(!owner.rewardPending);
        
        owner.hideLightByTag(owner.rootView.findViewById(owner.rewardItemIds[index]));
        owner.rewardQueue.add(owner.rootView.findViewById(owner.rewardItemIds[index]));
        owner.openRewardDoors(owner.rootView.findViewById(owner.rewardItemIds[index]));
    }
}
