package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.play.character.skill.CharacterSkillSystem;

/**
 * The rage button: fires the character skills while the energy is full.
 */
class EnergyClickListener implements View.OnClickListener {
	final ItemPanel owner;

	EnergyClickListener(ItemPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (CharacterSkillSystem.getInstance().isEnergyFull()) {
			CharacterSkillSystem.getInstance().onClicked();
		}
	}
}
