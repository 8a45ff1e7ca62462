/*
 * Cancel button handler of the new-player offer. It plays the click sound and dismisses the
 * dialog; unlike the buy listener, it starts no payment and notifies nothing.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.view2d.dialog.NewPlayerDialog.NewPlayerDialogBuilder;

class NewPlayerCancelListener implements View.OnClickListener {
    final NewPlayerDialogBuilder builder;
    private final Dialog dialog;

    NewPlayerCancelListener(NewPlayerDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(R.raw.voice_btn_click);
        dialog.dismiss();
    }
}
