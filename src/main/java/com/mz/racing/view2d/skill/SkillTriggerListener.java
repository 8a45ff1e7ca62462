/*
 * Trigger listener that, when fired, runs the base handling, stops the music, saves the player and
 * then starts the race through SelectItem_2. The save comes before launchRace, so the player state
 * is stored before the race begins.
 */
package com.mz.racing.view2d.skill;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.jpctl.audio.MusicPlayer;
import com.mz.jpctl.trigger.TriggerListener;

class SkillTriggerListener extends TriggerListener {
    private final SelectItem_2 selectItem;

    SkillTriggerListener(SelectItem_2 selectItem, Object userdata) {
        super(userdata);
        this.selectItem = selectItem;
    }

    @Override
    public void onTriggered(Object userdata) {

        MainActivity activity = GameInterface.getInstance().getMainActivity();
        super.onTriggered(userdata);
        MusicPlayer.getInstance().stop();
        Init.saveCurrentPlayer(activity);
        selectItem.launchRace();
    }
}
