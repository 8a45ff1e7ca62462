/*
 * Gift dialog for the car screen. The constructor hands the context, gift items and trigger type
 * to GiftDialogBase. On a successful purchase, onPurchaseSuccess reselects the player's stored
 * car, reports the stat score, refreshes money and stars, and then saves the player.
 */
package com.mz.racing.view2d.selectcar;

import android.app.Activity;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.dialog.GiftDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

import java.util.ArrayList;

class CarPurchaseDialogCallback extends GiftDialog.GiftDialogBase {
    private final SelectCar car;

    CarPurchaseDialogCallback(SelectCar car, Activity context, ArrayList giftItems, int triggerType) {
        super(context, giftItems, triggerType);
        this.car = car;
    }

    @Override
    public void onPurchaseSuccess() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        // CAR_ID is read at call time, so the car shown is the one stored on the player after the
        // purchase.
        car.selectCar(PlayerInfo.getInstance().CAR_ID);
        ReportManager.sessionReporter.reportScore(ReportHelper.getStatScore());
        Util.updateMoneyAndStars(activity);
        Init.saveCurrentPlayer(activity);
    }
}
