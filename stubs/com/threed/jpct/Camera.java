// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

/** Position and orientation; the back matrix's rows are the camera's x, y and z axes. */
public class Camera {
	private final SimpleVector position = new SimpleVector();
	private Matrix back = new Matrix();
	private float fov = 1.25f;

	public SimpleVector a() {
		return new SimpleVector(position);
	}

	public SimpleVector getPosition(SimpleVector out) {
		out.set(position);
		return out;
	}

	public SimpleVector a(SimpleVector out) {
		return getPosition(out);
	}

	public void setPosition(SimpleVector p) {
		position.set(p);
	}

	public void e(SimpleVector p) {
		setPosition(p);
	}

	/** the camera's z axis */
	public SimpleVector getDirection(SimpleVector out) {
		return back.d(out);
	}

	public SimpleVector c(SimpleVector out) {
		return getDirection(out);
	}

	public void a(SimpleVector dir, SimpleVector up) {
		setOrientation(dir, up);
	}

	/** looks at target, keeping the camera's up axis */
	public void lookAt(SimpleVector target) {
		setOrientation(target.g(position), back.c(new SimpleVector()));
	}

	public float getFOV() {
		return fov;
	}

	public void setFOV(float fov) {
		this.fov = fov;
	}

	/** z axis along dir, y axis along up */
	public void setOrientation(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.d(new SimpleVector());
		SimpleVector x = up.e(z).d(new SimpleVector());
		SimpleVector y = z.e(x);
		back.b(new float[] { x.x, x.y, x.z, 0, y.x, y.y, y.z, 0, z.x, z.y, z.z, 0, 0, 0, 0, 1 });
	}

	/** rotateCameraX / rotateCameraZ / rotateCameraY (pitch, roll, yaw) */
	public void c(float angle) {
		back.b(angle);
	}

	public void d(float angle) {
		back.d(angle);
	}

	public void e(float angle) {
		back.c(angle);
	}

	public Matrix getBack() {
		return back;
	}

	public void setBack(Matrix back) {
		this.back = back;
	}
}
