/*
 * Animation listener that hides three text views when the watched animation ends. Its start and
 * repeat callbacks do nothing, so the texts remain shown until the animation is over.
 */
package com.mz.racing.view2d.purchase;

import android.view.animation.Animation;
import android.widget.TextView;

class HideTextsListener
        implements Animation.AnimationListener {
    private final TextView firstText;
    private final TextView secondText;
    private final TextView thirdText;
    final SelectCharacterPage shopPage;

    HideTextsListener(SelectCharacterPage page, TextView first, TextView second, TextView third) {
        shopPage = page;
        firstText = first;
        secondText = second;
        thirdText = third;
    }

    /**
     * Value 4 is View.INVISIBLE: the texts are hidden but still take up their layout space.
     */
    public void onAnimationEnd(Animation animation) {
        firstText.setVisibility(4);
        secondText.setVisibility(4);
        thirdText.setVisibility(4);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
