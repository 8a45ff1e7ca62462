/*
 * Pay callback for the synthesize dialog. When release runs, it credits pay item 330's tokens,
 * charges the dialog's cost through startStage, unlocks the dialog's target item, refreshes the
 * token display, saves the player and shows a toast.
 */
package com.mz.racing.view2d.skill;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.view2d.init2d.Init;

class SkillUpgradeResult extends PayResult {


    private final SelectItem_2.SynthesizeDialog holder;

    SkillUpgradeResult(SelectItem_2.SynthesizeDialog holder) {
        this.holder = holder;
    }

    @Override
    public void release() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        GameInterface.setStage(ItemPayManager.getInstance().getPayItem(330).tokens);
        GameInterface.startStage(-holder.cost, null);
        holder.selectItem.unlockDetailItem(holder.target);
        holder.selectItem.onUpdatePlayerTokens();
        Init.saveCurrentPlayer(activity);
        Toast.makeText(activity, "Charging success!", Toast.LENGTH_SHORT).show();
        // target is cleared only after unlockDetailItem has used it, so the dialog stops referring
        // to the unlocked item.
        holder.target = null;
    }
}
