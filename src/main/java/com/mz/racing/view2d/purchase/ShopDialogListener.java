/*
 * Gift dialog used by the character page. After a purchase made from the dialog succeeds, it
 * refreshes the whole page and saves the current player, so the new state is both shown and
 * stored.
 */
package com.mz.racing.view2d.purchase;

import android.app.Activity;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.GiftDialog;
import com.mz.racing.view2d.init2d.Init;

import java.util.ArrayList;

class ShopDialogListener extends GiftDialog.GiftDialogBase {
    final SelectCharacterPage shopPage;

    /**
     * The activity, reward list and index are passed to GiftDialogBase unchanged; this class adds
     * only the page it refreshes.
     */
    ShopDialogListener(SelectCharacterPage shopPage, Activity activity, ArrayList rewards, int index) {
        super(activity, rewards, index);

        this.shopPage = shopPage;
    }

    @Override
    public void onPurchaseSuccess() {
        MainActivity activity =
                GameInterface.getInstance().getMainActivity();
        this.shopPage.refreshAll();
        Init.saveCurrentPlayer(activity);
    }
}
