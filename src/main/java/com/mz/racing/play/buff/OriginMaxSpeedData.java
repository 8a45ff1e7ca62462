/*
 * Holds a speed for the original-max-speed buff; a positive speed makes the data enabled, and any
 * other value makes it limited.
 */
package com.mz.racing.play.buff;

public class OriginMaxSpeedData extends BuffData {

    protected float speed;

    public OriginMaxSpeedData(int key, long startTime, float speed) {
        super(IComBuff.EBuffType.EORIGINMAXSPEED, key, startTime);

        this.speed = speed;
        this.enabled = (this.speed > 0.0f);
        this.limited = !this.enabled;
        this.flags = 2;
    }

    public float getSpeed() {
        return speed;
    }
}
