/*
 * Runnable that, when run, starts the owner's fade-out animation on its series-hit view if that
 * view is set.
 */
package com.mz.racing.view2d.game;

class AnimationStarter implements Runnable {
    final GameViewManager owner;
    AnimationStarter(GameViewManager owner) { this.owner = owner; }
    @Override
    public void run() {
    	if(owner.seriesHitView != null){
    		owner.seriesHitView.startAnimation(owner.fadeOutAnimation);
    	}
    }
}
