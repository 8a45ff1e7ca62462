package com.mz.racing.play.data;

import com.mz.racing.play.Race;

public class RaceSetup {
	
	private RaceDescriptor descriptor;
	
    private boolean dirty = false;

	private Race.RaceType raceType;
	
	/**
	 * Copies only the four descriptor fields shown, so later changes to the source descriptor are
	 * not seen. raceType stays null until setRaceType is called.
	 */
	RaceSetup(RaceDescriptor raceDescriptor) {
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
}
