/*
 * Listener for the control-guide animation of GamePauseGuideDialog. The start and repeat callbacks
 * do nothing. When the animation ends, it hides and stops the control marker and calls
 * showContinueGuide to move the guide on.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.mz.app.res.R;

class GuideAnimationListener
        implements Animation.AnimationListener
{

    final GamePauseGuideDialog guide;

    GuideAnimationListener(GamePauseGuideDialog gamepauseguidedialog)
    {
        guide = gamepauseguidedialog;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Checks that the view exists, so the listener does nothing if the layout lacks the
        // control marker.
        if(guide.findViewById(R.id.game_guide_control_guide) != null){
            guide.findViewById(R.id.game_guide_control_guide).setVisibility(View.INVISIBLE);
            guide.findViewById(R.id.game_guide_control_guide).clearAnimation();
            guide.showContinueGuide();
        }
    }
}
