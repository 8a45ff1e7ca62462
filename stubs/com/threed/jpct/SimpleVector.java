// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

/**
 * Mutable three-float vector in which each letter-named method forwards to, or repeats, a named
 * one, so either spelling gives the same result.
 */
public class SimpleVector {
	public static final SimpleVector ORIGIN = new SimpleVector();

	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public static SimpleVector create(SimpleVector v) {
		return new SimpleVector(v);
	}

	public static SimpleVector a() {
		return create();
	}

	public static SimpleVector a(float x, float y, float z) {
		return create(x, y, z);
	}

	public static SimpleVector a(SimpleVector v) {
		return create(v);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void b(float x, float y, float z) {
		set(x, y, z);
	}

	public void b(SimpleVector v) {
		set(v);
	}

	/** add */
	public void l(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	/** sub */
	public void m(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	/** scalarMul */
	public void c(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	/** length */
	public float c() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** normalize into out (out may be this); a zero vector stays zero */
	public SimpleVector d(SimpleVector out) {
		float l = c();
		if (l == 0) {
			out.set(x, y, z);
		} else {
			out.set(x / l, y / l, z / l);
		}
		return out;
	}

	/** calcDot */
	public float f(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	/** calcSub */
	public SimpleVector g(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	/** distance */
	public float h(SimpleVector v) {
		return g(v).c();
	}

	/** calcCross */
	public SimpleVector e(SimpleVector v) {
		return a(v, new SimpleVector());
	}

	/** calcCross into out */
	public SimpleVector a(SimpleVector v, SimpleVector out) {
		out.set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
		return out;
	}

	/** calcAngle in radians */
	public float j(SimpleVector v) {
		float l = c() * v.c();
		if (l == 0) {
			return 0;
		}
		return (float) Math.acos(Math.max(-1f, Math.min(1f, f(v) / l)));
	}

	/** calcAngleFast */
	public float k(SimpleVector v) {
		// Returns the exact angle from calcAngle in this stub, whereas jPCT's calcAngleFast trades
		// accuracy for speed.
		return j(v);
	}

	/** rotate by the 3x3 part of m (row vector times matrix) */
	public void a(Matrix m) {
		float[][] a = m.mat;
		set(x * a[0][0] + y * a[1][0] + z * a[2][0], x * a[0][1] + y * a[1][1] + z * a[2][1],
				x * a[0][2] + y * a[1][2] + z * a[2][2]);
	}

	/** rotateY */
	public void b(float angle) {
		Matrix m = new Matrix();
		m.c(angle);
		a(m);
	}

	public boolean equals(SimpleVector v) {
		return v != null && x == v.x && y == v.y && z == v.z;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
