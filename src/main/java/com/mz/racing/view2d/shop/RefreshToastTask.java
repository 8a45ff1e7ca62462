/*
 * Runnable posted after a shop purchase that refreshes the money and star display and shows a
 * short success toast. It is meant to run on the UI thread through a view post.
 */
package com.mz.racing.view2d.shop;

import android.widget.Toast;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;

class RefreshToastTask implements Runnable {
    final ShopPage.PurchaseResult shopPageResult;

    RefreshToastTask(ShopPage.PurchaseResult purchaseResult) {
        this.shopPageResult = purchaseResult;
    }

    /**
     * The stored purchase result is not read here; the activity comes from GameInterface each time
     * the task runs.
     */
    public void run() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        Util.updateMoneyAndStars(activity);
        Toast.makeText(activity, "Charging success!", 0).show();
    }
}
