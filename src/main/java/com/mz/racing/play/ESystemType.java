package com.mz.racing.play;

/**
 * Keys under which SystemManager finds a race system.
 */
public enum ESystemType {
	ENONE, EPlayerMovement, EControllSystem, EItemSystem, ETaskSystem
}
