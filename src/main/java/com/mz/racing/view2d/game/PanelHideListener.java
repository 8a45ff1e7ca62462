/*
 * Collapses the skill popup once its hide animation ends by setting both the light layout and the
 * skill layout to GONE.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class PanelHideListener implements AnimationListener
{
    final SkillPopup owner;
    
    PanelHideListener(SkillPopup popup)
    {
        super();
        this.owner = popup;
    }
    
    public void onAnimationEnd(Animation animation)
    {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a layout that is INVISIBLE is left
        // as it is.
        if(this.owner.skillLightLayout.getVisibility() == 0 ) {
            this.owner.skillLightLayout.setVisibility(8);
        }
        if(this.owner.skillLayout.getVisibility() == 0) {
            this.owner.skillLayout.setVisibility(8);
        }
    }
    
    public void onAnimationRepeat(Animation animation)
    {
    }
    
    public void onAnimationStart(Animation animation)
    {
    }
}
