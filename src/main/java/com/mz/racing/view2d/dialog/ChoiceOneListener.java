/*
 * Keeps the gift package dialog as its host and forwards every click to showGiftDialog with the
 * fixed argument 1.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class ChoiceOneListener implements View.OnClickListener {
    final GiftPackageDialog host;

    ChoiceOneListener(GiftPackageDialog host){
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showGiftDialog(1);
    }

}
