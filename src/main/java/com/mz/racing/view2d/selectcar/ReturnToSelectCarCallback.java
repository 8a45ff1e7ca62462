/*
 * Guide-dialog listener whose confirm calls showDuobaoTutorial on the SelectCar. Cancel has an
 * empty body, so declining changes nothing.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.GuideDialog;

class ReturnToSelectCarCallback extends GuideDialog.GuideDialogListener {
    private final SelectCar car;

    ReturnToSelectCarCallback(SelectCar car) {
        this.car = car;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        car.showDuobaoTutorial();
    }

}
