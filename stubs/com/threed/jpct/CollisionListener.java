// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

public interface CollisionListener {
	void collision(CollisionEvent e);

	boolean requiresPolygonIDs();
}
