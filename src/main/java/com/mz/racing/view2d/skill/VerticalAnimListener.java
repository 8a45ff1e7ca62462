package com.mz.racing.view2d.skill;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the step-four tutorial animation ends, this hides step four and shows step one with the
 * horizontal animation, as a tap on step four does.
 */
class VerticalAnimListener implements Animation.AnimationListener {
    private final SelectItem_2 selectItem;

    VerticalAnimListener(SelectItem_2 selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (selectItem.tutorialStep4.getVisibility() == View.VISIBLE) {
            selectItem.tutorialStep4.clearAnimation();
            selectItem.tutorialStep4.setVisibility(View.GONE);
            selectItem.tutorialStep1.setVisibility(View.VISIBLE);
            selectItem.tutorialStep1.startAnimation(selectItem.horizontalAnim);
        }
    }
}
