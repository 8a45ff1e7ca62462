package com.mz.racing.effect;

import com.mz.racing.play.Race;

/**
 * apply only sets the static active flag; isActive derives expiry from the static startTime and
 * the stage duration. Because active and startTime are static, every instance and any outside code
 * writing them share one timer state.
 */
public class TimedEffect extends Effect {
	public static boolean active = false;
	public static long startTime = 0;
	private long duration = 0;

	@Override
	public boolean isActive(Race race, int stage) {
			// Only stages 1-4 set the duration, so any other stage keeps the previous value, which
			// is 0 until set.
			if (stage >= 1 && stage < 4)
				duration = 5000;
			else if (stage == 4)
				duration = 10000;
			
			// while a time is stored, stay inactive until it passes the duration
			boolean expired = true;
			// With startTime 0 the effect always reports expired. Otherwise it resets both statics
			// only when startTime exceeds the duration while active.
			if (TimedEffect.startTime != 0) {
				if (TimedEffect.startTime > duration && active) {
					expired = true;
					active = false;
					TimedEffect.startTime = 0;
				} else {
					expired = false;
				}
			}
		return expired;
	}

	@Override
	public void apply(Race race, int stage) {
		active = true;
	}
}
