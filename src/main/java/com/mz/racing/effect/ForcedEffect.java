package com.mz.racing.effect;

import com.mz.racing.play.Race;

public class ForcedEffect extends Effect {

	private boolean forced = false;
	
	/**
	 * Once forced is true, isActive returns true for every stage, not just stage 6.
	 */
	public void setForced(boolean forced){
		this.forced = forced;
	}
	
	@Override
	public void apply(Race race, int stage){
		super.apply(race, stage);
	}
	
	@Override
	public boolean isActive(Race race, int stage){
		// stage 6 is always active, other stages only when forced
		return forced || stage == 6;
	}
}
