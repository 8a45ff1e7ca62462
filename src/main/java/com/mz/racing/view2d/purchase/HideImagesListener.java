/*
 * Animation listener that hides three image views once the animation it is attached to ends. The
 * start and repeat events are ignored, so the images stay visible for the whole run and only
 * disappear afterwards.
 */
package com.mz.racing.view2d.purchase;

import android.view.animation.Animation;
import android.widget.ImageView;

class HideImagesListener
        implements Animation.AnimationListener {
    private final ImageView firstImage;
    private final ImageView secondImage;
    private final ImageView thirdImage;
    final SelectCharacterPage shopPage;

    HideImagesListener(SelectCharacterPage page, ImageView first, ImageView second, ImageView third) {
        shopPage = page;
        firstImage = first;
        secondImage = second;
        thirdImage = third;
    }

    /**
     * Visibility 4 is View.INVISIBLE, so the images vanish but keep their layout space and nearby
     * views do not shift.
     */
    public void onAnimationEnd(Animation animation) {
        firstImage.setVisibility(4);
        secondImage.setVisibility(4);
        thirdImage.setVisibility(4);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
