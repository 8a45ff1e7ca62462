/*
 * Plain data component of effect playback and display fields, with no behaviour beyond reporting
 * the EFFECT type.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

public class EffectComponent extends Component {
	public int frameIndex;
	public float duration;
	public float offsetX, offsetY; 
	public float speed;
	public float alpha;
	public boolean visible;
	public boolean active;
	public boolean finished;
	public boolean looping;
	public int loopCount;
	public int startFrame;
	public int repeatCount;
	public boolean paused;
	public int currentIndex;
	public boolean reversed;
	public boolean hidden;
	public int priority;
	// Flags items and bosses set on the entity's effects.
	public int effectType;
	public int state;
	public boolean hitEffect;
	public boolean cobwebActive;
	public float cobwebScale, cobwebRange;
	
	{
		frameIndex = 0;
		loopCount = 0;
		duration = 500.0f;
		startFrame = 0;
		repeatCount = 0;
		currentIndex = 0;
		speed = 1.0f;
		priority = 1;
	}

    @Override
    public ComponentType getType() {
        return ComponentType.EFFECT;
    }
}
