/*
 * Keeps the particle effect templates loaded from the "particle" asset folder and runs the active
 * effects. Templates are read once in the singleton's constructor, and each one pre-fills the pool
 * with its pool size of effects. Spawn calls take a pooled effect or build a new one and add it to
 * the active list. update recycles finished effects back into the pool. init must run before
 * getInstance returns anything.
 */
package com.mz.racing.play;

import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.play.particle.ParticlePool;
import com.mz.racing.play.particle.template.ParticleTemplate;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParticleManager extends RaceSystem {

	private Map<String, String> particleFiles = new HashMap<String, String>();
	private Race race;
	private ParticlePool particlePool = new ParticlePool();
	private ArrayList<ParticleEffect> activeParticles = null;
	public final boolean enabled = true;
	private static ParticleManager instance = null;
	/** Half a car's width: where side hits are spawned. */
	private static final float HIT_SIDE_OFFSET = 10f;
	
	/**
	 * 
	 *  粒子模板.<br/>
	 */
	Map<String, ParticleTemplate> effectTemplates = new HashMap<String, ParticleTemplate>();
	
	private ParticleManager(Race race) {
		super(race.getGameContext());
		this.race = race;
		
		activeParticles = new ArrayList<ParticleEffect>();
		
		try {
			// Each asset file becomes a template keyed by its name without the extension, so
			// "smoke.xml" maps "smoke" to "particle/smoke.xml". A file name without a dot makes
			// substring(0, -1) throw, and this catch does not handle that exception. Files that
			// share a base name keep the last one listed.
			String[] list = this.race.getGameContext().getAndroidContext().getAssets().list("particle");
			
			for (String fileName : list) {
				String key = fileName.substring(0, fileName.lastIndexOf("."));
				particleFiles.put(key, "particle/" + fileName);
			}
			
		} catch (IOException e) {
		}
		
		// An I/O error above leaves particleFiles empty, so no templates are loaded.
		if (particleFiles.size() > 0) {
			for (Map.Entry<String, String> entry: particleFiles.entrySet()) {
				loadTemplate(entry.getKey(), entry.getValue());
			}
		}
	}
	
	/**
	 * 单例对象初始化.<br/>
	 */
	public static void init(Race race)
	{
		// Later calls keep the first instance and ignore their race argument until onDestroy
		// clears it.
		if (instance == null)
			instance = new ParticleManager(race);
	}
	
	/**
	 * 单例引用.<br/>
	 */
	public static ParticleManager getInstance()
	{
        // Null before init and after onDestroy.
        return instance;
    }
	
	/**
	 * 产生粒子.<br/>
	 */
	public ParticleEffect spawn(Object3D parent, String particle)
	{
		return spawn(0, parent, particle);
	}
	
	/**
	 * 产生粒子.<br/>
	 */
	public ParticleEffect spawn(int layers, Object3D parent, String particle)
	{
		ParticleEffect effect = null;
		
		// An unknown template name returns null and adds nothing to the active list.
		if (effectTemplates.containsKey(particle))
		{
			ParticleTemplate pt = effectTemplates.get(particle);
			effect = particlePool.obtain(pt);
			if (effect != null)
			{
				effect.restart();
				effect.setParent(parent);
				effect.setLayers(layers);
			}
			
			// When the pool has nothing for this template, a new effect is built.
			if (effect == null) 
				effect = new ParticleEffect(race, parent, pt, layers);
			
			activeParticles.add(effect);
		}
		
		return effect;
	}

	public ParticleEffect addParticle(Object3D parent, String particle)
	{
		return spawn(parent, particle);
	}

	public ParticleEffect createEffect(Object3D parent, String particle)
	{
		return spawn(parent, particle);
	}

	/**
	 * Spawns on the given side of the parent: +1 right, -1 left, HIT_SIDE_OFFSET units out.
	 */
	public ParticleEffect spawnOriented(int side, Object3D parent, String particle)
	{
		ParticleEffect effect = spawn(parent, particle);
		if (effect != null)
			effect.setOffset(new SimpleVector(side * HIT_SIDE_OFFSET, 0f, 0f));
		return effect;
	}

	public ParticleEffect spawnWithOrientation(int side, Object3D parent, String particle)
	{
		return spawnOriented(side, parent, particle);
	}

	/**
	 * 产生粒子, 并指定父粒子.<br/>
	 */
	public ParticleEffect spawnLayered(int layers, Object3D parent, String particle, int parentParticle)
	{
		ParticleEffect effect = null;
		
		if (effectTemplates.containsKey(particle))
		{
			ParticleTemplate pt = effectTemplates.get(particle);
			effect = particlePool.obtain(pt);
			if (effect != null)
			{
				effect.restart();
				effect.setParent(parent);
				effect.setParentParticle(parentParticle);
				effect.setLayers(layers);
			}
			
			if (effect == null) 
				effect = new ParticleEffect(race, parent, pt, layers, parentParticle);

			activeParticles.add(effect);
		}
		
		return effect;
	}
	
	@Override
	public void update(long dt) {
		// Removing at index i shifts the next effect down into slot i, so i-- makes the loop visit
		// it.
		for (int i = 0; i < activeParticles.size(); i++) {
			ParticleEffect effect = activeParticles.get(i);
			if (effect.isFinished()) {
				particlePool.recycle(effect);
				activeParticles.remove(i);
				i--;
			}
			else
				effect.update(dt);
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Runs in every race state, not only START and PRESTART as in RaceSystem.
		return true;
	}

	@Override
	public void onDestroy() {
		instance = null;
		particlePool = null;
		activeParticles = null;
		
		super.onDestroy();
	}
	
	@Override
	protected void onFinishing() {

		// Active effects are stopped and dropped here without going back to the pool, unlike
		// reset, which recycles them.
		for (int i = 0; i < activeParticles.size(); i++) {
			activeParticles.get(i).stop();
		}
		activeParticles.clear();

		super.onFinishing();
	}
	
	/**
	 * 载入实列模板.<br/>
	 */
	private void loadTemplate(String name, String fileName)
	{
		ParticleTemplate particle = new ParticleTemplate();
		particle.setName(name);

		particle.load(fileName, this.race);

		effectTemplates.put(name, particle);
		
		// Pre-fills the pool with getPoolSize effects that have no parent, so early spawns can
		// reuse them.
		for (int i = 0; i < particle.getPoolSize(); i++) {
			particlePool.recycle(new ParticleEffect(race, null, particle));
		}
	}

	@Override
	public void reset() {
		super.reset();
		
		// Each active effect is stopped and returned to the pool until the list is empty.
		while (activeParticles.size() > 0) {
			ParticleEffect effect = activeParticles.get(0);
			effect.stop();
			particlePool.recycle(effect);
			activeParticles.remove(0);
		}
	}
}
