/*
 * Runs the finish panel's next step after an animation ends: with LogHandler.handler present it
 * posts a DelayedShowRunnable to run 1000 ms later, otherwise it acts at once. Either way the
 * panel's dialog is shown if set, else its win animation plays, so this fallback must match
 * DelayedShowRunnable.run.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.mz.jpctl.util.LogHandler;

class DelayedShowListener implements AnimationListener
{
    final FinishPanel owner;
    
    DelayedShowListener(FinishPanel panel)
    {
        super();
        this.owner = panel;
    }
    
    public void onAnimationEnd(Animation animation)
    {
        if(LogHandler.handler != null){
            
            LogHandler.handler.postDelayed(new DelayedShowRunnable(this), 1000);
            return;
            
        }
        
        if(this.owner.dialog != null) {
            this.owner.dialog.show();
            return;
        }
        
        this.owner.playWinAnimation();
        
    }
    
    public void onAnimationRepeat(Animation animation)
    {
    }
    
    public void onAnimationStart(Animation animation)
    {
    }
}
