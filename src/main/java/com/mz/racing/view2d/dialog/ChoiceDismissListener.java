/*
 * Click listener that dismisses the gift package dialog it was built with, whichever view it is
 * attached to.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

class ChoiceDismissListener implements View.OnClickListener {
    final GiftPackageDialog host;

    ChoiceDismissListener(GiftPackageDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.dismiss();
    }
}
