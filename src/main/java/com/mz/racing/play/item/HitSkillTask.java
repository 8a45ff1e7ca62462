/*
 * A Runnable that MicroAirVehicleItem posts to the caster's handler when a hit lands; when run, it
 * reports a "hit" skill use to CharacterAttriSystem.
 */
package com.mz.racing.play.item;

import com.mz.racing.play.character.attribute.CharacterAttriSystem;

class HitSkillTask implements Runnable {
    final MicroAirVehicleItem owner;

    HitSkillTask(MicroAirVehicleItem item) {
        this.owner = item;
    }

    @Override
    public void run() {
        CharacterAttriSystem.getInstance().onSkillUse("hit");
    }
}
