/*
 * Data for the stagnation buff; its enabled and limited answers are fixed as false and true,
 * whatever the inherited fields hold.
 */
package com.mz.racing.play.buff;

public class StagnationData extends BuffData {
	public StagnationData(int key, long startTime){
		super(IComBuff.EBuffType.ESTAGNATION, key, startTime);
	}
	
	/* (non-Javadoc)
	 * @see com.mz.racing.play.buff.BuffData#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.mz.racing.play.buff.BuffData#isLimited()
	 */
	@Override
	public boolean isLimited() {
		return true;
	}
}
