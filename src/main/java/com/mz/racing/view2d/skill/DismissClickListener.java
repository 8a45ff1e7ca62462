/*
 * Click listener that clears the synthesize dialog's target before dismissing it, so the closed
 * dialog no longer holds the selected item.
 */
package com.mz.racing.view2d.skill;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final SelectItem_2.SynthesizeDialog holder;

    DismissClickListener(SelectItem_2.SynthesizeDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.target = null;
        holder.dismiss();
    }
}
