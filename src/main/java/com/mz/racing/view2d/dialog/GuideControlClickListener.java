/*
 * Tap handler for the pause guide's overlay root. It plays the click sound, hides and stops the
 * control-guide marker, and moves straight to the continue step.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class GuideControlClickListener
        implements View.OnClickListener
{

    final GamePauseGuideDialog guide;

    GuideControlClickListener(GamePauseGuideDialog gamepauseguidedialog)
    {
        guide = gamepauseguidedialog;
    }

    @Override
    public void onClick(View v)
    {
        SoundManager.getInstance().playSound(R.raw.voice_btn_click);
        guide.findViewById(R.id.game_guide_control_guide).setVisibility(View.INVISIBLE);
        guide.findViewById(R.id.game_guide_control_guide).clearAnimation();
        guide.showContinueGuide();
        // The overlay is made non-focusable and non-clickable so that later taps on it do nothing.
        v.setFocusable(false);
        v.setClickable(false);
    }
}
