/*
 * Runs a boss missile attack as a cycle driven by mStatus and the milliseconds passed to onUpdate:
 * targeting, then firing, then cool-down, then onReset. onInit clones NUM_MISSILES missile models
 * and one marker model into the world and looks up a skeleton for each launcher name that init()
 * fills in, so subclasses must set counts and names before calling super.onInit. While targeting,
 * the marker follows the cached player position for TARGET_TIME ms. Firing then places every
 * missile at a launcher, releases them one by one, and steers each toward the marker point plus
 * its own offset until it explodes, after which checkCollision may damage cars near the marker.
 * Static scratch vectors and BossAiBase's shared scratch objects are reused across methods, so the
 * order of calls inside onUpdate matters.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.math.VectorMath;
import com.mz.app.res.R;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.particle.ParticleEffect;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class BossSkill_Explosive extends BossSkillLaunchBase {

    /**
     * 巡航导弹数量
     */
    protected int NUM_MISSILES = 4;

    /**
     * 发射装点
     */
    protected String[] LAUNCHER_NAMES;

    /**
     * 发射器数量
     */
    protected int NUM_LAUNCHERS = 4;
    /**
     * 锁定
     */
    protected long TARGET_TIME = 5000;

    /**
     * 爆炸半径
     */
    protected float HIT_RADIUS = 130.0F;

    /**
     * 在这个范围中碰撞
     */
    protected static float HIT_POINT_OFFSET_X = 5.0F;
    /**
     * Both offsets are static, so a value a subclass writes in its onInit stays in effect for
     * every instance of this hierarchy from then on.
     */
    protected static float HIT_POINT_OFFSET_Z = 5.0F;

    /**
     * 导弹命中点的偏移
     */

    protected SimpleVector[] mMissileOffsets;
    /**
     * 锁定图片
     */
    protected Object3D mTarget;
    /**
     * Name of the marker model cloned in onInit; a subclass replaces it before calling
     * super.onInit.
     */
    protected String mTargetObjName = "boss_missile_tishi";;

    /**
     * 导弹瞄准的目标位置
     */
    protected SimpleVector mTargetPos = new SimpleVector();

    /**
     * 速度
     */
    protected SimpleVector[] mMissileSpeeds;

    /**
     * 目前正在发射的导弹id
     */
    protected long mNextLaunchTime;
    /**
     * Index of the next missile to release; 0 means no launch is pending, which together with no
     * active missile ends the volley.
     */
    protected int mNextLaunchId;
    protected int mNextSoundPlayTime;

    /**
     * Milliseconds counted toward the next 300 ms marker blink while targeting.
     */
    protected int mTmpCurrentTime;

    /**
     * Chosen at random once per volley; the base getLauncherId returns it for every missile.
     */
    protected int mLauncherId;

    /**
     * launcher
     */
    protected BossSkeleton[] mLauncherSkeletons;

    /**
     * Per-launcher scratch matrices, rebuilt from the launcher bone and the boss model each time a
     * launch position is needed.
     */
    protected Matrix[] mLauncherMtx;
    protected Object3D[] mMissiles;

    /**
     * Minimum delay in ms between two missile releases.
     */
    protected static final int LAUNCHER_TIME_OFFSET = 50;
    protected static final int SOUND_MISSILE_OFFSET = 500;

    protected static final float MISSILE_SCALE = 2.0F;
    /**
     * MISSILE_SPEED is the launch speed; MISSILE_ACC is the speed gained per second in
     * updateMissileDir.
     */
    protected static final float MISSILE_SPEED = 100.0F;
    protected static final float MISSILE_ACC = 300.0f;
    protected static final float GRAVITY = 100f;

    /**
     * Static, so shared by every instance; updateMissileDir overwrites both on each call.
     */
    protected static SimpleVector msTmpVec_0 = new SimpleVector();
    protected static SimpleVector msTmpVec_1 = new SimpleVector();

    /**
     * Set once any missile ends; while it is true, every firing update runs checkCollision, until
     * onReset or the next use clears it.
     */
    protected boolean mCanHurt = false;

    /**
     * Static z lead added to the marker position to form mTargetPos; ExplosiveMore sets it to 50
     * for all instances.
     */
    protected static float FORWARD_PLAYER = 100.0F;

    @Override
    public void onInit(RaceScene pRaceScene) {
        super.onInit(pRaceScene);

        // Arrays are sized from the count fields as they stand now; init() fills LAUNCHER_NAMES,
        // so it must run after this allocation and before the skeleton lookup below.
        mMissiles = new Object3D[NUM_MISSILES];
        mMissileSpeeds = new SimpleVector[NUM_MISSILES];
        mMissileOffsets = new SimpleVector[NUM_MISSILES];
        mLauncherSkeletons = new BossSkeleton[NUM_LAUNCHERS];
        mLauncherMtx = new Matrix[NUM_LAUNCHERS];
        LAUNCHER_NAMES = new String[NUM_LAUNCHERS];

        init();

        World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
        for (int i = 0; i < NUM_MISSILES; i++) {
            Object3D missile = ModelLoader.cloneObject(Res.models.get("boss_missile"), true, true);
            missile.b(false);
            missile.j(SimpleVector.ORIGIN);
            missile.f(MISSILE_SCALE);
            world.b(missile);
            mMissiles[i] = missile;

            mMissileSpeeds[i] = SimpleVector.a();

            // Fixed random aim offset per missile on x and z; if randomFloat returns 0.75, the x
            // offset with the base values is (0.75*2-1)*5 = 2.5.
            mMissileOffsets[i] = SimpleVector.a((MathUtil.randomFloat() * 2 - 1) * HIT_POINT_OFFSET_X,
                    0,
                    (MathUtil.randomFloat() * 2 - 1) * HIT_POINT_OFFSET_Z);
        }

        mTarget = ModelLoader.cloneObject(Res.models.get(mTargetObjName), true, true);
        mTarget.b(false);
        mTarget.j(SimpleVector.a(0, 0.1F, 0));
        mTarget.c(256);

        world.b(mTarget);

        for (int i = 0; i < NUM_LAUNCHERS; i++) {
            mLauncherSkeletons[i] = new BossSkeleton();
            getSkeleton(mLauncherSkeletons[i], mBossAi.getBossModel().getObject3d(), LAUNCHER_NAMES[i]);
            //一些缓存对象
            mLauncherMtx[i] = new Matrix();
        }

        // Replaces the 130 default, and any HIT_RADIUS a subclass set earlier, with half the
        // marker's getWidth.
        HIT_RADIUS = getWidth(mTarget) * 0.5F;
    }

    protected void init() {
        LAUNCHER_NAMES[0] = "feidan_01_jt";
        LAUNCHER_NAMES[1] = "feidan_02_jt";
        LAUNCHER_NAMES[2] = "feidan_03_jt";
        LAUNCHER_NAMES[3] = "feidan_04_jt";
    }

    @Override
    public void onReset() {
        super.onReset();

        // Clears the volley state; the null checks let this run before onInit has built the models
        // or after onDestroy has dropped mTarget.
        mCanHurt = false;
        mNextLaunchId = 0;
        mNextLaunchTime = 0;
        mNextSoundPlayTime = 0;
        mTmpCurrentTime = 0;

        for (Object3D missile : mMissiles) {
            if (missile != null) {
                missile.b(false);
            }
        }

        if (mTarget != null) {
            mTarget.b(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Missiles are taken out of the world but stay in mMissiles; only mTarget is set to null.
        mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EMAGAZINE_DOWN;

        World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
        if (world != null) {
            for (Object3D missile : mMissiles) {
                if (missile != null) {
                    world.a(missile);
                }
            }
            if (mTarget != null) {
                world.a(mTarget);
                mTarget = null;
            }
        }
    }

    @Override
    public void use() {
        super.use();

        // Starts a volley with damage off and the blink timer at zero, then runs one update with
        // zero elapsed time so the marker is placed at once.
        mCanHurt = false;
        mTarget.b(true);
        mTmpCurrentTime = 0;

        onUpdate(0);
    }

    @Override
    public void onUpdate(long pTimeMillis) {

        SimpleVector vec0 = BossAiBase.msTmpVec_0;
        SimpleVector vec1 = BossAiBase.msTmpVec_1;
        Matrix mtx0 = BossAiBase.msTmpMtx_0;
        float dt = 0.0F;

        // mTargetPos is refreshed from mTarget on every update and pushed FORWARD_PLAYER ahead on
        // z; missiles steer toward this point plus their offset.
        mTarget.b(mTargetPos);
        mTargetPos.z += FORWARD_PLAYER;
        if (mStatus == STATUS.TARGETING) {
            updateTargeting(pTimeMillis);
        } else if (mStatus == STATUS.FIRING) {
            mNextSoundPlayTime += pTimeMillis;
            if (mNextSoundPlayTime > SOUND_MISSILE_OFFSET) {
                mNextSoundPlayTime = 0;
            }
            mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EMAGAZINE_RECOIL;
            //检测碰撞

            checkCollision(setTargetPos(false, pTimeMillis), pTimeMillis);

            dt = pTimeMillis * 0.001f;
            {
                boolean isAllArrived = false;
                // Launch pacing: count down LAUNCHER_TIME_OFFSET, then release missile
                // mNextLaunchId at its launcher bone's current world position. With four missiles,
                // updateTargeting releases missile 0, ids 1 to 3 follow at least 50 ms apart, and
                // after id 3 the index wraps to 0 with no new delay, which marks launching as
                // finished.
                if (mNextLaunchTime > 0) {
                    mNextLaunchTime = Math.max(0, mNextLaunchTime - pTimeMillis);
                } else {
                    if (mNextLaunchId > 0 && mNextLaunchId < mMissiles.length) {
                        mMissiles[mNextLaunchId].b(true);
                        mMissiles[mNextLaunchId].A();
                        SoundManager.getInstance().playSound(R.raw.voice_use_microair);
                        int launcherIndex = getLauncherId(mNextLaunchId);

                        // The launcher matrix is rebuilt at release time because the boss has
                        // moved since targeting ended.
                        mBossAi.getBossModel().getObject3d().c(mtx0);
                        mLauncherMtx[launcherIndex].d(
                                mLauncherSkeletons[launcherIndex].mBossSkeleton.b(
                                        mLauncherSkeletons[launcherIndex].mBossSkeletonId));
                        mLauncherMtx[launcherIndex].a(mtx0);
                        mMissiles[mNextLaunchId].a(mLauncherMtx[launcherIndex].a(Util.sTmpTranslation));

                        mNextLaunchId++;
                        if (mNextLaunchId >= mMissiles.length) {
                            mNextLaunchId = 0;
                        } else {
                            mNextLaunchTime = LAUNCHER_TIME_OFFSET;
                        }
                    } else {
                        mNextLaunchId = 0;
                    }
                }

                for (int i = 0; i < NUM_MISSILES; i++) {
                    // Any missile that gets past this check sets isAllArrived, even if it ends
                    // later in this same pass, so cool-down waits for a pass in which none get
                    // past it.
                    if (!mMissiles[i].g()) {
                        continue;
                    }

                    isAllArrived = true;

                    mMissiles[i].a(0, 0, mBossAi.getPlayerMoveDistanceZ());

                    vec0.b(mMissileSpeeds[i]);
                    vec0.c(dt);
                    mMissiles[i].a(vec0);

                    updateMissileDir(i, pTimeMillis);

                    ParticleEffect particle = ParticleManager.getInstance().spawn(mMissiles[i], "yanwu");
                    float playerDis = 0;
                    // The guard keeps dt from being a zero divisor when use() calls onUpdate(0).
                    // For example, a move distance of 5, speed scale 1 and dt 0.02 give playerDis
                    // 250, so the smoke gets velocity (0, 0, -250).
                    if (pTimeMillis > 0) {
                        playerDis = mBossAi.getPlayerMoveDistanceZ() * particle.getSpeedScale() / dt;
                    }
                    vec0.b(0F, 0F, -playerDis);
                    particle.setVelocity(vec0);
                    mMissiles[i].b(vec0);
                    // vec0 now holds the value read from the missile and vec1 the aim point plus
                    // offset; the missile ends when vec0's y is at or below 0 or it is within 100
                    // units of that point.
                    vec1.b(mTargetPos);
                    vec1.l(mMissileOffsets[i]);
                    //如果这个击中还是小于100，则处理.
                    if ((vec0.y <= 0) ||
                            VectorMath.distance(vec0, vec1) < 100.0f) {
                        //处理伤害.
                        mCanHurt = true;
                        // On ending, damage stays enabled for the rest of the volley and an
                        // explosion effect is spawned at the missile.
                        mMissiles[i].b(false);
                        mMissiles[i].a(0, -vec0.y, 0);

                        ParticleManager.getInstance().spawn(mMissiles[i], "explode");
                        // Only missiles 0, 3, 6 and so on play the explosion voice; with four
                        // missiles that is two sounds.
                        if (i % 3 == 0) {
                            Util.playExploreVoice();
                        }
                        continue;
                    }
                }
                // Cool-down starts only after a pass with no active missile once launching has
                // wrapped to 0; mTime is reused as the cool-down clock.
                if (!isAllArrived && mNextLaunchId == 0) {
                    mStatus = STATUS.COOL_DOWN;
                    mTime = 0;
                }

            }
        } else if (mStatus == STATUS.COOL_DOWN) {
            mTime += pTimeMillis;
            if (mTime > mCoolDownTime) {
                onReset();
            }
        }
    }

    protected void updateTargeting(long pTimeMillis) {
        mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
        SimpleVector vec = BossAiBase.msTmpVec_0;
        Matrix mat = BossAiBase.msTmpMtx_0;

        setTargetPos(true, pTimeMillis);

        // The marker tracks the player until mTime reaches TARGET_TIME; this branch then switches
        // to FIRING and sets up the whole volley in one step.
        if (mTime >= TARGET_TIME) {
            mStatus = STATUS.FIRING;
            mTarget.b(true);
            mTime = 0;
            mTmpCurrentTime = 0;

            //初始化导弹位置
            mBossAi.getBossModel().getObject3d().c(mat);
            //开始计算角度
            for (int i = 0; i < NUM_LAUNCHERS; i++) {
                // Each launcher matrix combines its bone from the boss skeleton with the boss
                // model's current matrix.
                mLauncherMtx[i].d(
                        mLauncherSkeletons[i].mBossSkeleton.b(
                                mLauncherSkeletons[i].mBossSkeletonId));
                mLauncherMtx[i].a(mat);
            }

            vec.b(0, 0, -1);

            // In this class one random launcher serves the whole volley; overrides of
            // getLauncherId spread missiles by index instead.
            mLauncherId = MathUtil.randomInt(0, NUM_LAUNCHERS - 1);
            // Each missile starts at its launcher, gets a random speed from setMissilSpeeds
            // combined with the (0, 0, -1) vector and MISSILE_SPEED, and is turned toward the aim
            // point once.
            for (int i = 0; i < NUM_MISSILES; i++) {
                mMissiles[i].A();
                mMissiles[i].a(mLauncherMtx[getLauncherId(i)].a(Util.sTmpPos));
                //初始速度

                setMissilSpeeds(i);
                mMissileSpeeds[i].l(vec);
                //弹出导弹的速度都是100
                mMissileSpeeds[i].c(MISSILE_SPEED);

                updateMissileDir(i, pTimeMillis);
            }

            // Missile 0 leaves at once, and setting mNextLaunchId to 1 hands the rest to the
            // pacing logic in onUpdate.
            mMissiles[0].b(true);
            mNextLaunchId = 1;
        } else {
            mTime += pTimeMillis;
            //闪动
            mTmpCurrentTime += pTimeMillis;
            // Every 300 ms the marker's g() state is inverted; the remainder carries over, so 320
            // ms leaves 20.
            if (mTmpCurrentTime > 300) {
                mTmpCurrentTime -= 300;
                boolean hide = mTarget.g();
                mTarget.b(!hide);
            }
        }
    }

    /**
     * 设置导弹发射速度
     */
    protected void setMissilSpeeds(int i) {
        // Gives random x and y parts around zero and a z of 0; randomFloat values of 0.9 and 0.2
        // give (1.2, -0.3, 0).
        mMissileSpeeds[i].b((MathUtil.randomFloat() - 0.5F) * 3, MathUtil.randomFloat() - 0.5F, 0);
    }

    /**
     * 更新导弹方向
     */
    protected void updateMissileDir(int index, long pTimeMillis) {

        // Builds the aim direction from mTargetPos, the missile's offset and its current position.
        // It then blends the stored speed toward that direction by factor 0.1 through
        // VectorMath.interpolate and calls c with dis plus pTimeMillis*0.001*MISSILE_ACC, so 20 ms
        // adds 0.02*300 = 6. The result and the (0, 1, 0) up vector are passed to the missile, and
        // MISSILE_SCALE is applied again.
        msTmpVec_0.b(mTargetPos);
        //加上一些偏移.
        msTmpVec_0.l(mMissileOffsets[index]);
        //计算方向
        msTmpVec_0.m(mMissiles[index].b(msTmpVec_1));
        msTmpVec_0.d(msTmpVec_0);
        //目前速度的模量
        float dis = mMissileSpeeds[index].c();
        //寻找一个新方向
        mMissileSpeeds[index].c(1.0F / dis);
        VectorMath.interpolate(mMissileSpeeds[index], msTmpVec_0, 0.1F, mMissileSpeeds[index]);
        mMissileSpeeds[index].c(pTimeMillis * 0.001f * MISSILE_ACC + dis);

        msTmpVec_0.b(mMissileSpeeds[index]);
        msTmpVec_1.b(0, 1, 0);
        //更新导弹头的方向
        mMissiles[index].a(msTmpVec_0, msTmpVec_1);
        mMissiles[index].f(MISSILE_SCALE);
    }

    protected SimpleVector setTargetPos(boolean pTargeting, long pTimeMillis) {
        SimpleVector vec = BossAiBase.msTmpVec_0;
        mTarget.b(vec);
        mTarget.A();
        // While targeting, the marker moves toward a point 20 ahead of the cached player position,
        // with the step weighted by pTimeMillis*0.001*2 (0.032 at 16 ms), and then z is pinned to
        // the player's z plus 10. Otherwise only the boss's z move distance is added. The returned
        // vector is the shared BossAiBase.msTmpVec_0.
        if (pTargeting) {
            //插值
            SimpleVector dest = Util.sTmpDelta;
            dest.b(mBossAi.getCachedPlayerPos());
            dest.z += 20.0F;

            dest.m(vec);
            dest.c(pTimeMillis * 0.001f * 2);

            vec.l(dest);
            vec.z = mBossAi.getCachedPlayerPos().z + 10.0F;
        } else {
            vec.z += mBossAi.getBossMoveDistanceZ();
        }
        mTarget.a(vec);
        return vec;
    }

    /**
     * 获取发射器id
     */
    protected int getLauncherId(int id) {
        // Ignores id, so every missile uses mLauncherId.
        return mLauncherId;
    }

    /**
     * Multiplies u() of the object by the gap between entries 0 and 1 of its C().f() array;
     * getLength uses entries 4 and 5.
     */
    protected float getWidth(Object3D pObj) {
        float[] box = pObj.C().f();

        return (box[1] - box[0]) * pObj.u();
    }

    protected float getLength(Object3D pObj) {
        float[] box = pObj.C().f();

        return (box[5] - box[4]) * pObj.u();
    }

    protected void checkCollision(SimpleVector pTargetPos, long pTimeMillis) {

        // Damage is tested only after a missile has ended in this volley; isHitAnyCar checks cars
        // within HIT_RADIUS of the marker point.
        if (mCanHurt) {
            //判断敌人是否有在范围内.
            isHitAnyCar(pTargetPos, HIT_RADIUS);
        }
    }
}
