/*
 * Holds a boost asset's effect numbers (speed, duration and strength) and, through apply, marks
 * the boost's two resources in use with the shared ResourceManager.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourceManager;

public class Boost extends Asset {

    private float speed; //加速度
    private float duration; //持续时间
    private float strength; //强度

    /**
     * Leaves strength at its default 0, so getStrength and getHp both return 0 for boosts built
     * this way.
     */
    public Boost(String id, String name, String key, float factor, float time) {
        super(id, name, key);
        this.speed = factor;
        this.duration = time;
    }
    
    public Boost(String id, String name, String key, float factor, float time, float strength) {
        super(id, name, key);
        speed = factor;
        duration = time;
        this.strength = strength;
    }

    public float getStrength() {
        return strength;
    }

    /**
     * 加速效应的大小
     */
    public float getSpeed() {
        return speed;
    }

    public float getDuration() {
        return duration;
    }

    /** The config's "speed" attribute, which the constructors store as duration. */
    public float getMaxSpeed() {
        return duration;
    }

    /** The config's "hp" attribute, which the constructor stores as strength. */
    public float getHp() {
        return strength;
    }
    
    /**
     * Does nothing for a null boost; otherwise marks the primary resource with 2 and the secondary
     * with 1 on the singleton ResourceManager.
     */
    public static void apply(Boost boost) {
        if (boost != null) {
            ResourceManager rm = ResourceManager.getInstance();
            rm.markInUse(boost.getPrimaryResource(), 2);
            rm.markInUse(boost.getSecondaryResource(), 1);
        }
    }
}
