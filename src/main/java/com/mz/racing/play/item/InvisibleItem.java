/*
 * Defense item that buffs its own user: use() reports the skill, plays a voice line only for an
 * active attacker, and makes the attacker the target when none is set. It then hands off to the
 * inherited apply, and createBuff supplies DefenseData(100, progress).
 */
package com.mz.racing.play.item;

import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.DefenseData;
import com.mz.racing.play.character.attribute.CharacterAttriSystem;
import com.mz.app.res.R;

public class InvisibleItem extends AbstractItem {

	public InvisibleItem(GameEntity attacker) {
		super(attacker);
		itemType = EItemType.EDEFENSE;
		cooldown = 6500;
		startTime = 6000;
	}



	@Override
	protected BuffData createBuff(long progress) {
		return new DefenseData(100, progress);
	}

	@Override
	public void use(ItemContext context, Race race) {

		CharacterAttriSystem.getInstance().onSkillUse("invisible");

		if (context.attacker.isActive())
			SoundManager.getInstance().playSound(R.raw.voice_use_invisiable);
		if (context.target == null)
			context.target = context.attacker;

		super.apply(context);
	}

	@Override
	public long getCost() {
		return startTime;
	}

	@Override
	public void onTick(long seconds) {
		super.onTick(seconds);
		// Each tick overwrites startTime, so getCost reports the latest tick value rather than the
		// initial 6000.
		startTime = seconds;
	}

	@Override
	public void update(long elapsedMilis){
		super.update(elapsedMilis);
		
		// 21 matches EDEFENSE's id in ItemManager.
		updateProgress(21);
	}
	
}
