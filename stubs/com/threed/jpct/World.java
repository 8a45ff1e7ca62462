// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Holds the objects, polylines, camera, ambient light and fog settings it is given, and sets each
 * added object's world to itself.
 */
public class World {
	private static Thread defaultThread;
	final List<Object3D> objects = new ArrayList<Object3D>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private Camera camera = new Camera();
	private int ambientR, ambientG, ambientB;
	private int fogging;
	private float fogStart, fogDistance;
	private float[] fog;

	/** setDefaultThread */
	public static void a(Thread t) {
		defaultThread = t;
	}

	public Camera c() {
		return camera;
	}

	public void setCameraTo(Camera camera) {
		this.camera = camera;
	}

	public void addObject(Object3D o) {
		objects.add(o);
		o.world = this;
	}

	public void b(Object3D o) {
		addObject(o);
	}

	public void a(Object3D o) {
		removeObject(o);
	}

	public void removeObject(Object3D o) {
		objects.remove(o);
		if (o.world == this) {
			o.world = null;
		}
	}

	/** addPolyline / removePolyline */
	public void b(Polyline p) {
		polylines.add(p);
	}

	public void a(Polyline p) {
		polylines.remove(p);
	}

	/** setAmbientLight */
	public void a(int r, int g, int b) {
		ambientR = r;
		ambientG = g;
		ambientB = b;
	}

	/** setAmbientLight */
	public void a(RGBColor c) {
		a(c.getRed(), c.getGreen(), c.getBlue());
	}

	/** getAmbientLight: {r, g, b} */
	public int[] k() {
		return new int[] { ambientR, ambientG, ambientB };
	}

	/** setFogging (1 = on) */
	public void a(int mode) {
		fogging = mode;
	}

	/** setFogParameters */
	public void a(float start, float distance, float red, float green, float blue) {
		fogStart = start;
		fogDistance = distance;
		fog = new float[] { red, green, blue };
	}

	/** nothing is built, rendered or drawn here */
	public void buildAllObjects() {
	}

	/**
	 * Draws nothing in this stub, unlike jPCT, which renders the world's objects into the frame
	 * buffer.
	 */
	public void renderScene(FrameBuffer fb) {
	}

	public void draw(FrameBuffer fb) {
	}

	public void dispose() {
		objects.clear();
		polylines.clear();
	}

	/** getSize / getObjects */
	public int b() {
		return objects.size();
	}

	public Enumeration<Object3D> g() {
		return Collections.enumeration(new ArrayList<Object3D>(objects));
	}
}
