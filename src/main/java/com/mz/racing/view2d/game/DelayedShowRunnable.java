/*
 * Deferred step posted by DelayedShowListener: it checks the finish panel's dialog when it runs,
 * not when posted, and shows it if one exists, otherwise it plays the win animation.
 */
package com.mz.racing.view2d.game;

class DelayedShowRunnable implements Runnable
{
    final DelayedShowListener owner;
    
    DelayedShowRunnable(DelayedShowListener l) {
        super();
        owner = l;
    }
    
    public void run()
    {
        if(owner.owner.dialog != null) {
            owner.owner.dialog.show();
            return;
        }
        
        owner.owner.playWinAnimation();
    }
}
