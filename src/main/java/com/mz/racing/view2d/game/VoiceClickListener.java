/*
 * Plays the button click sound, then sends message 3403 to LogHandler.handler when the current car
 * passes Util.isCarAvailable, or 3404 when it doesn't.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.View.OnClickListener;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class VoiceClickListener implements OnClickListener
{
    final FinishPanel owner;
    
    VoiceClickListener(FinishPanel panel)
    {
        super();
        this.owner = panel;
    }
    
    public void onClick(View view)
    {
        // The sound plays before the check, so it is heard on either branch.
        SoundManager.getInstance().playSound(R.raw.voice_btn_click);
        if(Util.isCarAvailable(PlayerInfo.getInstance().CAR_ID)) {
            LogHandler.handler.sendEmptyMessage(3403);
        } else {
            LogHandler.handler.sendEmptyMessage(3404);
        }
        
    }
}
