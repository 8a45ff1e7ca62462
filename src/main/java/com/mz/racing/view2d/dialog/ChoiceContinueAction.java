/*
 * Handles a successful gift purchase made from the gift package dialog. It redraws the host's car
 * selection page if the host has one, reports the stat score, refreshes the money and stars on the
 * main activity, and then saves the current player.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

import java.util.ArrayList;

class ChoiceContinueAction extends GiftDialog.GiftDialogBase {
    final GiftPackageDialog host;

    ChoiceContinueAction(GiftPackageDialog host, Activity activity, ArrayList payments, int dialogId) {
        super(activity, payments, dialogId);
        this.host = host;
    }

    @Override
    public void onPurchaseSuccess() {
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        // A null selectCar means the host has no car page to redraw; otherwise the page is redrawn
        // for the player's current CAR_ID.
        if (host.selectCar != null) {
            host.selectCar.refreshPage(PlayerInfo.getInstance().CAR_ID);
        }
        // report the stat score
        ReportManager.sessionReporter.report(ReportHelper.getStatScore());
        Util.updateMoneyAndStars(mainActivity);
        Init.saveCurrentPlayer(mainActivity);
    }
}
