// Stand-in for Bones for jPCT-AE (raft.jpct.bones): only what the game calls.
package raft.jpct.bones;

public class SkinClipSequence {
	private final SkinClip[] clips;

	public SkinClipSequence(SkinClip... clips) {
		this.clips = clips;
	}

	public SkinClip getClip(int index) {
		return clips[index];
	}
}
