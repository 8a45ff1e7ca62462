/*
 * Keeps the gift package dialog as its host and forwards every click to showGiftDialog with the
 * fixed argument 9, ignoring the clicked view.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

/**
 * Opens the gift dialog with choice 9.
 */
class ChoiceNineListener implements View.OnClickListener {
    final GiftPackageDialog host;

    ChoiceNineListener(GiftPackageDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showGiftDialog(9);
    }
}
