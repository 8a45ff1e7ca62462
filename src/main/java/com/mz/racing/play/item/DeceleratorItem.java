/*
 * Applies a speed-change buff to the target, or to the attacker when there is no target, using the
 * context multiplier minus one as the amount. For example, a multiplier of 0.8 gives -0.2.
 * createBuff keeps one buff and rebuilds it only when that amount changes. onTick overwrites
 * startTime with the last frame time, which getCost then returns.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;

public class DeceleratorItem extends AbstractItem {
	protected AcceleratorData speedBuff;
	protected float slowAmount;
	private float builtSlowAmount;

	public DeceleratorItem(GameEntity owner) {
		super(owner);
		itemType = EItemType.EDECELERATOR;
		startTime = 4000;
	}

	@Override
	public BuffData createBuff(long startTime) {
		// The buff is rebuilt whenever slowAmount differs from the amount it was built with.
		if (this.speedBuff == null || this.builtSlowAmount != slowAmount) {
			this.speedBuff = new AcceleratorData(0, startTime, slowAmount);
			this.builtSlowAmount = slowAmount;
		} else {
			this.speedBuff.startTime = startTime;
		}

		return this.speedBuff;
	}

	@Override
	public void use(ItemContext context, Race race) {
		if (context.target == null) {
			context.target = context.attacker;
		}
		slowAmount = context.multiplier - 1;
		super.apply(context);
	}

	@Override
	public long getCost() {
		return startTime;
	}

	@Override
	public void onTick(long timeDiff) {
		super.onTick(timeDiff);
		startTime = timeDiff;
	}
}
