/*
 * Overview: A passive item that adds the "collision_not_speeddown" skill to its holder. While
 * hitHandled is false, update looks up the player movement system and calls onActivate on every
 * frame. apply acts only after that lookup has found a BasePlayerMovementSystem and isUsable
 * holds. It then sets hitHandled, so the per-frame lookup stops.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.BasePlayerMovementSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SkillManager;
import com.mz.racing.play.SystemManager;

/**
 * 与护盾道具极其相似，道具获得之后避免一次碰撞撞击
 * 
 */
public class ArmorItem extends AutoUseItem {

	/**
	 * Set by update only when the system registered as EPlayerMovement is a
	 * BasePlayerMovementSystem; apply does nothing while it is null.
	 */
	protected BasePlayerMovementSystem playerMovement;
	/**
	 * Becomes true once apply takes effect and stays true, which stops update from repeating the
	 * lookup and activation.
	 */
	protected boolean hitHandled = false;
	
	public ArmorItem(GameEntity caster) {
		super(caster);
		itemType = EItemType.EARMOR;
		
		// Only active entities may carry this item, so construction fails with a RuntimeException
		// for any other caster.
		if (!caster.isActive()) {
			throw new RuntimeException("Armor now only can be added to player!");
		}
	}
	
	@Override
	public void update(long time) {
		if (!hitHandled) {
			RaceSystem race = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
			if (race instanceof BasePlayerMovementSystem) {
				playerMovement = (BasePlayerMovementSystem) race;
			}
			onActivate();
		}
	}
	
	/*
	 * 被动激活时使用
	 * @see com.mz.racing.play.item.AutoUseItem#apply(com.mz.racing.play.item.ItemContext)
	 */
	@Override
	public void apply(ItemContext context) {
		// Both conditions must hold. Calls that arrive before update has found the movement
		// system, or while the item is not usable, leave hitHandled false so a later frame
		// retries.
		if (isUsable() && playerMovement != null) {
			hitHandled = true;
			
			//标注技能变化
			SkillManager.getInstance().setChanged(true);
			
			//更新技能管理
			SkillManager.getInstance().addSkillOwner("collision_not_speeddown");
			
			//激活该道具
			applyEffect(context);
		}
	}
}
