/*
 * Animation-end handler for the item-selection tutorial. When the watched animation finishes, it
 * hides tutorial step one and the tutorial layout, shows step five and starts the
 * guide_tran_anim_anger animation on it. Start and repeat are ignored.
 */
package com.mz.racing.view2d.skill;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.app.res.R;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;

class SkillAnimationListener implements Animation.AnimationListener {
    private final SelectItem_2 selectItem;

    SkillAnimationListener(SelectItem_2 selectItem) {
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
        selectItem.tutorialStep1.setVisibility(View.GONE);
        // clearAnimation detaches the finished animation from the hidden step-one view, so no
        // animation stays attached to it.
        selectItem.tutorialStep1.clearAnimation();
        selectItem.tutorialLayout.setVisibility(View.GONE);
        selectItem.tutorialStep5.setVisibility(View.VISIBLE);
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger);
        selectItem.tutorialStep5.startAnimation(anim);

    }
}
