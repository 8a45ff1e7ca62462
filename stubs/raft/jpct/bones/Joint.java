// Stand-in for Bones for jPCT-AE (raft.jpct.bones): only what the game calls.
package raft.jpct.bones;

import com.threed.jpct.Matrix;

/** A joint: its index in the skeleton, its name and its bind pose in object space. */
public class Joint {
	private final int index;
	private final String name;
	final Matrix bindPose;

	public Joint(int index, String name, Matrix bindPose) {
		this.index = index;
		this.name = name;
		this.bindPose = bindPose;
	}

	/** getIndex */
	public int a() {
		return index;
	}

	public String getName() {
		return name;
	}
}
