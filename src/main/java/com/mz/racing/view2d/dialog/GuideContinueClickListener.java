/*
 * Click handler for the continue button of the pause guide. It enables back-press on the race
 * activity and records the guide progress, saves the player and resumes the race. It then
 * dismisses the dialog and posts a DelayedGuideResetTask to the game view handler to run one
 * second later.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class GuideContinueClickListener
        implements View.OnClickListener
{

    final GamePauseGuideDialog guide;

    GuideContinueClickListener(GamePauseGuideDialog gamepauseguidedialog)
    {
        guide = gamepauseguidedialog;
    }

    @Override
    public void onClick(View v)
    {
        // This runs before the null check, so back-press is enabled even when the continue hint
        // view is missing.
        GameInterface.getInstance().getRaceActivity().setBackPress(true);
        if(guide.findViewById(R.id.game_guide_continue_guide) != null){
            SoundManager.getInstance().playSound(R.raw.voice_btn_click);
            guide.findViewById(R.id.game_guide_continue_guide).setVisibility(View.INVISIBLE);
            guide.findViewById(R.id.game_guide_continue_guide).clearAnimation();
            // The progress value is set before saveCurrentPlayer so that the saved player includes
            // it.
            PlayerInfo.getInstance().mGuideProgress = 206;
            Init.saveCurrentPlayer(GameInterface.getInstance().getRaceActivity());
            RaceLauncher.sendResumeState();
            guide.dismiss();
            // Posted after dismiss, so the follow-up message reaches the game handler one second
            // after the dialog is gone.
            GameViewManager.getInstance().handler.postDelayed(new DelayedGuideResetTask(this), 1000L);
        }
    }
}
