// Stand-in for Bones for jPCT-AE (raft.jpct.bones): only what the game calls.
package raft.jpct.bones;

public class Skeleton {
	private final Joint[] joints;

	public Skeleton(Joint[] joints) {
		this.joints = joints;
	}

	public int getNumberOfJoints() {
		return joints.length;
	}

	public Joint getJoint(int index) {
		return joints[index];
	}
}
