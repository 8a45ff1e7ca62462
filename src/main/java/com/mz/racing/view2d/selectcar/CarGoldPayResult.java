/*
 * Gold-payment callback for buying a car. hasEnoughGold always answers true. release unlocks the
 * car, calls purchaseCar, refreshes the money and star display, registers one dialog entry for
 * this car id and finally saves the player.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.pay.PayResultGold;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.DialogEntry;
import com.mz.racing.view2d.dialog.DialogManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class CarGoldPayResult extends PayResultGold {
    private final int carId;
    private final SelectCar car;

    CarGoldPayResult(SelectCar car, int carId) {
        this.car = car;
        this.carId = carId;
    }

    @Override
    public boolean hasEnoughGold() {
        return true;
    }

    @Override
    public void release() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        car.unlockCar(carId);
        // Saving last means the persisted player reflects both the unlock and the purchase made
        // here.
        car.purchaseCar();
        Util.updateMoneyAndStars(activity);
        DialogManager.getInstance().register(new DialogEntry[]{new DialogEntry(Integer.valueOf(353), carId)});
        Init.saveCurrentPlayer(activity);
    }
}
