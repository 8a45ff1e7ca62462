/*
 * Payment callback that raises the current character's level by one after a charge. It first sets
 * the stage from pay item 330, refreshes the money and star display and saves. Then, if gold is
 * strictly above the stored amount, it deducts that amount through startStage, bumps the level,
 * reports the upgrade, refreshes the page and saves again.
 */
package com.mz.racing.view2d.purchase;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.report.ReportEvents;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

class UpgradeCharge extends PayResult {
    /**
     * Holds the constructor's price argument; it is both the gold threshold and the amount negated
     * for startStage.
     */
    private final int roleId;
    final SelectCharacterPage shopPage;

    UpgradeCharge(SelectCharacterPage page, int price) {
        this.shopPage = page;
        this.roleId = price;
    }

    @Override
    public void release() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        GameInterface.setStage(
                ItemPayManager.getInstance().getPayItem(330).stage);
        // Money and stars are refreshed and the player is saved before the gold check, so the
        // charge result is kept even if no upgrade follows.
        Util.updateMoneyAndStars(activity);
        Init.saveCurrentPlayer(activity);
        // The comparison is strict: with gold 500 and a stored amount of 500 no upgrade happens,
        // while gold 501 qualifies.
        if (PlayerInfo.getInstance().getGold() > this.roleId) {
            // The page's upgraded flag is set before the level changes, so it is raised on every
            // upgrade taken here.
            this.shopPage.upgraded = true;
            int i = PlayerInfo.getInstance().PERSON_ID;
            CharacterData character =
                    Init.personList.get(i);
            PlayerInfo.Info.CharacterInfo characterInfo =
                    PlayerInfo.getInstance().getOrCreateCharacterInfo(character);
            Util.updateMoneyAndStars(activity);
            GameInterface.startStage(-this.roleId, null);
            // The level is raised by exactly one per call; level 4 becomes 5, and that new level
            // is what goes into the upgrade report.
            characterInfo.setLevel(characterInfo.getLevel() + 1);
            ReportManager.valueReporter.report(
                    String.format("Upgrade role: %s", character.getName()), 1, this.roleId);
            ReportHelper.sendReport(activity, ReportEvents.RoleInfoReport.upgradeInfo(characterInfo.getId(), characterInfo.getLevel()));
            this.shopPage.refreshAll();
            // The second save stores the raised level and the deduction made after the first save.
            Init.saveCurrentPlayer(activity);
        }
        // The success toast appears whether or not the upgrade branch ran.
        Toast.makeText(activity, "Charging success!", 0).show();
    }
}
