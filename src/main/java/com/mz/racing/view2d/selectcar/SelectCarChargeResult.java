/*
 * When release runs, this pay callback credits the tokens of pay item 330 through setStage and
 * refreshes the money and star display. It then redraws the SelectCar page for the player's stored
 * car id and shows a toast. Unlike the car unlock results, it does not save the player.
 */
package com.mz.racing.view2d.selectcar;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class SelectCarChargeResult extends PayResult {
    private final SelectCar car;

    SelectCarChargeResult(SelectCar car) {
        this.car = car;
    }

    @Override
    public void release() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        GameInterface.setStage(ItemPayManager.getInstance().getPayItem(
                330).tokens);
        Util.updateMoneyAndStars(activity);
        car.refreshPage(PlayerInfo.getInstance().CAR_ID);
        Toast.makeText(activity, "Charging success!", Toast.LENGTH_SHORT).show();
    }
}
