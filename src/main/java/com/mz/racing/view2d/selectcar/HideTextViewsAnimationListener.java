/*
 * Animation listener that makes three text views INVISIBLE when its animation ends. The start and
 * repeat callbacks are empty, so the texts stay as they are while the animation runs.
 */
package com.mz.racing.view2d.selectcar;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideTextViewsAnimationListener implements Animation.AnimationListener {
    private final TextView firstText;
    private final TextView secondText;
    private final TextView thirdText;
    private final SelectCar car;

    HideTextViewsAnimationListener(SelectCar car, TextView firstText, TextView secondText, TextView thirdText) {
        this.car = car;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE, rather than GONE, keeps each text's layout space, so the views around the
        // three texts do not move when they are hidden.
        firstText.setVisibility(View.INVISIBLE);
        secondText.setVisibility(View.INVISIBLE);
        thirdText.setVisibility(View.INVISIBLE);
    }

}
