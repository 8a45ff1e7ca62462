package com.mz.jpctl.resource;

/** The hit flash of the gold-race cars, one effect per car. */
public class GoldAiHittedEffect extends BossHitedEffect {

	public GoldAiHittedEffect(Res.SHADER_TYPE type) {
		super(type);
	}
}
