/*
 * Animation listener that makes three image views INVISIBLE when the animation it is attached to
 * ends. The start and repeat callbacks are left empty, so nothing changes while the animation
 * plays.
 */
package com.mz.racing.view2d.selectcar;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideImageViewsAnimationListener implements Animation.AnimationListener {
    private final ImageView firstImage;
    private final ImageView secondImage;
    private final ImageView thirdImage;
    private final SelectCar car;

    HideImageViewsAnimationListener(SelectCar car, ImageView firstImage, ImageView secondImage, ImageView thirdImage) {
        this.car = car;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE, rather than GONE, keeps each view's space in the layout, so neighbouring
        // views do not shift when the three images disappear.
        firstImage.setVisibility(View.INVISIBLE);
        secondImage.setVisibility(View.INVISIBLE);
        thirdImage.setVisibility(View.INVISIBLE);
    }

}
