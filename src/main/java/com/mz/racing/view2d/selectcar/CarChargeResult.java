/*
 * When release is called, this pay callback unlocks the car with the stored id on its SelectCar,
 * saves the current player and shows a short success toast. The save comes after the unlock, so
 * the stored player includes the newly unlocked car.
 */
package com.mz.racing.view2d.selectcar;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;

class CarChargeResult extends PayResult {
    private final int carId;
    private final SelectCar car;

    CarChargeResult(SelectCar car, int carId) {
        this.car = car;
        this.carId = carId;
    }

    @Override
    public void release() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        car.unlockCar(carId);
        Init.saveCurrentPlayer(activity);
        Toast.makeText(activity, "Charging success!", Toast.LENGTH_SHORT).show();
    }
}
