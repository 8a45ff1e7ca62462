/*
 * Keeps the DOUBLE_ARROW effect active. The effect is added at init and re-added after every
 * reset, because reset clears all effects first.
 */
package com.mz.racing.play.character.skill;

public class WangSkill_2 extends SkillBase 
{
	public void onInit()
	{
		CharacterSkillSystem.getInstance().addEffect(CharacterSkillSystem.SkillEffect.DOUBLE_ARROW);
	}
	
	public void onReset()
	{
		CharacterSkillSystem.getInstance().addEffect(CharacterSkillSystem.SkillEffect.DOUBLE_ARROW);
	}
}
