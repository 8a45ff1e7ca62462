package com.mz.jpctl.resource;

import java.util.EnumMap;

/**
 * Makes the shader effects. A shared effect is made once per type; an unshared one is new on each
 * call, so its uniforms belong to one user.
 */
public class ShaderEffectManager {
	private static ShaderEffectManager instance;
	private EnumMap<Res.SHADER_TYPE, ShaderEffect> shared = new EnumMap<Res.SHADER_TYPE, ShaderEffect>(Res.SHADER_TYPE.class);

	public static ShaderEffectManager getInstance() {
		if (instance == null) {
			instance = new ShaderEffectManager();
		}
		return instance;
	}

	public ShaderEffect obtainEffect(Res.SHADER_TYPE type, boolean isShared) {
		if (!isShared) {
			return create(type);
		}
		ShaderEffect effect = shared.get(type);
		if (effect == null) {
			effect = create(type);
			shared.put(type, effect);
		}
		return effect;
	}

	/** Forgets the shared effects; they are made again on the next obtainEffect. */
	public void release() {
		shared.clear();
	}

	private static ShaderEffect create(Res.SHADER_TYPE type) {
		switch (type) {
		case PLAYER:
			return new PlayerEffect(type);
		case NITROGEN:
			return new NitrogenEffect(type);
		case BOSS_HITED:
			return new BossHitedEffect(type);
		case BOSS_LASER:
			return new BossLaserEffect(type);
		case BOSS_WARNING:
			return new BossWarningEffect(type);
		case GOLD_AI_HITTED:
			return new GoldAiHittedEffect(type);
		default:
			return new ShaderEffect(type);
		}
	}
}
