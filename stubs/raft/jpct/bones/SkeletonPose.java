// Stand-in for Bones for jPCT-AE (raft.jpct.bones): only what the game calls.
package raft.jpct.bones;

import com.threed.jpct.Matrix;

/** The global (object space) matrix of each joint; starts at the bind pose. */
public class SkeletonPose {
	final Skeleton skeleton;
	private final Matrix[] globals;

	public SkeletonPose(Skeleton skeleton) {
		this.skeleton = skeleton;
		globals = new Matrix[skeleton.getNumberOfJoints()];
		for (int i = 0; i < globals.length; i++) {
			globals[i] = skeleton.getJoint(i).bindPose.b();
		}
	}

	/** getGlobal */
	public Matrix b(int jointIndex) {
		return globals[jointIndex];
	}
}
