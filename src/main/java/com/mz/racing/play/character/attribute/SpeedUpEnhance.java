/*
 * Skill that, when enhancements run, adds the value for its level to the player car's max speed
 * limit; using the skill adds nothing.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.ValueSet;

public class SpeedUpEnhance extends CharacterAttri {
    @SuppressWarnings("unchecked")
	@Override
	public void onSkillUse(ValueSet vs, Race race, int level) {
      super.onSkillUse(vs, race, level);
    }
    
    @Override
    public void onEnhance(ValueSet vs, Race race, int level) {
        super.onEnhance(vs, race, level);

        if (level != 0 && vs != null) {
        	float limit = (Float)vs.getValues().get(level - 1);
            MoveComponent mc = (MoveComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
            // Example: level 3 reads the third value, and adding 10 to a limit of 100 gives 110.
            if (mc != null)
            	mc.setMaxSpeedLimit(limit + mc.getMaxSpeedLimit());
        }
    }
}
