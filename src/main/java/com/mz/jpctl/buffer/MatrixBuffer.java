/*
 * Holds one transform as two Matrix slots chosen by RenderSync's read and write indices, so the
 * logic and render threads each work on their own slot. allocate or assignAll must fill both slots
 * before anything else is called. getMatrix returns the read slot as is, and refills the write
 * slot from the other slot once per claim, tracked in activeIndex.
 */
package com.mz.jpctl.buffer;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.threed.jpct.Matrix;
import com.threed.jpct.Config;

public class MatrixBuffer {
	public Matrix[] matrices = new Matrix[2];
	/**
	 * Stays -1 until a slot is claimed; getMatrix and setMatrix set it to the claimed index so the
	 * refill runs only once per claim.
	 */
	public int activeIndex = -1;
	public boolean verbose = false;

	public void checkEnabled() {
		RenderSync.isEnabled();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

	public void allocate() {
		matrices[0] = new Matrix();
		matrices[1] = new Matrix();
	}

	public void reset() {
		matrices[0].a();
		matrices[1].a();
	}

	public void copyFrom(Matrix mat) {
		matrices[0].d(mat);
		matrices[1].d(mat);
	}

	/**
	 * Both slots then refer to the same object, so a change made through one index shows through
	 * the other.
	 */
	public void assignAll(Matrix mat) {
		matrices[0] = mat;
		matrices[1] = mat;
	}

	public void syncMatrices(boolean fromWriteToRead) {
		if (RenderSync.isEnabled()) {
			if (fromWriteToRead) {
				matrices[RenderSync.getReadIndex()]
						.d(matrices[RenderSync.getWriteIndex()]);
			} else {
				matrices[RenderSync.getWriteIndex()]
						.d(matrices[RenderSync.getReadIndex()]);
			}
		} else {
			matrices[1].d(matrices[0]);
		}
	}

	/**
	 * Returns a copy of this buffer with both matrices cloned.
	 */
	public MatrixBuffer duplicate() {
		MatrixBuffer buf = new MatrixBuffer();
		// Calls b on both existing slots, so allocate or assignAll must have filled them first.
		buf.matrices[0] = matrices[0].b();
		buf.matrices[1] = matrices[1].b();
		buf.activeIndex = activeIndex;
		buf.verbose = verbose;
		return buf;
	}

	public Matrix getMatrix(int pAi) {
		final int ai = pAi;
		if (RenderSync.syncPending) {
			syncMatrices(false);
		}
		if (ai == RenderSync.readIndex) {
			return matrices[ai];
		}
		// Only the write-index thread triggers the refill, and only when the slot is not already
		// claimed. For example, with read 0, write 1 and activeIndex -1, the render thread copies
		// all 16 entries of slot 0 into slot 1, and later calls return slot 1 untouched.
		if (ai == RenderSync.writeIndex && activeIndex != ai
				&& RenderSync.writeIndex == RenderSync
						.indexForThread(Thread.currentThread().getId())) {
			activeIndex = ai;
			if (verbose) {
				Logger.log("KLM - Copy render matrix to logic");
				checkEnabled();
			}
			matrices[ai].mat[0][0] = matrices[1 - ai].mat[0][0];
			matrices[ai].mat[0][1] = matrices[1 - ai].mat[0][1];
			matrices[ai].mat[0][2] = matrices[1 - ai].mat[0][2];
			matrices[ai].mat[0][3] = matrices[1 - ai].mat[0][3];

			matrices[ai].mat[1][0] = matrices[1 - ai].mat[1][0];
			matrices[ai].mat[1][1] = matrices[1 - ai].mat[1][1];
			matrices[ai].mat[1][2] = matrices[1 - ai].mat[1][2];
			matrices[ai].mat[1][3] = matrices[1 - ai].mat[1][3];

			matrices[ai].mat[2][0] = matrices[1 - ai].mat[2][0];
			matrices[ai].mat[2][1] = matrices[1 - ai].mat[2][1];
			matrices[ai].mat[2][2] = matrices[1 - ai].mat[2][2];
			matrices[ai].mat[2][3] = matrices[1 - ai].mat[2][3];

			matrices[ai].mat[3][0] = matrices[1 - ai].mat[3][0];
			matrices[ai].mat[3][1] = matrices[1 - ai].mat[3][1];
			matrices[ai].mat[3][2] = matrices[1 - ai].mat[3][2];
			matrices[ai].mat[3][3] = matrices[1 - ai].mat[3][3];
		}
		return matrices[ai];
	}

	public void setMatrix(Matrix otherMat, int pAi) {
		final int ai = pAi;
		if (!Config.ag) {
			Assertions.check(ai == 0);
		}
		if (RenderSync.isEnabled() && activeIndex != ai
				&& RenderSync.getWriteIndex() == RenderSync
						.indexForThread(Thread.currentThread().getId())) {
			// Claiming the slot here stops a later getMatrix from this thread overwriting the
			// newly set matrix with the other slot's entries.
			activeIndex = ai;
		}
		matrices[ai] = otherMat;
	}
}
