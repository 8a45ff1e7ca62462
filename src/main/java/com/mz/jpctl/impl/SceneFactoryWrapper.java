package com.mz.jpctl.impl;

import com.mz.jpctl.components.GameComponentBundle;
import com.mz.jpctl.components.SceneFactory;

/**
 * The standard bundle around a game activity's scene factory.
 */
public class SceneFactoryWrapper extends GameComponentBundle {
	public SceneFactoryWrapper(SceneFactory factory) {
		super(factory);
	}
}
