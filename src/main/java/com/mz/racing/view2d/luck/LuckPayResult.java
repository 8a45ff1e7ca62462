/*
 * Payment callback for one luck gift. release grants the gift by type through
 * LuckPage.grantPurchase, moves its card to the bought slot, saves the player, refreshes money and
 * shows a success toast.
 */
package com.mz.racing.view2d.luck;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.util.Util;

class LuckPayResult extends PayResult {
    final LuckPage page;
    /**
     * Holds the gift type, 1 to 10, not the pay id.
     */
    private final int itemId;

    LuckPayResult(LuckPage page, int itemId) {
        this.page = page;
        this.itemId = itemId;
    }

    @Override
    public void release() {
        final MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
        LuckPage.grantPurchase(itemId);
        page.refreshItemSlot(itemId);
        Init.saveCurrentPlayer(mainActivity);
        Util.updateMoneyAndStars(mainActivity);
        Toast.makeText(mainActivity, "Charging success!", Toast.LENGTH_SHORT).show();
    }
}
