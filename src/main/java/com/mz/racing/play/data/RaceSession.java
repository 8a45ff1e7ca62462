/*
 * Holds the per-race state built by Garage.createSession: one Slot per part of the chosen PartSet,
 * plus a link back to the garage for its settings. refresh copies each part's level, timestamp and
 * visibility into its slot, and advance counts the slots' time down each frame. computeMultiplier
 * turns a distance into a multiplier using the garage's settings.
 */
package com.mz.racing.play.data;

import com.mz.racing.play.data.Garage.PartSet;
import com.mz.racing.play.data.Garage.PartSet.Part;
import com.mz.racing.play.data.Garage.Setting;

public class RaceSession {
    public class Slot {
        protected Part part;
        protected int level;
        protected long timeLeft;
        protected boolean active = true;
        public void setPart(Part part) {
            this.part = part;
        }
        public Part getPart() {
            return part;
        }
        public int getType() {
            return part.getType();
        }
        /**
         * A slot is ready once its time has run out and it either has a level above 0 or is
         * active.
         */
        public boolean isReady() {
            return (level > 0 || active) && timeLeft <= 0;
        }
        public void refresh() {
           level = part.getLevel();
            timeLeft = part.getTimestamp();
            active = part.isVisible();
        }
        /**
         * Counts down by the elapsed time and stops at 0: with 100 left, a tick of 250 gives 0,
         * not -150.
         */
        public void tick(long l) {
            timeLeft = Math.max(0, timeLeft - l);
        }
    }
    protected PartSet partSet;
    protected Slot[] slots;
    protected Garage garage;
    public RaceSession() {
        
    }
    public void setGarage(Garage garage) {
       this.garage = garage;
    }
    public void setPartSet(PartSet partSet) {
        this.partSet = partSet;
    }
    public PartSet getPartSet() {
        return partSet;
    }
    public void setSlots(Slot[] slots) {
        this.slots = slots;
    }
    public Slot[] getSlots() {
        return slots;
    }
    /**
     * Null entries in slots are skipped here and in refresh.
     */
    public void advance(long frameDelta) {
        for(int i=0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].tick(frameDelta);
            }
        }
    }
    public void refresh() {
        for (int i=0; i < slots.length; i++) {
            if (slots[i] != null) {
                slots[i].refresh();
            }
        }
    }
    /**
     * Takes the last setting whose enabled flag matches the distance's sign: enabled for distances
     * of 0 or more, disabled for negative ones. If count is not 0 and |distance| is above index,
     * the step is (|distance| - index) / count + 1 in integer math, kept between 0 and 8. The
     * result is multiplier raised to that step; every other case returns 1. Example: index 10,
     * count 5, multiplier 1.1 and distance 23 give a step of 13 / 5 + 1 = 3, so the result is
     * 1.1^3 = 1.331.
     */
    public float computeMultiplier(int distance) {
        Setting setting = null;
        for (int i =0; i < garage.getSettings().length; i++) {
           if (distance >= 0 && garage.getSettings()[i].getAttributes()) {
               setting = garage.getSettings()[i];
           } else if (distance < 0 && ! garage.getSettings()[i].getAttributes()) {
               setting = garage.getSettings()[i];
           }
       }
       if (setting != null && setting.getCount() != 0) {
           int step = Math.abs(distance);
           if (Math.abs(distance) > setting.getIndex()) {
               step = (step - setting.getIndex()) / setting.getCount() + 1;
               step = Math.max(0, Math.min(8, step));
               return (float) Math.pow(setting.getMultiplier(), step);
           }
       }
       return 1f;
    }
}
