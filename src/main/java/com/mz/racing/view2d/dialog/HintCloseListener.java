/*
 * Close handler for hint dialogs with no page to open. It plays the click sound, then lets
 * onDismissed chain the next reward or clear the dialog manager.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;

class HintCloseListener implements View.OnClickListener {
    final HintDialog dialog;

    HintCloseListener(HintDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(R.raw.voice_btn_click);
        dialog.onDismissed();
    }
}
