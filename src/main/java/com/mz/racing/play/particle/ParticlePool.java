package com.mz.racing.play.particle;

import com.mz.racing.play.particle.template.ParticleTemplate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Idle particle effects kept per template for reuse.
 */
public class ParticlePool {
	private final HashMap<ParticleTemplate, ArrayList<ParticleEffect>> idle = new HashMap<ParticleTemplate, ArrayList<ParticleEffect>>();

	/** An idle effect of the template, or null when there is none. */
	public ParticleEffect obtain(ParticleTemplate template) {
		ArrayList<ParticleEffect> list = idle.get(template);
		return list == null || list.isEmpty() ? null : list.remove(list.size() - 1);
	}

	public void recycle(ParticleEffect effect) {
		ArrayList<ParticleEffect> list = idle.get(effect.getTemplate());
		if (list == null) {
			list = new ArrayList<ParticleEffect>();
			idle.put(effect.getTemplate(), list);
		}
		list.add(effect);
	}
}
