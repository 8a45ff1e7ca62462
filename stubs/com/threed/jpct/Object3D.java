// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/**
 * An object with a box mesh, rotation/translation/origin/pivot/scale and parents. The world
 * transformation is (rotation and scale about the pivot, then translation + origin) times the
 * first parent's world transformation.
 */
public class Object3D {
	/** Both render slots hold the object's one rotation matrix. */
	public static class RotationBuffer {
		public final Matrix[] a;

		RotationBuffer(Matrix m) {
			a = new Matrix[] { m, m };
		}

		public Matrix a(int index) {
			return a[index];
		}
	}

	private final Matrix rot = new Matrix();
	private Matrix trans = new Matrix();
	public final RotationBuffer rotationMatrix = new RotationBuffer(rot);
	private final SimpleVector origin = new SimpleVector(), pivot = new SimpleVector();
	private final Mesh mesh;
	private final List<Object3D> parents = new ArrayList<Object3D>();
	private final List<CollisionListener> listeners = new ArrayList<CollisionListener>();
	World world;
	private String name = "object";
	private String texture;
	private GLSLShader shader;
	private float scale = 1f;
	private boolean visible = true, culling = true, lighting = true, marked;
	private int transparency = -1, transparencyMode, collisionMode;

	public Object3D(Mesh mesh) {
		this.mesh = mesh;
	}

	/** cloneObject: shares the mesh, copies name, texture and transformations */
	public Object3D(Object3D src) {
		this(src.mesh);
		name = src.name;
		texture = src.texture;
		scale = src.scale;
		rot.d(src.rot);
		trans.d(src.trans);
		origin.set(src.origin);
		pivot.set(src.pivot);
	}

	public Mesh C() {
		return mesh;
	}

	/** setName / getName */
	public void a(String name) {
		this.name = name;
	}

	public String m() {
		return name;
	}

	public void b(String name) {
		setTexture(name);
	}

	public void setTexture(String name) {
		texture = name;
	}

	/** shareTextureData */
	public void h(Object3D other) {
		texture = other.texture;
	}

	public void setShader(GLSLShader shader) {
		this.shader = shader;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public void b(boolean visible) {
		setVisibility(visible);
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean g() {
		return visible;
	}

	/** setTransparency / getTransparency (-1 = opaque) */
	public void c(int transparency) {
		this.transparency = transparency;
	}

	public int p() {
		return transparency;
	}

	/** setTransparencyMode */
	public void d(int mode) {
		transparencyMode = mode;
	}

	/** setCulling */
	public void a(boolean culling) {
		this.culling = culling;
	}

	/** setLighting */
	public void d(boolean lighting) {
		this.lighting = lighting;
	}

	/** setCollisionMode: bit 1 = others collide with this object */
	public void a(int mode) {
		collisionMode = mode;
	}

	/** flag set by s(), cleared by t() around the race's collision checks */
	public void s() {
		marked = true;
	}

	public void t() {
		marked = false;
	}

	public void addCollisionListener(CollisionListener listener) {
		listeners.add(listener);
	}

	/** removeCollisionListener */
	public void b(CollisionListener listener) {
		listeners.remove(listener);
	}

	/** the world the object was added to, or null */
	public World Q() {
		return world;
	}

	// ---- parents

	/** addParent */
	public void f(Object3D parent) {
		parents.add(parent);
	}

	/** hasParent */
	public boolean b(Object3D parent) {
		return parents.contains(parent);
	}

	/** removes all parents */
	public void k() {
		parents.clear();
	}

	// ---- rotation

	public Matrix v() {
		return rot;
	}

	/** setRotationMatrix (copied into the object's matrix) */
	public void a(Matrix m) {
		rot.d(m);
	}

	/** clearRotation */
	public void y() {
		rot.a();
	}

	public void b(float angle) {
		rot.b(angle);
	}

	public void c(float angle) {
		rot.c(angle);
	}

	public void d(float angle) {
		rot.d(angle);
	}

	/** rotateAxis */
	public void a(SimpleVector axis, float angle) {
		rot.a(axis, angle);
	}

	/** setOrientation: z axis along dir, y axis along up */
	public void a(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.d(new SimpleVector());
		SimpleVector x = up.e(z).d(new SimpleVector());
		SimpleVector y = z.e(x);
		rot.a();
		rot.b(new float[] { x.x, x.y, x.z, 0, y.x, y.y, y.z, 0, z.x, z.y, z.z, 0, 0, 0, 0, 1 });
	}

	/** align: takes over the other object's rotation */
	public void g(Object3D other) {
		rot.d(other.rot);
	}

	/** getXAxis / getYAxis / getZAxis */
	public SimpleVector d(SimpleVector out) {
		return rot.b(out).d(out);
	}

	public SimpleVector e(SimpleVector out) {
		return rot.c(out).d(out);
	}

	public SimpleVector f(SimpleVector out) {
		return rot.d(out).d(out);
	}

	/** setRotationPivot */
	public void i(SimpleVector p) {
		pivot.set(p);
	}

	// ---- translation, origin, scale

	public Matrix w() {
		return trans;
	}

	/** setTranslationMatrix */
	public void b(Matrix m) {
		trans = m;
	}

	/** clearTranslation */
	public void A() {
		trans.a();
	}

	public void a(SimpleVector v) {
		trans.translate(v.x, v.y, v.z);
	}

	public void a(float x, float y, float z) {
		trans.translate(x, y, z);
	}

	/** getTranslation */
	public SimpleVector b(SimpleVector out) {
		return trans.a(out);
	}

	/** setOrigin / getOrigin */
	public void j(SimpleVector v) {
		origin.set(v);
	}

	public SimpleVector c(SimpleVector out) {
		out.set(origin);
		return out;
	}

	/** setScale / scale / getScale */
	public void f(float scale) {
		this.scale = scale;
	}

	public void e(float factor) {
		scale *= factor;
	}

	public float u() {
		return scale;
	}

	// ---- world space

	/** getWorldTransformation into m */
	public Matrix c(Matrix m) {
		m.a();
		m.translate(-pivot.x, -pivot.y, -pivot.z);
		Matrix r = rot.b();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				r.mat[i][j] *= scale;
			}
			r.mat[3][i] = 0;
		}
		m.a(r);
		m.translate(pivot.x + trans.mat[3][0] + origin.x, pivot.y + trans.mat[3][1] + origin.y,
				pivot.z + trans.mat[3][2] + origin.z);
		if (!parents.isEmpty()) {
			m.a(parents.get(0).c(new Matrix()));
		}
		return m;
	}

	/** getCenter: the mesh's centre in object space (the game adds it to the object's position) */
	public SimpleVector g(SimpleVector out) {
		float[] b = mesh.f();
		out.set((b[0] + b[1]) / 2, (b[2] + b[3]) / 2, (b[4] + b[5]) / 2);
		return out;
	}

	/** getTransformedCenter */
	public SimpleVector I() {
		return transform(g(new SimpleVector()), c(new Matrix()));
	}

	/** the object's position in world space (its local zero point transformed) */
	public SimpleVector h(SimpleVector out) {
		out.set(0, 0, 0);
		return transform(out, c(new Matrix()));
	}

	private static SimpleVector transform(SimpleVector v, Matrix m) {
		v.a(m);
		v.x += m.mat[3][0];
		v.y += m.mat[3][1];
		v.z += m.mat[3][2];
		return v;
	}

	/** world axis-aligned box {minX, maxX, minY, maxY, minZ, maxZ} of the mesh box */
	float[] worldBox() {
		float[] b = mesh.f();
		float[] r = { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE,
				-Float.MAX_VALUE };
		Matrix m = c(new Matrix());
		for (int i = 0; i < 8; i++) {
			SimpleVector p = transform(new SimpleVector(b[i & 1], b[2 + (i >> 1 & 1)], b[4 + (i >> 2 & 1)]), m);
			float[] q = { p.x, p.y, p.z };
			for (int k = 0; k < 3; k++) {
				r[2 * k] = Math.min(r[2 * k], q[k]);
				r[2 * k + 1] = Math.max(r[2 * k + 1], q[k]);
			}
		}
		return r;
	}

	/**
	 * checkForCollisionEllipsoid: moves the centre by translation one axis at a time; an axis whose
	 * move would enter the box (grown by the ellipsoid radii) of a visible object of this world that
	 * others collide with (collision mode 1, or collision listeners, as the race's bars have) is
	 * cut where the box is touched. Returns the translation that is left; the hit objects' listeners
	 * are told.
	 */
	public SimpleVector a(SimpleVector translation, SimpleVector ellipsoid, int recursionDepth) {
		SimpleVector result = new SimpleVector(translation);
		if (world == null) {
			return result;
		}
		SimpleVector c = I();
		float[] pos = { c.x, c.y, c.z };
		float[] move = { translation.x, translation.y, translation.z };
		float[] rad = { ellipsoid.x, ellipsoid.y, ellipsoid.z };
		for (int k = 0; k < 3; k++) {
			float[] next = pos.clone();
			next[k] += move[k];
			Object3D hit = null;
			float[] b = null;
			for (Object3D o : world.objects) {
				if (o == this || !o.visible || (o.collisionMode & 1) == 0 && o.listeners.isEmpty()
						|| parents.contains(o)) {
					continue;
				}
				b = o.worldBox();
				if (inside(b, next, rad) && !inside(b, pos, rad)) {
					hit = o;
					break;
				}
			}
			if (hit == null) {
				pos = next;
				continue;
			}
			// stops where the grown box is touched; the contact lies on the hit face
			boolean forward = move[k] > 0;
			float[] contact = pos.clone();
			contact[k] = forward ? b[2 * k] : b[2 * k + 1];
			move[k] = (forward ? b[2 * k] - rad[k] : b[2 * k + 1] + rad[k]) - pos[k];
			pos[k] += move[k];
			int face = 2 * k + (forward ? 0 : 1);
			CollisionEvent e = new CollisionEvent(new SimpleVector(contact[0], contact[1], contact[2]), new int[] { face });
			for (CollisionListener l : new ArrayList<CollisionListener>(hit.listeners)) { // a listener may remove itself
				l.collision(e);
			}
		}
		result.set(move[0], move[1], move[2]);
		return result;
	}

	private static boolean inside(float[] b, float[] p, float[] rad) {
		for (int k = 0; k < 3; k++) {
			if (p[k] <= b[2 * k] - rad[k] || p[k] >= b[2 * k + 1] + rad[k]) {
				return false;
			}
		}
		return true;
	}

	/** getPolygonManager: polygon ids are box faces 0..5 = -x, +x, -y, +y, -z, +z */
	public PolygonManager D() {
		return new PolygonManager();
	}
}
