/*
 * Holds only the BuffType enum, a named list of buff kinds.
 */
package com.mz.racing.play.buff;

public abstract class Buff{
	
	public enum BuffType
	{
		SPEED, WAIT, DEFENSE, BIGITEM, LIMITSPEED, EXTRA_SPEED, 
				  CRAZY, FAIR, ANGRY, COOL, GREED
	}
};
