/*
 * Mutable holder for one SimpleVector; the getter returns the stored reference, which is null
 * until set.
 */
package com.mz.racing.play;

import com.threed.jpct.SimpleVector;

public class VectorHolder {
    private SimpleVector vector;

    public SimpleVector getVector() {
        return vector;
    }

    public void setVector(SimpleVector vector) {
        this.vector = vector;
    }
}
