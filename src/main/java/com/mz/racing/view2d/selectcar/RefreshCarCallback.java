/*
 * Guide-dialog listener whose confirm shows the first car guide on the SelectCar. Cancel is
 * ignored, so declining leaves the screen unchanged.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.GuideDialog;

class RefreshCarCallback extends GuideDialog.GuideDialogListener {
    private final SelectCar car;

    RefreshCarCallback(SelectCar car) {
        this.car = car;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        car.showFirstCarGuide();
    }

}
