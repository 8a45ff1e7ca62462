/*
 * Works like MatrixBuffer for vectors: it keeps two SimpleVector slots chosen by RenderSync's
 * indices, filled by allocate. getVector returns the read slot and refills the write slot once per
 * claim for the write-index thread.
 */
package com.mz.jpctl.buffer;

import com.threed.jpct.SimpleVector;

public class VectorBuffer {
	public SimpleVector[] vectors = new SimpleVector[2];
	private int activeIndex = -1;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

	public void allocate() {
		vectors[0] = new SimpleVector();
		vectors[1] = new SimpleVector();

	}

	public void sync() {
		if (RenderSync.isEnabled()) {
			vectors[RenderSync.getWriteIndex()].b(vectors[RenderSync
					.getReadIndex()]);
		} else {
			vectors[1].b(vectors[0]);
		}

	}

	/**
	 * Returns a copy of this buffer with both vectors cloned.
	 */
	public VectorBuffer duplicate() {
		VectorBuffer buf = new VectorBuffer();
		buf.vectors[0] = SimpleVector.a(vectors[0]);
		buf.vectors[1] = SimpleVector.a(vectors[1]);
		buf.activeIndex = activeIndex;
		return buf;

	}

	public SimpleVector getVector(int pAi) {
		final int ai = pAi;
		if (RenderSync.syncPending) {
			sync();
		}
		if (ai == RenderSync.readIndex) {
			return vectors[ai];
		}
		if (ai == RenderSync.writeIndex && activeIndex != ai
				&& RenderSync.writeIndex == RenderSync
						.indexForThread(Thread.currentThread().getId())) {
			activeIndex = ai;
			// Calls b on the claimed slot with the other slot as argument, only once per claim as
			// recorded in activeIndex.
			vectors[ai].b(vectors[1 - ai]);
		}
		return vectors[ai];
	}
}
