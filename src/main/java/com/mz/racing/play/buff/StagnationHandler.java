/*
 * Freezes the entity's movement while attached by disabling its MoveComponent, then re-enables it
 * at half the speed it had when the freeze began.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.MoveComponent;

public class StagnationHandler extends AbstractBuff {
	/**
	 * Half of the speed at attach time; it stays 0 if onDetach runs without an earlier onAttach.
	 */
	private float savedSpeed = 0f;
	protected StagnationHandler(BuffData data) {
		super(data);
	}

	static BuffAction create(BuffData data) {
		// Returns null for any other buff type.
		return (data.getType() == getBuffType()) ? new StagnationHandler(data) : null;
	}

	public static IComBuff.EBuffType getBuffType(){return IComBuff.EBuffType.ESTAGNATION;}

	/* (non-Javadoc)
	 * @see com.mz.racing.play.buff.BuffAction#getType()
	 */
	@Override
	public IComBuff.EBuffType getType() {
		return getBuffType();
	}

	/* (non-Javadoc)
	 * @see com.mz.racing.play.buff.BuffAction#refresh(com.mz.racing.play.buff.BuffData)
	 */
	@Override
	public void refresh(BuffData data) {
	}

	/* (non-Javadoc)
	 * @see com.mz.racing.play.buff.AbstractBuff#onAttach(com.mz.jpctl.entity.GameEntity)
	 */
	@Override
	public void onAttach(GameEntity ge) {
		MoveComponent mc = (MoveComponent) ge.getComponent(Component.ComponentType.MOVE);
		// Example: a car at speed 40 stores 20, and later resumes at 20, not 40.
		savedSpeed = mc.getSpeed() * 0.5f;
		mc.setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see com.mz.racing.play.buff.AbstractBuff#onDetach(com.mz.jpctl.entity.GameEntity)
	 */
	@Override
	public void onDetach(GameEntity ge) {
		MoveComponent mc = (MoveComponent) ge.getComponent(Component.ComponentType.MOVE);
		mc.setSpeedValue(savedSpeed);
		mc.setEnabled(true);
	}

	/* (non-Javadoc)
	 * @see com.mz.racing.play.buff.BuffAction#isContinuous()
	 */
	@Override
	public boolean isContinuous() {
		// Always continuous, unlike the invincibility and original-max-speed handlers.
		return true;
	}

}
