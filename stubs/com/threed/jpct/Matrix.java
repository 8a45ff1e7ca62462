// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

/** 4x4 matrix for row vectors (v' = v * M); the translation is row 3. */
public class Matrix {
	public final float[][] mat = new float[4][4];
	public final float[] mat0 = mat[0], mat1 = mat[1], mat2 = mat[2], mat3 = mat[3];
	/** cos/sin of pi, -pi, pi/2 and -pi/2, and a cache for the last angle. */
	public float b = 0f, c = 0f, d = -1f, e = -1f, f = 1f, g = -1f, h = 0f, i = 0f;
	public float lastRot, lastSin, lastCos;

	public Matrix() {
		a();
	}

	/** setIdentity */
	public void a() {
		for (int r = 0; r < 4; r++) {
			for (int k = 0; k < 4; k++) {
				mat[r][k] = r == k ? 1f : 0f;
			}
		}
	}

	/** setTo */
	public void d(Matrix m) {
		for (int r = 0; r < 4; r++) {
			System.arraycopy(m.mat[r], 0, mat[r], 0, 4);
		}
	}

	/** cloneMatrix */
	public Matrix b() {
		Matrix m = new Matrix();
		m.d(this);
		return m;
	}

	/** matMul: this = this * m */
	public void a(Matrix m) {
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				r[i][j] = mat[i][0] * m.mat[0][j] + mat[i][1] * m.mat[1][j] + mat[i][2] * m.mat[2][j]
						+ mat[i][3] * m.mat[3][j];
			}
		}
		for (int i = 0; i < 4; i++) {
			System.arraycopy(r[i], 0, mat[i], 0, 4);
		}
	}

	/** getTranslation */
	public SimpleVector a(SimpleVector out) {
		out.set(mat[3][0], mat[3][1], mat[3][2]);
		return out;
	}

	/** setRow */
	public void a(int row, float a, float b, float c, float d) {
		mat[row][0] = a;
		mat[row][1] = b;
		mat[row][2] = c;
		mat[row][3] = d;
	}

	public void translate(float x, float y, float z) {
		mat[3][0] += x;
		mat[3][1] += y;
		mat[3][2] += z;
	}

	/** getXAxis */
	public SimpleVector b(SimpleVector out) {
		return row(0, out);
	}

	/** getYAxis */
	public SimpleVector c(SimpleVector out) {
		return row(1, out);
	}

	/** getZAxis */
	public SimpleVector d(SimpleVector out) {
		return row(2, out);
	}

	private SimpleVector row(int r, SimpleVector out) {
		out.set(mat[r][0], mat[r][1], mat[r][2]);
		return out;
	}

	/** rotateX */
	public void b(float w) {
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		mul3(new float[][] { { 1, 0, 0 }, { 0, c, s }, { 0, -s, c } });
	}

	/** rotateY */
	public void c(float w) {
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		mul3(new float[][] { { c, 0, -s }, { 0, 1, 0 }, { s, 0, c } });
	}

	/** rotateZ */
	public void d(float w) {
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		mul3(new float[][] { { c, s, 0 }, { -s, c, 0 }, { 0, 0, 1 } });
	}

	/** rotateAxis: rotates by angle w about the (normalised) axis */
	public void a(SimpleVector axis, float w) {
		SimpleVector n = axis.d(new SimpleVector());
		float c = (float) Math.cos(w), s = (float) Math.sin(w), t = 1 - c;
		float x = n.x, y = n.y, z = n.z;
		mul3(new float[][] { { t * x * x + c, t * x * y + s * z, t * x * z - s * y },
				{ t * x * y - s * z, t * y * y + c, t * y * z + s * x },
				{ t * x * z + s * y, t * y * z - s * x, t * z * z + c } });
	}

	/** this = this * r for a 3x3 rotation r (the translation row is rotated too) */
	private void mul3(float[][] r) {
		for (int i = 0; i < 4; i++) {
			float x = mat[i][0], y = mat[i][1], z = mat[i][2];
			for (int j = 0; j < 3; j++) {
				mat[i][j] = x * r[0][j] + y * r[1][j] + z * r[2][j];
			}
		}
	}

	/** invert into dst (affine: 3x3 part inverted, translation moved back) */
	public Matrix c(Matrix dst) {
		float[][] m = mat;
		float a = m[0][0], b = m[0][1], c = m[0][2], d = m[1][0], e = m[1][1], f = m[1][2], g = m[2][0],
				h = m[2][1], k = m[2][2];
		float det = a * (e * k - f * h) - b * (d * k - f * g) + c * (d * h - e * g);
		float[][] r = { { (e * k - f * h) / det, (c * h - b * k) / det, (b * f - c * e) / det },
				{ (f * g - d * k) / det, (a * k - c * g) / det, (c * d - a * f) / det },
				{ (d * h - e * g) / det, (b * g - a * h) / det, (a * e - b * d) / det } };
		float tx = m[3][0], ty = m[3][1], tz = m[3][2];
		dst.a();
		for (int i = 0; i < 3; i++) {
			System.arraycopy(r[i], 0, dst.mat[i], 0, 3);
		}
		for (int j = 0; j < 3; j++) {
			dst.mat[3][j] = -(tx * r[0][j] + ty * r[1][j] + tz * r[2][j]);
		}
		return dst;
	}

	/** getDump: the 16 entries row by row */
	public float[] f() {
		float[] out = new float[16];
		for (int r = 0; r < 4; r++) {
			System.arraycopy(mat[r], 0, out, r * 4, 4);
		}
		return out;
	}

	/** setDump */
	public void b(float[] dump) {
		for (int r = 0; r < 4; r++) {
			System.arraycopy(dump, r * 4, mat[r], 0, 4);
		}
	}
}
