package com.mz.racing.view2d.selectcar;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Arrow blink: when one arrow's animation ends, the other arrow plays the animation held here.
 */
class ArrowBlinkListener implements Animation.AnimationListener {
	final SelectCar owner;
	private final ImageView arrow;
	private final Animation next;

	ArrowBlinkListener(SelectCar owner, ImageView arrow, Animation next) {
		this.owner = owner;
		this.arrow = arrow;
		this.next = next;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		arrow.startAnimation(next);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
