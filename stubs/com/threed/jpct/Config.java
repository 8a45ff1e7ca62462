// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

/** Engine settings; n is the far plane, the flags are set and read by the game. */
public class Config {
	public static float n = 1000f;
	public static boolean T, x, O, ag;
}
