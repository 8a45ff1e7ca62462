/*
 * Timed ultimate skill. onClicked switches the claw to boss mode, flags the player movement
 * system, adds speed and invincibility buffs lasting DURATION_TIME, empties the energy meter,
 * notifies the game view and tints the screen. While the skill is active, update fires the claw
 * whenever it becomes usable. Once 5000 ms have accumulated, it reverts the claw, movement flag
 * and screen. onReset performs the same revert immediately.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.BasePlayerMovementSystem;
import com.mz.racing.play.PlayerRaceCar;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ClawItem;
import com.mz.racing.play.item.ItemContext;
import com.mz.racing.util.RaceLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.threed.jpct.GLSLShader;

public class AfeiSkill_3 extends SkillBase 
{	
	protected ClawItem mPlayerClaw;
	/**
	 * Filled lazily from SystemManager, because onReset and onClicked can run before onInit has
	 * found it.
	 */
	private PlayerRaceCar mPlayerMovementSystem;
	
	public final long DURATION_TIME = 5000;
	protected boolean mTriggered = false;
	protected long mDurationTime = 0;
	
	public void update(long deltaTime)
	{
		// Without a claw, the timer never advances, so the movement flag and red screen set by
		// onClicked stay on until onReset.
		if(mPlayerClaw != null && mTriggered) {
			mDurationTime += deltaTime;
			// Buffs were added with the same DURATION_TIME, so they are meant to run out alongside
			// this revert.
			if(mDurationTime >= DURATION_TIME) {
				mTriggered = false;
				mPlayerClaw.setBossMode(false);
				mPlayerMovementSystem.setAfeiClawUniqueSkill(false);
				setRedOrNormal(false);
			}
			else {
				// Whenever the claw is usable during the window, a use of item 41 is sent on
				// behalf of the player car. The claw therefore fires again as soon as it recovers.
				if(mPlayerClaw.isUsable()) {
					ItemContext itemContext = new ItemContext();
			    	itemContext.attacker = CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar;
			    	itemContext.itemId = 41;
					RaceLauncher.sendItemUse(itemContext);
				}
			}
		}
	}
	
	public void onInit()
	{
		// If the car has no weapon component, neither the claw nor the movement system is resolved
		// here.
		WeaponComponent weapon = (WeaponComponent)CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar.getComponent(WeaponComponent.weaponType());
		if(weapon != null) {
			initPlayermovement();
			mPlayerClaw = (ClawItem)weapon.findItem(EItemType.ECLAW);
			if(mPlayerClaw == null) {
			}
		}
	}
	
	public void onReset()
	{
		mTriggered = false;
		if(mPlayerClaw != null)
			mPlayerClaw.setBossMode(false);
		if(mPlayerMovementSystem == null)
			initPlayermovement();
		mPlayerMovementSystem.setAfeiClawUniqueSkill(false);
		mDurationTime = 0;
		setRedOrNormal(false);
	}
	
	public void onClicked()
	{
		if(mPlayerClaw != null)
			mPlayerClaw.setBossMode(true);
		if(mPlayerMovementSystem == null)
			initPlayermovement();
		mPlayerMovementSystem.setAfeiClawUniqueSkill(true);
		addSpeedBuff();
		addInvincibilityBuff();
		mTriggered = true;
		mDurationTime = 0;
		// Spending the skill empties the shared meter. setEnergyPoint(0) also clears the meter's
		// full and decay timers.
		CharacterSkillSystem.getInstance().setEnergyPoint(0);
		String content = "杀戮盛宴发动！";
		Message msg = Message.obtain();
		msg.what = 12;
		msg.obj = content;
		GameViewManager.getInstance().handler.sendMessage(msg);
		
		// A second view message with code 28 and arg1 0 follows the text notice.
		Message msg1 = Message.obtain();
		msg1.what = 28;
		msg1.arg1 = 0;
		GameViewManager.getInstance().handler.sendMessage(msg1);
		setRedOrNormal(true);
	}
	
	private void initPlayermovement() {
		RaceSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		if(system instanceof BasePlayerMovementSystem) {
			// The field is only assigned when the looked-up system is a BasePlayerMovementSystem.
			// Otherwise it stays null.
			mPlayerMovementSystem = (PlayerRaceCar)system;
		}
	}
	
	protected void setRedOrNormal(final boolean isRed)
	{
	    // The skill passes 2 and 1 when it turns the tint on, and 0 and 0 when it restores the
	    // normal screen.
	    final int redMode = isRed ? 2 : 0;
	    final int screenEffect = isRed ? 1 : 0;
	    final Renderer renderer = GameInterface.getInstance().getRace().getGameContext().getRenderer();
	    // The uniforms are written inside a render callback, so they are set during the render
	    // pass rather than on the caller's thread.
	    renderer.addRenderCallback(new Renderer.RenderCallback() {

	        @Override
	        public void beforeRender(World world, FrameBuffer fb) {
	            GLSLShader shaderParams = renderer.getShaderParams();

	            shaderParams.setUniform("grayMode", redMode);
	            shaderParams.setUniform("screenEffect", screenEffect);
	        }

	        @Override
	        public boolean isRunOnce() {
	            // Returning true marks the callback as run once, so each call to setRedOrNormal
	            // writes the uniforms a single time.
	            return true;
	        }
	    });
	}
	
	protected void addSpeedBuff() {
		BuffComponent buff = (BuffComponent)CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
		// The speed buff's duration uses DURATION_TIME so it lasts as long as the skill window.
		AcceleratorData speedBuff = new AcceleratorData(0, DURATION_TIME, 1.0f);
		buff.addBuff(speedBuff);
	}
	
	protected void addInvincibilityBuff() {
		BuffComponent buff = (BuffComponent)CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
		BuffData invin = new BuffData(IComBuff.EBuffType.EINVINCIBILITY, 201, DURATION_TIME);
		buff.addBuff(invin);
	}
}
