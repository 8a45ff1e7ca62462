/*
 * Keeps the gift package dialog as its host and forwards every click to showGiftDialog with the
 * fixed argument 10, ignoring the clicked view.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

/**
 * Opens the gift dialog with choice 10.
 */
class ChoiceTenListener implements View.OnClickListener {
    final GiftPackageDialog host;

    ChoiceTenListener(GiftPackageDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showGiftDialog(10);
    }
}
