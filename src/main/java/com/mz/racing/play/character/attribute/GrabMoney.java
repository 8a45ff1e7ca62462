/*
 * Skill that, when used at a nonzero level, grants coins if a random draw falls under a fixed
 * threshold, then asks the game view to show a message.
 */
package com.mz.racing.play.character.attribute;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.ValueSet;

public  class GrabMoney extends CharacterAttri {
    private final int MAX_VALUE = 100;

    private final int TRIGGER_VALUE = 50;
    
    @Override
    public void onSkillUse(ValueSet vs, Race race, int level) {
        super.onSkillUse(vs, race, level);

        if (level != 0) {
            int limit = TRIGGER_VALUE;
            int ran = MathUtil.randomInt(MAX_VALUE - 1);

            // The threshold is the fixed TRIGGER_VALUE of 50, not the level value; the level value
            // only sets the coin amount.
            if (ran < limit && vs != null) {
                int coins = ((Float) vs.getValues().get(level - 1)).intValue();           
                GameInterface.startStage(coins, null);
                
                // Message.obtain takes a pooled message, which is sent to the game view's handler.
                Message msg = Message.obtain();
                msg.what = 12;
                msg.obj = "Successful snatch " + coins + " gold" ;
                GameViewManager.getInstance().handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onEnhance(ValueSet vs, Race race, int level) {
        super.onEnhance(vs, race, level);
    }    
}
