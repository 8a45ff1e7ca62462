package com.mz.racing.view2d.dialog;

import android.view.View;

/**
 * Opens the gift dialog with choice 9, the same as ChoiceNineListener.
 */
class ChoiceNineAltListener implements View.OnClickListener {
    final GiftPackageDialog host;

    ChoiceNineAltListener(GiftPackageDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showGiftDialog(9);
    }
}
