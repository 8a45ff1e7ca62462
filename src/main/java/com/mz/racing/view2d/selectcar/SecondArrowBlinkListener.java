package com.mz.racing.view2d.selectcar;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The second arrow's half of the blink: the same hand-over as ArrowBlinkListener.
 */
class SecondArrowBlinkListener extends ArrowBlinkListener {

	SecondArrowBlinkListener(SelectCar owner, ImageView arrow, Animation next) {
		super(owner, arrow, next);
	}
}
