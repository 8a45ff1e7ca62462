/*
 * Per-session race setup. It keeps a copy of the race descriptor's cup index, race index, mode and
 * mulitType, plus the race type, a dirty marker and whether the intro has started. getMissionText
 * asks the current level's task for its description.
 */
package com.mz.racing.play.data;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.task.RaceTask;

public class RaceSetup {
	
	private RaceDescriptor descriptor;
	
    private boolean dirty = false;

	private Race.RaceType raceType;
	
	RaceSetup(RaceDescriptor raceDescriptor) {
		// Copying into a new descriptor keeps later changes to the caller's object out of this
		// setup. Fields other than these four keep the values RaceDescriptor's constructor gives
		// them.
		descriptor = new RaceDescriptor();
		descriptor.cupIndex = raceDescriptor.cupIndex;
		descriptor.raceIndex = raceDescriptor.raceIndex;
		descriptor.mode = raceDescriptor.mode;
        descriptor.mulitType = raceDescriptor.mulitType;
	}

	public RaceDescriptor getDescriptor() {
		return descriptor;
	}
	
	public Race.RaceType getRaceType() {
		return raceType;
	}
	
	public void setRaceType(Race.RaceType raceType) {
		this.raceType = raceType;
	}

    public void setDirty(boolean dirty){
        this.dirty = dirty;
    }

    public boolean isDirty(){
        return dirty;
    }

    private boolean introStarted;

    /** The camera stays where the race set it instead of following the player. */
    public boolean isFixedView() {
        return false;
    }

    public boolean isIntroStarted() {
        return introStarted;
    }

    public void setIntroStarted(boolean introStarted) {
        this.introStarted = introStarted;
    }

    /** What the level's task asks, or "" when it has none. */
    public String getMissionText() {
        RaceTask task = GameInterface.getInstance().getCurrentLevelConfig().getTask();
        return task == null ? "" : task.getDescription();
    }
}
