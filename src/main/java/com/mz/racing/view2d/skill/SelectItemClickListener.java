/*
 * Click listener that forwards any click to the synthesize dialog's confirmSynthesize, regardless
 * of which view was clicked.
 */
package com.mz.racing.view2d.skill;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
    private final SelectItem_2.SynthesizeDialog holder;

    SelectItemClickListener(SelectItem_2.SynthesizeDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.confirmSynthesize();
    }
}
