// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

/** A line through points; drawn by nobody, keeps its state. */
public class Polyline {
	private final SimpleVector[] points;
	private final RGBColor color;
	private boolean visible = true;
	private float width = 1f, percentage = 1f;

	public Polyline(SimpleVector[] points, RGBColor color) {
		this.points = points;
		this.color = color;
	}

	/** setVisible / setWidth / setPercentage */
	public void a(boolean v) {
		visible = v;
	}

	public void a(float w) {
		width = w;
	}

	public void b(float p) {
		percentage = p;
	}
}
