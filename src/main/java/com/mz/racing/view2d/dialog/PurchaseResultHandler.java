/*
 * Payment callback for the new-player offer. release grants five each of six items and one each of
 * three rent cards, then marks gift_newPlayer, saves the player, refreshes money and stars, and
 * dismisses the offer dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.NewPlayerDialog.NewPlayerDialogBuilder;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class PurchaseResultHandler extends PayResult {

    final NewPlayerDialogBuilder builder;
    private final Dialog dialog;


    PurchaseResultHandler(NewPlayerDialogBuilder builder, Dialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void release() {
        GameInterface.addItem(EItemType.ETHUNDER, 5, 0);
        GameInterface.addItem(EItemType.EDEFENSE, 5, 0);
        GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, 5, 0);
        GameInterface.addItem(EItemType.EGEAR, 5, 0);
        GameInterface.addItem(EItemType.EARMOR, 5, 0);
        GameInterface.addItem(EItemType.ENITROGEN_INTENSIFY, 5, 0);

        GameInterface.addItem(EItemType.E_A_RENT_CARD, 1, 0);
        GameInterface.addItem(EItemType.E_B_RENT_CARD, 1, 0);
        GameInterface.addItem(EItemType.E_C_RENT_CARD, 1, 0);

        // The flag is set before saveCurrentPlayer, so the saved player records that the gift was
        // received.
        PlayerInfo.getInstance().gift_newPlayer = true;
        MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        Init.saveCurrentPlayer(builder.activity);
        Util.updateMoneyAndStars(mainActivity);
        // Dismissal comes last, after the grant and the save have been done.
        dialog.dismiss();


    }
}
