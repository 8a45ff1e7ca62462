package com.mz.jpctl.level;

/**
 * A level a race enters; scenes are level data.
 */
public abstract class LevelData extends LevelContext {
}
