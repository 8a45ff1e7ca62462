/*
 * Ok button handler for guide dialogs. It plays the click sound, dismisses the dialog, and then
 * calls onConfirm on the builder's listener when one was given; with a null listener it only
 * dismisses.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.racing.view2d.dialog.GuideDialog.GuideDialogBuilder;

class GuideOkListener implements View.OnClickListener {
    final GuideDialogBuilder builder;
    private final Dialog dialog;

    GuideOkListener(GuideDialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(R.raw.voice_btn_click);
        dialog.dismiss();
        if (builder.listener != null) {
            builder.listener.onConfirm();
        }
    }
}
