/*
 * Carries an extra-speed buff's start and end bonus values; a positive start value marks the data
 * enabled, and any other value marks it limited instead.
 */
package com.mz.racing.play.buff;

public class ExtraSpeedBuffData extends BuffData {
    public float startValue;
    public float endValue = 0f;

    public ExtraSpeedBuffData(int key, long startTime, float startValue, float endValue) {
        super(IComBuff.EBuffType.EEXTRA_SPEED, key, startTime);
        
        this.startValue = startValue;
        this.endValue = endValue;
        
        this.enabled = (this.startValue > 0.0f);
        this.limited = !this.enabled;
        
        this.flags = 2;
    }
}
