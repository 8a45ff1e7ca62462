/*
 * Adds a status machine to boss skills. NONE means idle. use() moves the skill to TARGETING and
 * zeroes mTime. Any status other than NONE counts as in progress, so the skill can start again
 * only after onReset has returned it to NONE. getSkeleton locates a named joint on an animated
 * model so that effects can be attached to it.
 */
package com.mz.racing.play.bossfight;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkeletonPose;

public class BossSkillLaunchBase extends BossSkillBase {
    /**
     * Pairs a skeleton pose with a joint id, as filled in by getSkeleton.
     */
    protected class BossSkeleton{
        public int mBossSkeletonId;
        public SkeletonPose mBossSkeleton;
    }
    protected enum STATUS {
        NONE,
        TARGETING,      /// aiming at the target.
        LAUNCHING,      /// launching the skill.
        FIRING,         /// fireing
        COOL_DOWN;
    }

    protected STATUS mStatus = STATUS.NONE;

    protected long mTime;
    protected boolean mIsUseSkill = false;

    @Override
    public boolean canStart() {
        return !isInProgress();
    }

    @Override
    public boolean isInProgress() {
        return mStatus != STATUS.NONE;
    }

    @Override
    public boolean isUseSkill() {
        return mIsUseSkill;
    }

    @Override
    public void onReset() {
        super.onReset();
        mStatus = STATUS.NONE;
        mTime = 0;
        mIsUseSkill = false;
    }

    @Override
    public void use() {
        super.use();
        mStatus = STATUS.TARGETING;
        mTime = 0;
    }

    /**
     * Scans every joint; when several joints share the name, the last one wins. When none match,
     * the fields keep their previous values. object must be an Animated3D, or the cast throws.
     */
    protected void getSkeleton(BossSkeleton bossSkeleton, Object object, String skeletonName) {
        Skeleton skeleton = ((Animated3D)object).S();
        for (int j = 0; j < skeleton.getNumberOfJoints(); j++) {
            Joint joint = skeleton.getJoint(j);
            if(joint.getName().equals(skeletonName)) {
                bossSkeleton.mBossSkeleton = ((Animated3D)object).R();
                bossSkeleton.mBossSkeletonId = joint.a();
            }
        }
    }
}
