// Stand-in for Bones for jPCT-AE (raft.jpct.bones): only what the game calls.
package raft.jpct.bones;

import com.threed.jpct.Matrix;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;

/** A skinned object: a box mesh with a skeleton, its current pose and its clips. */
public class Animated3D extends Object3D {
	private final SkeletonPose pose;
	private SkinClipSequence clips = new SkinClipSequence();

	public Animated3D(Mesh mesh, Skeleton skeleton) {
		super(mesh);
		pose = new SkeletonPose(skeleton);
	}

	/** getSkeletonPose / getSkeleton */
	public SkeletonPose R() {
		return pose;
	}

	public Skeleton S() {
		return pose.skeleton;
	}

	public SkinClipSequence getSkinClipSequence() {
		return clips;
	}

	public void setSkinClipSequence(SkinClipSequence clips) {
		this.clips = clips;
	}

	/**
	 * Poses the skeleton at index (0..1) of clip sequence (counted from 1): each animated joint's
	 * global matrix is interpolated linearly between its two nearest keyframes.
	 */
	public void animateSkin(float index, int sequence) {
		SkinClip clip = clips.getClip(sequence - 1);
		for (int j = 0; j < clip.keyframes.length && j < pose.skeleton.getNumberOfJoints(); j++) {
			Matrix[] keys = clip.keyframes[j];
			if (keys == null || keys.length == 0) {
				continue;
			}
			float pos = Math.max(0f, Math.min(1f, index)) * (keys.length - 1);
			int k = Math.min((int) pos, keys.length - 1);
			float t = pos - k;
			float[] a = keys[k].f(), b = keys[Math.min(k + 1, keys.length - 1)].f();
			for (int i = 0; i < 16; i++) {
				a[i] += (b[i] - a[i]) * t;
			}
			pose.b(j).b(a);
		}
	}
}
