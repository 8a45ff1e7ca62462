/*
 * Skill that, when enhancements run, raises the player car's deceleration rate by the value for
 * its level; using the skill adds nothing.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.ValueSet;

public class ControlEnhance extends CharacterAttri {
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
            // Example: a level 1 value of 0.2 on a rate of 1.0 gives 1.2; each further call adds
            // the value again.
            if (mc != null)
            	mc.setDecelRate(limit + mc.getDecelRate());
        }
    }
}
