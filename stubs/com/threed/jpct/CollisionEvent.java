// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

public class CollisionEvent {
	private final SimpleVector contact;
	private final int[] polygonIds;

	public CollisionEvent(SimpleVector contact, int[] polygonIds) {
		this.contact = contact;
		this.polygonIds = polygonIds;
	}

	public SimpleVector getFirstContact() {
		return contact;
	}

	public int[] getPolygonIDs() {
		return polygonIds;
	}
}
