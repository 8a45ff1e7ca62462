/*
 * Guide-dialog listener with two branches. Cancel clears the dialog reference, turns off
 * guide-only click handling, writes fixed guide progress and flags into PlayerInfo, saves, and
 * shows the right-hand tutorial. Confirm clears the reference and shows the first tutorial.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.GuideDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class GuideResetCallback extends GuideDialog.GuideDialogListener {
    private final SelectCar car;

    GuideResetCallback(SelectCar car) {
        this.car = car;
    }

    @Override
    public void onCancel() {
        MainActivity activity = GameInterface.getInstance().getMainActivity();
        car.guideDialog = null;
        car.mOnlyReplyGuideClick = false;
        PlayerInfo.getInstance().mGuideProgress = 2000;
        PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
        PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
        PlayerInfo.getInstance().mGuideProgress_PickupItem = true;
        PlayerInfo.getInstance().mGuidBossBullet = false;
        PlayerInfo.getInstance().mGuidBossSkill = false;
        // The save comes before showTutorialRight, so the guide values written above are persisted
        // before the next tutorial appears.
        Init.saveCurrentPlayer(activity);
        car.showTutorialRight(activity);
    }

    @Override
    public void onConfirm() {
        car.guideDialog = null;
        car.showTutorialOne();
    }
}
