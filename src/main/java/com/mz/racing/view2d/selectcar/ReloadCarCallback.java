/*
 * Guide-dialog listener whose confirm calls openUpgradeSkills on the SelectCar. Cancel does
 * nothing and leaves the screen as it is.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.view2d.dialog.GuideDialog;

class ReloadCarCallback extends GuideDialog.GuideDialogListener {
    private final SelectCar car;

    ReloadCarCallback(SelectCar car) {
        this.car = car;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        car.openUpgradeSkills();
    }

}
