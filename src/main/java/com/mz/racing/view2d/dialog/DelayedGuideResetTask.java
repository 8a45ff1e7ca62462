/*
 * Runnable that GuideContinueClickListener posts to the game view handler one second after the
 * guide dialog closes. It sends one Message with what 23 and arg1 207 through that same handler,
 * then clears PlayerRaceCar.mShowGuideProgressing.
 */
package com.mz.racing.view2d.dialog;

import android.os.Message;

import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.view2d.game.GameViewManager;

class DelayedGuideResetTask
        implements Runnable
{

    final GuideContinueClickListener clickListener;

    DelayedGuideResetTask(GuideContinueClickListener guidecontinueclicklistener)
    {
        clickListener = guidecontinueclicklistener;
    }

    @Override
    public void run()
    {
    	// Message.obtain takes a Message from Android's shared pool instead of allocating a new
    	// one.
    	Message msg = Message.obtain();
        msg.what = 23;
        msg.arg1 = 207;
        GameViewManager.getInstance().handler.sendMessage(msg);
        PlayerRaceCar.mShowGuideProgressing = false;
    }
}
