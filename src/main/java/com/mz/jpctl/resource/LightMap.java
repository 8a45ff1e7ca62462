package com.mz.jpctl.resource;

/** The ground region (x, y, width, height) the track's light map covers. */
public class LightMap {
	public static float x, y, width, height;

	public static void setRegion(float x, float y, float w, float h) {
		LightMap.x = x;
		LightMap.y = y;
		LightMap.width = w;
		LightMap.height = h;
	}
}
