/*
 * Boss machine-gun strafe built on the launch status machine, with mTime as the clock for every
 * phase. use() shows a warning plane, starts its shader and picks a slide direction. TARGETING
 * then runs for 2000 ms with the plane placed mShootRange ahead of the boss along the
 * boss-to-player direction. FIRING starts the sound and particles, slides the plane sideways and
 * triggers the player whenever it stands inside the strip. After mFireTime the skill enters
 * COOL_DOWN, and onReset ends that phase. initTime must run before onInit, because onInit divides
 * by mFireTime.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.resource.BossWarningEffect;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class BossSkillStrafe extends BossSkillLaunchBase {
    /**
     * Name of the joint that the gun-fire particles attach to.
     */
    protected static final String SKELETON_NAME = "jiqiangtexiao_jt";

    protected BossSkeleton mBossSkeleton;
    protected Object3D mBossWithSkeleton;

    protected final long TARGET_TIME = 2000; // in milliseconds
    protected final float DAMAGE_RADIUS = 60f;

    protected float mShootRange; // Gun barrel to target.
    protected float ATTACK_LINE_RANGE; // width of the firing range.

    protected SimpleVector mShootDir = new SimpleVector();  //From gun barrel to target position.

    protected Object3D mTargetPosEffect;
    protected Object3D mTargetWarningEffect;
    protected SimpleVector mTargetPos = new SimpleVector(); // RED dot position.
    protected SimpleVector mTempPos = new SimpleVector();
    protected BossWarningEffect mWarningShader;

    /**
     * Width of the warning plane, measured once in onInit. It sets both the hit strip and the
     * clamp range.
     */
    protected float mWarningWidthX;
    protected float mWarningLengthZ;
    /**
     * Amount of accumulated warning time after which the one-time skill guide is shown.
     */
    protected static final float DELTY_GUID_SKILL = 600;
    private long mGuidTime;

    protected float mTrackSpeed; // the speed turn left or right
    protected int mTrackDir;  // turn direction. 1 for right turn, -1 for left turn.

    // ammo car position.
    protected float mAimXOffset; // slide to X

    /**
     * Phase time at the previous updateWarningEffect call, so that the difference can be added to
     * mGuidTime.
     */
    protected float mTmpCurrentTime;

    protected final String WARN = "boss_strafewarn";
    protected ArrayList<ParticleEffect> mParticles = new ArrayList<ParticleEffect>();

    @Override
    public void onInit(RaceScene o) {
        super.onInit(o);

        // ATTACK_LINE_RANGE is 137.5. With mFireTime 5000, mTrackSpeed is 0.0275 per ms, so the
        // strip slides 137.5 over the whole firing phase. With mFireTime still 0, the speed
        // becomes infinite.
        mShootRange = 750.f;
        ATTACK_LINE_RANGE = 550 * 0.25f;
        mTrackSpeed = ATTACK_LINE_RANGE / mFireTime;

        // initialize the target effect.
        mTargetPosEffect = ModelLoader.cloneObject(Res.models.get("huohua01"), true, true);
        mTargetPosEffect.b(false);
        mTargetPosEffect.b("huohua01");
        mTargetPosEffect.c(256);
        // Both effect objects are added to the world once here, hidden, and removed again in
        // onDestroy.
        GameInterface.getInstance().getRace().getGameContext().getWorld().b(mTargetPosEffect);


        // initialize the warning effect.
        mTargetWarningEffect = ModelLoader.cloneObject(Res.models.get(WARN), true, true);
        mTargetWarningEffect.b(false);
        mTargetWarningEffect.j(SimpleVector.a(0f, 0.1f, 0f));

        mTargetWarningEffect.c(256);
        GameInterface.getInstance().getRace().getGameContext().getWorld().b(mTargetWarningEffect);

        // set the warning shader effect.
        mWarningShader = (BossWarningEffect) ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.BOSS_WARNING, true);
        // The warning plane draws with the boss-warning shader, which use() starts.
        mTargetWarningEffect.setShader(mWarningShader.getShader());

        // initialize the bones.
        mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
        mBossSkeleton = new BossSkeleton();
        getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME);

        // calculate the effect warn's width.
        // NOTE : the warn is a plane model.
        float[] bounding = mTargetWarningEffect.C().f();
        mWarningWidthX = bounding[1] - bounding[0];
    }

    @Override
    public void use() {
        // Order matters. findTheStartPoint reads mTargetPos before the strip moves, and super.use
        // sets TARGETING last.
        mTargetWarningEffect.b(true);
        mWarningShader.start();
        mTmpCurrentTime = 0; // reset the time.

        findTheStartPoint();
        super.use();
    }

    /**
     * Spawns one effect on the gun joint and one on the warning plane. Both are kept so that
     * stopParticle can deactivate them.
     */
    protected void startParticle() {
        ParticleEffect particleEffect = ParticleManager.getInstance().spawn(mBossWithSkeleton, "boss_strafe_fire");
        particleEffect.attachToSkeleton(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
        particleEffect.setActive(true);
        mParticles.add(particleEffect);

        ParticleEffect groundEffect = ParticleManager.getInstance().spawn(mTargetWarningEffect, "boss_strafe_fire_ground");
        groundEffect.setActive(true);
        mParticles.add(groundEffect);
    }

    protected void stopParticle() {
        for (int i = 0; i < mParticles.size(); i++) {
            ParticleEffect e = mParticles.get(i);
            e.setActive(false);
        }
        mParticles.clear();
    }

    private void updateWarningEffect(long updateTime) {
        int warnShowTime = (int) (updateTime / (float) TARGET_TIME * 512);
        // show the skill guide once.
        mGuidTime += updateTime - (long) mTmpCurrentTime;
        mTmpCurrentTime = updateTime;
        // Clearing the flag and saving the player means the guide (message 101) appears only once
        // for as long as the saved flag stays false.
        if (mGuidTime >= DELTY_GUID_SKILL && PlayerInfo.getInstance().mGuidBossSkill) {
            RaceActivity activity = GameInterface.getInstance().getRaceActivity();
            PlayerInfo.getInstance().mGuidBossSkill = false;
            Message msg = Message.obtain();
            msg.what = 101;
            GameViewManager.getInstance().handler.sendMessage(msg);
            if(activity!= null){
                Init.saveCurrentPlayer(activity);
            }
        }
        // move target
        mTargetPos.b(mShootDir);
        mTargetPos.c(mShootRange);

        mBossAi.getBossModel().position(mTempPos);

        mTargetPos.l(mTempPos);

        // While firing, the strip slides to the mTrackDir side at mTrackSpeed, covering
        // ATTACK_LINE_RANGE over mFireTime.
        float slide = mStatus == STATUS.FIRING ? mTrackSpeed * updateTime : 0f;
        if (mTrackDir > 0) {
            mTargetPos.x += slide;  // slide to right.
        } else {
            mTargetPos.x -= slide;  // slide to left.
        }
        // boundary check
        checkTargetXPosition();

        // Overrides the aimed z, placing the strip 50 beyond the cached camera z.
        mTargetPos.z = mBossAi.getCachedCameraPos().z + 50;

        mTargetWarningEffect.A();
        mTargetWarningEffect.a(mTargetPos);
    }

    private void findTheStartPoint() {
        // find init shoot direction.
        SimpleVector temp = mBossAi.getCachedPlayerPos().g(mBossAi.getCachedBossPos());
        // The direction is kept on the horizontal plane by zeroing y.
        temp.y = 0f; // remove y element.

        mShootDir.b(temp.d(temp));

        mAimXOffset = mBossAi.getCachedPlayerPos().x;
        // Compares the strip's current x with the player's x. After onReset the strip sits at the
        // origin, so a player at x = 40 gives −40 and a left slide (−1). A difference of exactly 0
        // also slides left.
        float diff = mTargetPos.x - mAimXOffset;
        if (diff > 0) {
            // turn right.
            mTrackDir = 1;
        } else {
            // turn left.
            mTrackDir = -1;
        }
    }

    @Override
    public void onUpdate(long elapsedMilliSec) {
        switch (mStatus) {
            case NONE:
                return;

                // Select the target.
                case TARGETING:
                    // Time advances before the warning update. FIRING begins on the first frame
                    // after mTime reaches 2000, and that frame does no warning update.
                    if (mTime < TARGET_TIME) {
                        mTime += elapsedMilliSec;

                        updateWarningEffect(mTime);
                        return;
                    }

                    // Zeroing both counters starts FIRING at 0 and keeps the guide step
                    // non-negative.
                    mTime = 0;
                    mTmpCurrentTime = 0;// reset the time.
                    mStatus = STATUS.FIRING;   // go into firing state.
                    // play sound and start particle effect.

                    SoundManager.getInstance().play(R.raw.voice_bossskill_strafe, true);
                    startParticle();
                    break;

                // Start fireing.
                case FIRING:
                    // boss enter attack mode
                    mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ESTRAFE;
                    // Firing ends on the first frame where mTime exceeds mFireTime. That frame
                    // hides the warning, stops the effects and stops the sound.
                    if (mTime > mFireTime) {
                        mStatus = STATUS.COOL_DOWN;
                        mTargetWarningEffect.b(false);

                        stopParticle();
                        SoundManager.getInstance().stop(R.raw.voice_bossskill_strafe);
                        return;
                    }
                    // The strip is placed using mTime before the increment, and the hit test then
                    // uses that new placement.
                    updateWarningEffect(mTime);
                    mTime += elapsedMilliSec;

                    checkStrafeHitPlayer();
                    break;

                // Do some cool downs.
                case COOL_DOWN:
                    // mTime is not zeroed on entry to this phase, so the cool-down ends at
                    // mCoolDownTime counted from the start of firing. For example, firing 5000
                    // with cool-down 8000 waits about 3000 more ms.
                    if (mTime < mCoolDownTime) {
                        mTime += elapsedMilliSec;
                        return;
                    }
                    // Returns the skill to NONE, so canStart is true again.
                    onReset();
                    break;

                default:
                    // LAUNCHING has no case, so reaching it throws here.
                    throw new RuntimeException("Error status of boss skill - Strafe.");
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        mTmpCurrentTime = 0; // reset tmp time.

        // reset particle.
        mTargetPos.b(SimpleVector.ORIGIN);
        mTargetPosEffect.A();
        mTargetPosEffect.b(false);
        mTargetWarningEffect.A();
        mTargetWarningEffect.b(false);

        stopParticle();

        SoundManager.getInstance().stop(R.raw.voice_bossskill_strafe);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
        // Removal needs a world. Nulling the references stops a second call from removing the
        // objects again.
        if (world != null) {
            if (mTargetPosEffect != null) {
                world.a(mTargetPosEffect);
                mTargetPosEffect = null;
            }

            if (mTargetWarningEffect != null) {
                world.a(mTargetWarningEffect);
                mTargetWarningEffect = null;
            }
        }

        stopParticle();

        SoundManager.getInstance().stop(R.raw.voice_bossskill_strafe);
        mParticles = null;
    }

    protected void checkStrafeHitPlayer() {
        SimpleVector player = mBossAi.mPlayerModel.position(Util.vectorC);

        SimpleVector position = mTargetWarningEffect.b(Util.vectorD);
        float posX = position.x;
        float posZ = mTargetWarningEffect.b(Util.vectorE).z;

        // The strip spans half the width on each side. With width 100 and posX 20 that is −30 to
        // 70, both ends exclusive.
        float rightBoundary = (float) (posX + mWarningWidthX * 0.5);
        float leftBoundary = (float) (posX - mWarningWidthX * 0.5);

        if (player.x > leftBoundary && player.x < rightBoundary &&
                player.z < posZ + 200) // extend the boundary.
        {
            mRaceData.playerCar.triggerUpdate(mBoss);
        }
    }

    protected void checkTargetXPosition() {
        // Make sure it does not go to far left/right
        float off = (float) ((550 - mWarningWidthX) * 0.5);
        if (mTargetPos.x > off) {
            mTargetPos.x = off;
        }
        if (mTargetPos.x < -off) {
            mTargetPos.x = -off;
        }
    }
}
