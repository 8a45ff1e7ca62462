/*
 * Marks the finish panel's animationDone flag once the animation it listens to finishes.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class FlagSetOnEndListener implements AnimationListener
{
    final FinishPanel owner;
    
    FlagSetOnEndListener(FinishPanel panel)
    {
        super();
        this.owner = panel;
    }
    
    public void onAnimationEnd(Animation animation)
    {
        // The flag is only ever set here, never cleared, and animation start or repeat leaves it
        // untouched.
        this.owner.animationDone = true;
    }
    
    public void onAnimationRepeat(Animation animation)
    {
    }
    
    public void onAnimationStart(Animation animation)
    {
    }
}
