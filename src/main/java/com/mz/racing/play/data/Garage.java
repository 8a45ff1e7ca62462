/*
 * Holds the race setup data: an array of Setting entries that RaceSession.computeMultiplier scans,
 * and an array of PartSet groups whose Part objects carry the values read from the rule file.
 * createSession ties these together. It builds a RaceSession that points back at this garage,
 * takes the first PartSet, wraps each of its parts in a session Slot, and refreshes the slots so
 * they copy each part's level, timestamp and visibility. setPartSets must be given a non-empty
 * array first, and setSettings must be called before the session computes a multiplier.
 */
package com.mz.racing.play.data;

import com.mz.jpctl.math.MathUtil;

public class Garage {
    /**
     * One distance rule for computeMultiplier. enabled decides whether it serves distances of zero
     * or more, or negative ones. index is the distance that must be passed, count is the distance
     * per step, and multiplier is the factor applied per step.
     */
    public class Setting {
        protected int threshold;
        protected int index;
        protected int count;
        protected float multiplier;
        protected boolean enabled;
        public void copyAttribute(int i) {
            threshold =i;
        }
        public int getIndex() {
            return index;
        }
        /**
         * Stores its argument as count, the step divisor in computeMultiplier; a count of 0 turns
         * the rule off.
         */
        public void getName(int i) {
            this.count = i;
        }
        public int getCount() {
            return count;
        }

        public float getMultiplier() {
            return multiplier;
        }

        public void setEnabled(boolean b) {
            enabled = b;
        }
        /**
         * Returns enabled: computeMultiplier takes a true value for distances of zero or more and
         * a false value for negative ones.
         */
        public boolean getAttributes() {
            return enabled;
        }
        public void setMultiplier(float f) {
            this.multiplier = f;
        }
        /**
         * Stores its argument as index, the distance that must be exceeded before any multiplier
         * applies.
         */
        public void getOptions(int i) {
            index = i;
        }
    }
    /**
     * Group of parts that a session takes its slots from. Part and its subclasses are inner
     * classes, so each one must be created through a PartSet instance.
     */
    public class PartSet {
        protected Part[] parts;
        public void setParts(Part[] parts) {
            this.parts = parts;
        }
        /**
         * Base part whose levels and times start at -1, scale at 1 and visible at true until a
         * setter changes them.
         */
        public class Part {
            protected float scale = 1.0f;
            protected int minLevel = -1;
            protected int maxLevel = -1;
            protected long startTime = -1;
            protected long endTime = -1;
            protected String title;
            protected String subtitle;
            protected int level;
            protected boolean visible = true;
            protected boolean locked = false;
            protected boolean selected = false;
            protected long timestamp;
            protected int priority;
            
            public String getSubtitle() {
                return subtitle;
            }
            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }
            public String getTitle() {
                return title;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public int getPriority() {
                return priority;
            }
            public void setPriority(int i) {
                this.priority = i;
            }
            /**
             * Each subclass returns its own constant here, and RaceSession.Slot.getType passes
             * this value through unchanged.
             */
            public int getType() {
                return -1;
            }
            public int getMinLevel() {
                return minLevel;
            }
            public long getEndTime() {
                return endTime;
            }
            public void setEndTime(long l) {
                endTime = l;
            }
            public long getStartTime() {
                return startTime;
            }
            public void setStartTime(long l) {
                startTime = l;
            }
            public int getMaxLevel() {
                return maxLevel;
            }
            public void setMaxLevel(int i) {
                maxLevel = i;
            }
            public boolean isVisible() {
                return visible;
            }
            public void setVisible(boolean b) {
                this.visible = b;
            }
            public boolean isLocked() {
                return locked;
            }
            public void setLocked(boolean b) {
                this.locked = b;
            }
            public void setLevel(int i) {
                this.level = i;
            }
            public int getLevel() {
                return level;
            }
            public void setTimestamp(long l) {
                timestamp = l;
            }
            public long getTimestamp() {
                return timestamp;
            }
            public void setScale(float f) {
                this.scale = f;
            }
            public float getScale() {
                return scale;
            }
            // The rule file's attributes, stored in the fields the AI rules read.
            protected boolean unlimited;
            /**
             * The rule-file setters call the overridable setters rather than writing fields
             * directly, so a subclass that keeps its own copy of a value still receives it.
             */
            public void setCarry(int carry) {
                setLevel(carry);
            }
            public void setCooldown(long cooldown) {
                setTimestamp(cooldown);
            }
            public void setUnlimit(boolean unlimit) {
                unlimited = unlimit;
            }
            public void setAttackInRange(boolean attackInRange) {
                setLocked(attackInRange);
            }
            public void setBehindRanking(int ranking) {
                setMaxLevel(ranking);
            }
            /**
             * This and setAheadTime both write the start time, so whichever runs later decides
             * what getStartTime returns.
             */
            public void setBehindTime(long time) {
                setStartTime(time);
            }
            public void setDescription(String desc) {
                setTitle(desc);
            }
            public void setFlag(String flag) {
                setSubtitle(flag);
            }
            /**
             * Writes the same time to both the start time and the end time.
             */
            public void setAheadTime(long time) {
                setStartTime(time);
                setEndTime(time);
            }
            public void setPercent(float percent) {
                setScale(percent);
            }
            /**
             * Reads scale, which setPercent writes and which starts at 1.
             */
            public float getMultiplier() {
                return getScale();
            }
        }
        /**
         * Keeps its start time in startTime2. setStartTime, getStartTime, setBehindTime and
         * setAheadTime all use that field, so the inherited startTime stays -1.
         */
        public class TimedPart extends Part {
            protected int value;
            protected long startTime2;

            public void setValue(int i) {
                value = i;
            }

            @Override
            public void setStartTime(long l) {
                startTime2 = l;
            }

            @Override
            public long getStartTime() {
                return startTime2;
            }
            @Override
            public int getType() {
                return 5;
            }

        }

        public class EnginePart extends Part {
            @Override
            public int getType() {
                return 42;
            }

        }
    
        /**
         * Keeps title, subtitle and priority in its own fields, so setDescription, setFlag and the
         * priority pair read and write title2, subtitle2 and priority2.
         */
        public class LabelPart extends Part {
            protected String subtitle2;

            protected String title2;
            @Override
            public String getSubtitle() {
                return subtitle2;
            }
            @Override
            public void setSubtitle(String subtitle) {
                this.subtitle2 = subtitle;
            }
            @Override
            public String getTitle() {
                return title2;
            }
            @Override
            public void setTitle(String title) {
                this.title2 = title;
            }
            @Override
            public int getType() {
                return 11;
            }
            @Override
            public void setPriority(int i) {
                priority2 = i;
            }
            @Override
            public int getPriority() {
                return priority2;
            }
            protected int priority2;
        }
        public class BodyPart extends Part {

            @Override
            public int getType() {
                return 3;
            }
        }
        /**
         * Stores priority in count rather than in the inherited priority field.
         */
        public class CounterPart extends Part {
            protected int count;
            @Override
            public void setPriority(int i) {
                this.count = i;
            }
            @Override
            public int getPriority() {
                return count;
            }
            @Override
            public int getType() {
                return 2;
            }
            
        }
        public class BrakePart extends Part {

            @Override
            public int getType() {
                return 40;
            }
        }
        public class TirePart extends Part {

            @Override
            public int getType() {
                return 22;
            }
        }
        /**
         * Stores priority in priority3 rather than in the inherited priority field.
         */
        public class SpeedPart extends Part {
            protected int priority3;
            protected int speed;
            public int getSpeed() {
                return speed;
            }
            @Override
            public void setPriority(int i) {
                priority3 = i;
            }
            @Override
            public int getPriority() {
                return priority3;
            }
            @Override
            public int getType() {
                return 4;
            }
        }
        public PartSet() {
        }
        public Part[] getParts() {
            return parts;
        }
        
    }
    protected Setting[] settings;
    protected PartSet[] partSets;
    public Garage() {
        
    }
    public void setSettings(Setting[] setting) {
        this.settings = setting;
    }
    public Setting[] getSettings() {
       return settings;
    }
    public void setPartSets(PartSet[] partSets) {
        this.partSets = partSets;
    }
    /**
     * Random.nextInt needs a positive bound, so partSets must hold at least one set when this
     * runs.
     */
    public RaceSession createSession() {
        RaceSession session = new RaceSession();
        // The session keeps this garage so that computeMultiplier can read the settings.
        session.setGarage(this);
        
        // draws from the shared random generator; the first part set is always used
        MathUtil.random.nextInt(partSets.length);
        if (partSets.length > 0) {
            session.setPartSet(partSets[0]);
        }
        // Creates one Slot per part of the chosen set; slots are inner objects of the session, so
        // each is made with session.new.
        RaceSession.Slot[] slots = new RaceSession.Slot[session.getPartSet().getParts().length];
        for(int i=0; i < slots.length; i++) {
            slots[i] = session.new Slot();
            slots[i].setPart(session.getPartSet().getParts()[i]);
        }
        session.setSlots(slots);
        // Copies each part's level, timestamp and visibility into its slot; before this, every
        // slot sits at level 0 with no time left and active.
        session.refresh();
        return session;
    }

}
