/*
 * Payment callback that unlocks the currently chosen character once a charge completes. It sets
 * the stage from pay item 330, then reads the character at PlayerInfo's PERSON_ID from
 * Init.personList. If the player's gold covers that character's getHp value, it unlocks the
 * character, refreshes the character page and saves the player.
 */
package com.mz.racing.view2d.purchase;

import android.widget.Toast;

import com.mz.pay.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemPayManager;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.report.ReportManager;

class PurchaseRoleCharge extends PayResult {
    final SelectCharacterPage shopPage;

    PurchaseRoleCharge(SelectCharacterPage page) {
        this.shopPage = page;
    }

    @Override
    public void release() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        // The stage is taken from pay item 330 before the affordability check, so it is set even
        // when the unlock below is skipped.
        GameInterface.setStage(
                ItemPayManager.getInstance().getPayItem(330).stage);
        int i = PlayerInfo.getInstance().PERSON_ID;
        CharacterData character =
                Init.personList.get(i);
        // Character info is fetched or created before the gold check, so an entry can be created
        // even for a character the player cannot yet afford.
        PlayerInfo.Info.CharacterInfo characterInfo =
                PlayerInfo.getInstance().getOrCreateCharacterInfo(character);
        // getHp serves as the cost here; the check is inclusive, so hp 300 with gold 300 passes
        // and hp 301 with gold 300 does not.
        if (character.getHp() <= PlayerInfo.getInstance().getGold()) {
            GameInterface.startStage(-character.getHp(), null);
            ReportManager.valueReporter.report(
                    String.format("Purchase role: %s", character.getName()), 1, character.getHp());

            PlayerInfo.getInstance().unlockCharacter(characterInfo, activity);
            // The page is refreshed before the save, so the unlocked state is shown on screen and
            // then persisted.
            this.shopPage.refreshAll();
            Init.saveCurrentPlayer(activity);
        }
        // The toast is shown whether or not the unlock branch ran.
        Toast.makeText(activity, "Charging success!", 0).show();
    }
}
