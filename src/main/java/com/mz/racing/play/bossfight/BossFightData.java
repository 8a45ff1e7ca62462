/*
 * Builds and holds the state of a boss fight race scene. init creates the player, the boss, and
 * then, if the boss config allows, the civilians and the NPC cars, raising the loading bar between
 * the steps. The boss is found by name in Init.bossList. Its model, sub objects, AI, stages and
 * skills are built from that config, the AI classes through reflection by simple class name in
 * this package. Other systems read the fight stage, the pause flag and the race-timer flags kept
 * here.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.level.LevelContext;
import com.mz.jpctl.scene.Scene;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffect;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.RaceEnvironment;
import com.mz.racing.play.RaceFactory;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.components.BossItemComponent;
import com.mz.racing.play.data.Boost;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.scene.LoadingView;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.RaceConfig;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

public class BossFightData extends RaceScene {
    public static final float SCENE_WIDTH = 550;
    public static final float MOTO_SPEED = 800;
    public static final float SCENE_LENGTH = 15000;
    public static final int SCENE_COUNT = 2;
    /**
     * Number of civilian entities created. Each one gets its own random boost item.
     */
    public static final int NUM_CIVILIANS = 12;

    /**
     * The stage starts as NOT_STARTED; civilians spawn only in FREE_FIGHT.
     */
    public static enum FIGHT_STAGES {
        NOT_STARTED, FREE_FIGHT, BOSS_FIGHT
    }

    /**
     * The boss AI is kept here so onDestroy can destroy it before the scene itself is torn down.
     */
    protected BossAiBase mBossAi;
    protected boolean mbPaused;
    protected String mBossName;

    protected long mTotalRaceTime;

    /**
     * Both flags default to true and are cleared by createBoss: a config count above 0 turns off
     * NPCs, and a config speed above 0 turns off civilians.
     */
    protected boolean mLoadNpc = true;
    protected boolean mLoadCivilian = true;

    protected FIGHT_STAGES mStage = FIGHT_STAGES.NOT_STARTED;

    protected boolean mBossStageCameraTime = false;
    protected boolean mBossStageCameraStart = false;


    protected boolean mShowRaceTime = false;
    protected boolean mUpdateRaceTime = false;
    protected boolean mCanAddTime = false;

    public BossFightData(RaceEnvironment environment, CarAttribute playerAttribute,
            PersonConfig personAttribute) {
        super(environment, playerAttribute, personAttribute);
        mBossName = environment.bossName;
    }

    public void setTotalRaceTime(long time){
        mTotalRaceTime = time;
    }

    /**
     * When a GameViewManager exists, the flag is also posted to its handler as arg1 (1 or 0) with
     * what code 34. Without one, only the field changes.
     */
    public void setShowRaceTime(boolean show){
        mShowRaceTime = show;
        if (GameViewManager.hasInstance()) {
            Message message = Message.obtain();
            message.what = 34;
            message.arg1 = mShowRaceTime ? 1 : 0;
            GameViewManager.getInstance().handler.sendMessage(message);
        }
    }

    public void setUpdateRaceTime(boolean show){
        mUpdateRaceTime = show;
    }

    public void setCanAddTime(boolean can){
        mCanAddTime = can;
    }

    public boolean canAddTime(){
        return mCanAddTime;
    }

    public long getTotalRaceTime(){
        return mTotalRaceTime;
    }

    public boolean isShowRaceTime(){
        return mShowRaceTime;
    }

    public boolean isUpdateRaceTime(){
        return mUpdateRaceTime;
    }

    @Override
    public Object3D[] getBar() {
        return null;
    }

    @Override
    public boolean isFirstPlay() {
        // First play is taken from the player's boss fight guide flag.
        return PlayerInfo.getInstance().mBossFightGuide;
    }

    @Override
    public void onDestroy() {
        // The AI is destroyed and then nulled, so a second onDestroy does not destroy it twice.
        if (mBossAi != null) {
            mBossAi.destroy();
            mBossAi = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean isPaused() {
        return mbPaused;
    }

    public void setPaused(boolean paused) {
        mbPaused = paused;
    }

    public FIGHT_STAGES getCurrentStage() {
        return mStage;
    }

    public void setCurrentStage(FIGHT_STAGES stage) {
        mStage = stage;
    }

    @Override
    protected void init(LevelContext levelContext) {
        // A LevelContext that is not a Scene throws ClassCastException here.
        Scene scene = (Scene) levelContext;
        super.init(scene);

        LoadingView.get().setProgress(50);

        Assertions.beginTrace("create player");
        createPlayer(scene.getContext());
        Assertions.endTrace("create player");

        LoadingView.get().setProgress(55);
        Assertions.beginTrace("create boss");
        // createBoss must run before the civilian and NPC steps, because it sets mLoadCivilian and
        // mLoadNpc from the boss config.
        createBoss(scene);
        Assertions.endTrace("create boss");

        LoadingView.get().setProgress(70);
        if (mLoadCivilian) {
            Assertions.beginTrace("create civilian");
            createCivilian(scene);
            Assertions.endTrace("create civilian");
        }

        LoadingView.get().setProgress(90);
        if (mLoadNpc) {
            Assertions.beginTrace("create npc");
            createNpc(scene);
            Assertions.endTrace("create npc");
        }

        LoadingView.get().setProgress(99);

    }

    protected void createPlayer(GameContext context) {
        // Asserts that the player car is created only once per scene.
        Assertions.check(playerCar == null);
        playerCar = CarFactory.createCar(
                CarFactory.CarType.PLAYER_OF_BOSS_FIGHT,
                getPlayerAttribute(),
                getPersonAttribute(),
                context);

        playerCar.addComponent(new BossFightPlayerComponent());

        // The player's gun takes its bullet level from the local player's CAR_ID.
        MachineGun gun = new MachineGun();
        int localCarID = PlayerInfo.getInstance().CAR_ID;
        gun.setRaceData(this);
        gun.setBulletInfo(BulletManager.getInstance()
                .getCarBulletLevelInfo(localCarID));
        playerCar.addComponent(gun);
    }

    protected void createNpc(Scene scene) {
        ResourceManager resMgr = ResourceManager.getInstance();
        PersonConfig playerPerson = RaceFactory.getCurrentPlayerPart();
        // NPC drivers are all persons except the player's own
        ArrayList<Integer> npcPeople = new ArrayList<Integer>();
        PersonConfig[] allPersons = GameSession.getPersonConfigs().toArray();
        CarAttribute[] allCars = GameSession.getCarConfigs().toArray();
        for (int i = 0; i < allPersons.length; i++) {
            // The player's own person is left out by id, so each NPC gets a distinct person other
            // than the player's.
            if (allPersons[i].getId() != playerPerson.getId()) {
                npcPeople.add(i);
            }
        }

        npcCars = new GameEntity[npcPeople.size()];
        for (int i = 0; i < npcCars.length; i++) {

            PersonConfig npcPerson = allPersons[npcPeople.get(i)];
            // The person's resource is marked at two levels, 3 and 1, before the unused resources
            // are released.
            resMgr.markInUse(npcPerson.getResourceName(), 3);
            resMgr.markInUse(npcPerson.getResourceName(), 1);

            // Random car, never the first entry
            int rand = MathUtil.randomInt(allCars.length - 2) + 1;
            resMgr.markInUse(allCars[rand].modelName, 3);
            // The car model, icon and every non-null part are marked so they survive the release
            // that follows.
            resMgr.markInUse(allCars[rand].iconName, 1);
            for (CarAttribute.PartInfo part : allCars[rand].parts) {
                if (part != null) {
                    resMgr.markInUse(part.name, 2);
                }
            }

            // The release runs once per NPC, after that NPC's resources have been marked.
            resMgr.releaseUnused(true);
            npcCars[i] = CarFactory.createCar(
                    CarFactory.CarType.NPC_OF_BOSS_FIGHT, allCars[rand],
                    npcPerson, scene.getContext());
            BossFightNpcComponent npc = new BossFightNpcComponent();
            // NPCs are staggered. For i = 0, 1, 2 the distances are 150, 220, 290 and the x
            // offsets are -80, 80, 240.
            npc.setDistance(150 + i * 70);
            npc.setXOffset(-80 + i * 160);
            npcCars[i].addComponent(npc);
            MachineGun npcWeapon = new MachineGun();
            npcWeapon.setRaceData(this);
            npcWeapon.setBulletInfo(BulletManager.getInstance()
                    .getNPCBullet(rand));
            npcCars[i].addComponent(npcWeapon);
        }
    }

    protected void createCivilian(Scene scene) {
        civilians = new GameEntity[NUM_CIVILIANS];

        // One random item is picked per civilian, and each is passed to Boost.apply before the
        // cars are created.
        Boost[] items = RaceFactory.pickRandomItems(NUM_CIVILIANS);
        for (int i = 0; i < civilians.length; i++) {
            Boost.apply(items[i]);
        }

        ResourceManager.getInstance().releaseUnused(true);

        // Civilians start hidden until the civilian system spawns them
        for (int i = 0; i < civilians.length; i++) {
            civilians[i] = CarFactory.createCivilianCar(
                    CarFactory.CarType.CIVILIAN_OF_BOSS_FIGHT, items[i],
                    scene.getContext());
            // The civilians are named civilian0 through civilian11.
            civilians[i].setName("civilian" + i);
            ((ModelComponent) civilians[i]
                    .getComponent(Component.ComponentType.MODEL3D)).getObject3d()
                            .b(false);
            Assertions.assertNotNull(civilians[i]);
        }
    }

    protected void createBoss(Scene scene) {
        World world = scene.getContext().getWorld();
        RaceConfig bossConf = null;
        // Linear search by exact name; the first matching config is used.
        for (RaceConfig foe : Init.bossList) {
            if (foe.getName().equals(mBossName)) {
                bossConf = foe;
                break;
            }
        }
        // An unknown boss name stops loading with a RuntimeException.
        if (bossConf == null) {
            throw new RuntimeException("Trying to create boss " + mBossName
                    + " but couldn't find it in boss.xml!");
        }
        if (bossConf.getCount() > 0) {
            mLoadNpc = false;
        }
        if (bossConf.getSpeed() > 0) {
            mLoadCivilian = false;
        }
        bossCar = GameEntity.create("boss", scene.getContext());
        Object3D obj3D = null;
        // A category ending in ".bones" is taken from the animated cache, and any other from the
        // model cache. In both cases it is loaded only when not already cached under that name.
        if (bossConf.getCategory().endsWith(".bones")) {
            if (!Res.animated.contains(bossConf.getCategory())) {
                Res.animated.put(bossConf
                        .getCategory(), Res.animated.load(bossConf.getCategory()));
            }
            obj3D = Res.animated.get(bossConf.getCategory());
        }
        else {
            if (!Res.models.contains(bossConf.getCategory())) {
                Res.models.put(bossConf
                        .getCategory(), Res.models.load(bossConf.getCategory()));
            }
            obj3D = Res.models.get(bossConf.getCategory());
        }
        if (obj3D.Q() != world) {
            if (obj3D.Q() != null) {
                obj3D.Q().a(obj3D);
            }
            world.b(obj3D);
        }
        obj3D.a(0);
        obj3D.i(SimpleVector.ORIGIN);
        // A rating above 0 is the boss scale: it goes both to f() on the object and to the model
        // component. Zero or below keeps both defaults.
        if (bossConf.getRating() > 0f) {
            obj3D.f(bossConf.getRating());
        }
        obj3D.c(3.1415927f);
        BossComModel3D comModel3D = new BossComModel3D();

        if (bossConf.getRating() > 0f) {
            comModel3D.setScale(bossConf.getRating());
        }
        comModel3D.init(obj3D);
        bossCar.addComponent(comModel3D);

        // The boss texture, named by the description, is loaded and registered only if the
        // TextureManager lacks it.
        if (!TextureManager.getInstance().containsTexture(bossConf.getDescription())) {
            Texture txt = Res.textures.load(bossConf.getDescription(), true);
            txt.g(false);
            TextureManager.getInstance().a(bossConf.getDescription(), txt);
        }
        obj3D.b(bossConf.getDescription());

        // One shader effect is obtained here and set on the boss and on every sub object.
        ShaderEffect effect = ShaderEffectManager.getInstance().obtainEffect(
                Res.SHADER_TYPE.BOSS_HITED,
                true);

        obj3D.setShader(effect.getShader());

        /* SubItems */
        if (bossConf.getLevel() > 0) {
            int level = bossConf.getLevel();
            for (int i = 0; i < level; i++) {
                RaceConfig.SubItem s = bossConf.getSubItems()[i];
                if (s.icon.endsWith("bones")) {
                    if (!Res.animated.contains(s.icon)) {
                        Res.animated.put(s.icon, Res.animated.load(s.icon));
                    }
                }
                else {
                    if (!Res.models.contains(s.icon)) {
                        Res.models.put(s.icon, Res.models.load(s.icon));
                    }
                }

                if (!TextureManager.getInstance().containsTexture(s.text)) {
                    Texture txt = Res.textures.load(s.text, true);
                    txt.g(false);
                    TextureManager.getInstance().a(s.text, txt);
                }
            }
            // Each sub item is a clone of the cached object, so the cache entry itself is never
            // placed in the world.
            for (int i = 0; i < level; i++) {
                RaceConfig.SubItem s = bossConf.getSubItems()[i];
                Object3D subObj = null;
                if (s.icon.endsWith("bones")) {
                    subObj = ModelLoader.cloneObject(
                            Res.animated.get(s.icon), true, true);
                }
                else {
                    subObj = ModelLoader.cloneObject(
                            Res.models.get(s.icon), true, true);
                }
                subObj.a(0);
                subObj.j(obj3D.c(Util.tmpVector));
                subObj.f(obj3D);
                subObj.b(s.text);
                // Attach the sub item to the joint it names
                if (obj3D instanceof Animated3D) {
                    Animated3D anim = (Animated3D) obj3D;
                    Skeleton skeleton = anim.S();
                    // The first joint whose name equals s.value is used. Without a match, or for a
                    // non-animated boss, the joint step is skipped.
                    for (int m = 0; m < skeleton.getNumberOfJoints(); m++) {
                        if (skeleton.getJoint(m).getName().equals(s.value)) {
                            subObj.a(
                                    anim.R().b(m));
                            break;
                        }
                    }
                }
                world.b(subObj);
                // Registered under s.name so the model component can find the sub object later.
                comModel3D.addExtraObject3d(subObj, s.name);
                subObj.setShader(effect.getShader());
            }
        }

        try {
            // The config's icon names the AI class, a stage's title names its stage class, and a
            // reward key names its skill class, all looked up in this package.
            Class<?> aiClazz = Class.forName(
                    "com.mz.racing.play.bossfight." + bossConf.getIcon());
            if (aiClazz == null) {
                throw new RuntimeException(
                        "Cannot find AI " + bossConf.getIcon() + " for boss "
                                + bossConf.getName());
            }
            // newInstance needs an accessible no-argument constructor. Otherwise it throws the
            // checked exceptions handled below.
            Component aiObj = (Component) aiClazz.newInstance();
            if (!(aiObj instanceof BossAiBase)) {
                throw new RuntimeException(
                        "AI " + bossConf.getIcon() + " is not a boss AI!");
            }
            BossAiBase ai = (BossAiBase) aiObj;
            // The config price sets both the current and the full HP.
            ai.setHp(bossConf.getPrice());
            ai.setFullHp(bossConf.getPrice());
            // prepare boss stages
            RaceConfig.Stage[] stages = bossConf.getStages();
            // Stages are added to the AI in config order.
            for (int i = 0; i < stages.length; i++) {
                Class<?> clazz = Class.forName(
                        "com.mz.racing.play.bossfight." + stages[i].title);
                if (clazz == null) {
                    throw new RuntimeException(
                            "Cannot find boss stage " + stages[i].title);
                }
                BossStage stage = (BossStage) clazz.newInstance();
                stage.setId(stages[i].stageId);
                stage.setMinHp(stages[i].difficulty);
                if(stages[i].items.size()>0){
                    for(int j=0; j<stages[i].items.size(); j++){
                        RaceConfig.LevelInfo li = stages[i].items.get(j);
                        // The first item whose min equals MAP_ID and whose max equals MAP_ID_INDEX
                        // gives the stage conversation. Without a match, none is set.
                        if(li.min == PlayerInfo.getInstance().MAP_ID && li.max == PlayerInfo.getInstance().MAP_ID_INDEX){
                            stage.setStageConv(li.label);
                            break;
                        }
                    }
                }

                Map<String, RaceConfig.ProgressRecord> rewards = stages[i].rewards;
                Iterator<Map.Entry<String, RaceConfig.ProgressRecord>> ite = rewards
                        .entrySet().iterator();
                // One skill is built per reward entry, with its timing read from that
                // ProgressRecord.
                while (ite.hasNext()) {
                    Map.Entry<String, RaceConfig.ProgressRecord> pr = ite.next();
                    RaceConfig.ProgressRecord r = pr.getValue();
                    Class<?> skillClazz = Class.forName(
                            "com.mz.racing.play.bossfight." + r.key);
                    if (skillClazz == null) {
                        throw new RuntimeException(
                                "Cannot find boss skill " + r.key);
                    }
                    BossSkillBase skill = (BossSkillBase) skillClazz
                            .newInstance();
                    skill.initTime(r);
                    stage.getSkills().add(skill);
                }
                // The stage duration becomes the cooldown between skills.
                stage.setSKILL_COLD_DOWN(stages[i].duration);
                ai.addStage(stage);
            }
            bossCar.addComponent(ai);
            mBossAi = ai;

            BossItemComponent item = new BossItemComponent(
                    bossConf.getEffects());
            bossCar.addComponent(item);

            bossCar.addComponent(new BossFightGoldCarrier());

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
