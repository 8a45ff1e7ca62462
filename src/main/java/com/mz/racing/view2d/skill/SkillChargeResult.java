/*
 * Pay callback for buying an item on the skill screen. When release runs, it passes the tokens of
 * pay item 329 to setStage, charges amount through startStage, and adds count items of the item's
 * type at a unit price of amount divided by count. It then refreshes the count label and the token
 * display, saves the player and shows a toast.
 */
package com.mz.racing.view2d.skill;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.view2d.init2d.Init;

class SkillChargeResult extends PayResult {


    private final SelectItem_2 selectItem;
    private final int amount;
    private final ItemDefine itemDefine;
    private final int count;
    private final SelectItem_2.ItemDetailView viewHolder;

    SkillChargeResult(SelectItem_2 selectItem, int amount, ItemDefine itemDefine, int count, SelectItem_2.ItemDetailView viewHolder) {
        this.selectItem = selectItem;
        this.amount = amount;
        this.itemDefine = itemDefine;
        this.count = count;
        this.viewHolder = viewHolder;
    }

    @Override
    public void release() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        GameInterface.setStage(ItemPayManager.getInstance().getPayItem(329).tokens);
        GameInterface.startStage(-amount, null);
        // The unit price uses integer division: an amount of 100 for a count of 3 gives 33. A
        // count of zero makes this throw ArithmeticException.
        GameInterface.addItem(itemDefine.getType(), count, amount / count);
        // The label is read back from itemDefine after addItem, so it shows the count after the
        // purchase.
        viewHolder.numberText.setText(itemDefine.getCount() + "");
        selectItem.onUpdatePlayerTokens();
        Init.saveCurrentPlayer(activity);
        Toast.makeText(activity, "Charging success!", Toast.LENGTH_SHORT).show();

    }
}
