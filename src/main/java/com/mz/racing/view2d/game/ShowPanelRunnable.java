/*
 * Shows the skill popup's light layout if it isn't visible (0 is View.VISIBLE), then starts the
 * light animation on it.
 */
package com.mz.racing.view2d.game;

class ShowPanelRunnable implements Runnable
{
    final SkillPopup owner;
    
    ShowPanelRunnable(SkillPopup popup)
    {
        super();
        this.owner = popup;
    }
    
    public void run()
    {
        if(this.owner.skillLightLayout.getVisibility() != 0) {
            this.owner.skillLightLayout.setVisibility(0);
        }
        this.owner.skillLight.startAnimation(this.owner.lightAnimation);
    }
}
