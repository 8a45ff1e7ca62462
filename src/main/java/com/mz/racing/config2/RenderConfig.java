package com.mz.racing.config2;

import com.mz.jpctl.config.GameConfig;

/**
 * The race's engine settings: the GameConfig defaults.
 */
public class RenderConfig extends GameConfig {
}
