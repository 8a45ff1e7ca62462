/*
 * Base class whose two hooks do nothing; CharacterAttriSystem creates subclasses by name and calls
 * these hooks.
 */
package com.mz.racing.play.character.attribute;

import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.ValueSet;

public class CharacterAttri {

	public void onSkillUse(ValueSet vs, Race race, int level){}//触发角色技能
	
	public void onEnhance(ValueSet vs, Race race, int level){}
}
