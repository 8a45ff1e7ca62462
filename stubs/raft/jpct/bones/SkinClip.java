// Stand-in for Bones for jPCT-AE (raft.jpct.bones): only what the game calls.
package raft.jpct.bones;

import com.threed.jpct.Matrix;

/** A clip of time seconds: for each joint, global matrices spread evenly over the clip (none = joint not animated). */
public class SkinClip {
	private final float time;
	final Matrix[][] keyframes;

	public SkinClip(float time, Matrix[][] keyframes) {
		this.time = time;
		this.keyframes = keyframes;
	}

	public float getTime() {
		return time;
	}
}
