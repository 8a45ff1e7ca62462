/*
 * Payment callback for the map-selection page. On release it grants one golden race ticket through
 * GameInterface, then has the page open its tasks and tools view.
 */
package com.mz.racing.view2d.map;

import com.mz.pay.PayResult;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;

class GoldenTicketGrant extends PayResult {
    final SelectMapPage shopPage;

    GoldenTicketGrant(SelectMapPage page) {
        this.shopPage = page;
    }

    @Override
    public void release() {
        GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, 1, 0);
        this.shopPage.openTasksAndTools();
    }
}
