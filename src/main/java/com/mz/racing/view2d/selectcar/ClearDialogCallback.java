/*
 * Guide-dialog listener that clears the SelectCar's guideDialog reference on either cancel or
 * confirm, and does nothing else.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.GuideDialog;

class ClearDialogCallback extends GuideDialog.GuideDialogListener {
    private final SelectCar car;

    ClearDialogCallback(SelectCar car) {
        this.car = car;
    }

    @Override
    public void onCancel() {
        car.guideDialog = null;
    }

    @Override
    public void onConfirm() {
        car.guideDialog = null;
    }

}
