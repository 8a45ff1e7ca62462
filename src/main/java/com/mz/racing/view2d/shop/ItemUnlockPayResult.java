/*
 * Payment callback for the shop's gift bundles. On release it passes its stored index to
 * LuckPage.grantPurchase and shows a short success toast. The same index that
 * ShopPage.startPurchase used to look up the pay item decides what is granted.
 */
package com.mz.racing.view2d.shop;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.luck.LuckPage;

class ItemUnlockPayResult extends PayResult {
    final ShopPage shopPage;
    private final int itemId;

    ItemUnlockPayResult(ShopPage page, int index) {
        this.shopPage = page;
        // The index is one of 6, 7 or 8 when it comes from ShopPage.
        this.itemId = index;
    }

    @Override
    public void release() {
        MainActivity activity =
                GameInterface.getInstance().getMainActivity();
        LuckPage.grantPurchase(this.itemId);
        Toast.makeText(activity, "Charging success!", 0).show();
    }
}
