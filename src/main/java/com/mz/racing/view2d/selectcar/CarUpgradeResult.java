/*
 * Pay callback that raises the player's current car by one level when release runs. It sets
 * upgradeDone on the SelectCar and passes the pay item's tokens and then the negated tokenCost to
 * setStage. It fetches or creates the car's info from PlayerInfo.CAR_ID, increments the level and
 * reports the upgrade. Last, it refreshes the SelectCar's enhance buttons and attributes and saves
 * the player.
 */
package com.mz.racing.view2d.selectcar;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.report.ReportEvents.MotorInfoReport;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

class CarUpgradeResult extends PayResult {
    private final int itemId;
    private final int tokenCost;
    private final SelectCar car;

    CarUpgradeResult(SelectCar car, int itemId, int tokenCost) {
        this.car = car;
        this.itemId = itemId;
        this.tokenCost = tokenCost;
    }

    @Override
    public void release() {
        car.upgradeDone = true;
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        GameInterface.setStage(ItemPayManager.getInstance().getPayItem(itemId).tokens);
        // CAR_ID is used directly as an index into Init.carList, so it must be a valid position in
        // that list.
        CarData carData = Init.carList.get(PlayerInfo.getInstance().CAR_ID);
        PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().getOrCreateCarInfo(carData);
        // setStage gets the negated cost, so a tokenCost of 60 is passed as -60, after the pay
        // item's tokens above.
        GameInterface.setStage(-tokenCost);
        // The level rises by exactly one per release, for example from 3 to 4, and the report
        // below reads the new level.
        carInfo.setLevel(carInfo.getLevel() + 1);
        String carName = String.format("Upgrade vehicle: %s", Util.getCarNameByIndex(carInfo.getId()));
        ReportManager.valueReporter.report(carName, 1, tokenCost);
        ReportHelper.sendReport(activity, MotorInfoReport
                .enhanceInfo(carInfo.getId(), carInfo.getLevel()));
        // These refreshes run after the level change so they show the new level, and the save
        // comes last to persist it.
        Util.updateMoneyAndStars(activity);
        car.updateEnhanceButtons();
        car.updateAttributes();
        Init.saveCurrentPlayer(activity);
        Toast.makeText(activity, "Charging success!", Toast.LENGTH_SHORT).show();
    }
}
