/*
 * Runs a single race inside the jPCT world and frame buffer taken from the game context. initWorld
 * drives loading in order: it loads the preload XML, three solid-colour fallback textures and the
 * sound effects, reporting progress to LoadingView. It then builds the race from the current
 * GameSession descriptor and the sky from the race's environment variant, then builds the world
 * objects. The per-frame hooks render the sky before drawing and pass updates, touches, messages
 * and post-draw calls on to the race while it exists. Destroy and unload release the race, its
 * GameInterface registrations and the Sky singleton.
 */
package com.mz.racing.scene;

import android.opengl.ETC1Util;
import android.view.MotionEvent;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.scene.Scene;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceFactory;
import com.mz.racing.play.data.GameSession;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;

public final class RaceScene extends Scene {


    private FrameBuffer frameBuffer;
    private World world;
    private Race race;
    
    private Sky sky;

    public RaceScene(int sceneId, GameContext gameContext) {
        super(sceneId, gameContext);
        world = gameContext.getWorld();
        frameBuffer = gameContext.getFrameBuffer();
        setActive(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPreDraw() {
        // sky is assigned in setupSky during initWorld, so this needs initWorld to have finished.
        sky.render(world, frameBuffer);
    }

    @Override
    public void handleMessage(int msgId, Object[] params, World world, FrameBuffer fb) {
        super.handleMessage(msgId, params, world, fb);
        // race is null before initWorld and after onDestroy; messages then reach only the base
        // scene.
        if (race != null) {
            race.handleMessage(msgId, params);
        }
    }

    @Override
    public void onDestroy() {
        // The guard makes a repeated destroy skip race cleanup; onBeforeDestroy is an empty hook
        // called before the race is torn down.
        if (race != null) {
            onBeforeDestroy();
            race.onDestroy();
            race = null;
            // Clears the references that startRace published, so GameInterface no longer hands out
            // the destroyed race.
            GameInterface.getInstance().setRaceManager(null);
            GameInterface.getInstance().setRace(null);
        }
        super.onDestroy();
    }

    public void onBeforeDestroy() {}

    @Override
    public void onPause() {
        super.onPause();
        // Requires race to exist, meaning initWorld has completed and onDestroy has not yet run.
        race.onPause();
    }

    @Override
    public void onPostDraw(World world, FrameBuffer fb, long tm) {
        if (race != null) {
            race.onPostDraw(world, fb, tm);
        }
    }

    @Override
    public void onResume() {
        // The race resumes before the base scene, the reverse of the order used in onPause.
        race.onResume();
        super.onResume();
    }

    @Override
    protected void onUnload() {
        super.onUnload();
        // Releases the sky renderer and clears the Sky singleton, so the next setupSky creates a
        // new sky with the new variant instead of keeping the old one.
        Sky.get().destroy();
    }

    @Override
    protected void prepareWorld(World world) {

    }

    @Override
    protected void setupLights(World world) {
        world.a(255, 255, 255);
    }

    @Override
    protected void initWorld(World world) {
        Logger.log("etc1 supported: " + ETC1Util.isETC1Supported());
        // Res must be initialised with the activity before loadResources opens any asset.
        Res.init(getContext().getActivity());
        loadResources();
        // startRace must come before setupSky, which reads the environment variant from the race
        // data.
        startRace();
        setupSky();
        // Objects are built only after the race and the sky models have been added to the world.
        world.buildAllObjects();
        TextureManager.getInstance().a(frameBuffer);
        Logger.log("finish init world!");
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event, World world, FrameBuffer fb) {
        if (race != null) {
            return race.dispatchTouchEvent(event);
        }
        return false;
    }
    @Override
    protected void onUpdate(World world, FrameBuffer fb, long tm) {
        if (race != null) {
            race.update(tm);
        }
    }

    /**
     * Asset list loaded through Res.xmlLoader at the start of loading.
     */
    private String getPreloadPath() {
        return "preload/preload.xml";
    }
    private void startRace() {
        // RaceFactory picks the race from the descriptor of the session's current race setup; the
        // race is then published through GameInterface.
        race = RaceFactory.createRace(this, GameSession.getInstance().getRaceSetup().getDescriptor());
        GameInterface.getInstance().setRace(race);
    }
    private void setupSky() {
        Sky.create(race.getRaceData().env.variantName, Sky.SkyType.SKY_BOX);
        sky = Sky.get();
    }
    private void loadResources() {
        // Reports 3% before the preload XML is loaded and 5% after the fallback textures are
        // registered.
        LoadingView.get().setProgress(3);
        //加载preload资源文件

        Res.xmlLoader.load(getPreloadPath());

        // 动态创建基础贴图
        {
            // create default texture(blue)
            Texture defTexture = new Texture(8, 8, new RGBColor(2, 213, 238, 100));
            // Each fallback is an 8x8 solid-colour texture registered under a fixed name, so later
            // code can fetch it by that name.
            TextureManager.getInstance().a("__defense__", defTexture);
            // create missile default texture(red, for missile)
            Texture missileTexture = new Texture(8, 8, new RGBColor(255, 36, 0, 100));
            TextureManager.getInstance().a("__missiletexture__", missileTexture);

            // create the big item texture(purple)
            Texture bigItemTexture = new Texture(8, 8, new RGBColor(88, 14, 123, 100));
            TextureManager.getInstance().a("__bigitem__", bigItemTexture);
        }

        //加载进度的展示
        LoadingView.get().setProgress(5);

        //加载声音
        if (!SoundManager.getInstance().isLoaded(R.raw.one)) {
            // Loading is skipped when R.raw.one is already loaded, which is taken to mean the
            // whole set below is loaded, so a later race does not reload the sounds; otherwise the
            // enabled flag is cleared before the loads are issued.
            SoundManager.getInstance().enabled = false;

            SoundManager.getInstance().load(R.raw.one);
            SoundManager.getInstance().load(R.raw.two);
            SoundManager.getInstance().load(R.raw.three);
            SoundManager.getInstance().load(R.raw.go);

            SoundManager.getInstance().load(R.raw.voice_use_claw);
            SoundManager.getInstance().load(R.raw.voice_use_crossbow);
            SoundManager.getInstance().load(R.raw.voice_use_cobweb);

            SoundManager.getInstance().load(R.raw.voice_bossskill_laser);
            SoundManager.getInstance().load(R.raw.voice_bossskill_strafe);
            SoundManager.getInstance().load(R.raw.voice_police_appear);

            SoundManager.getInstance().load(R.raw.voice_accelerate);
            SoundManager.getInstance().load(R.raw.voice_collision);
            SoundManager.getInstance().load(R.raw.voice_break);

            SoundManager.getInstance().load(R.raw.voice_collect_gold);
            SoundManager.getInstance().load(R.raw.voice_collect_item);

            SoundManager.getInstance().load(R.raw.voice_start_1);
            SoundManager.getInstance().load(R.raw.voice_start_2);
            SoundManager.getInstance().load(R.raw.voice_explore_1);
            SoundManager.getInstance().load(R.raw.voice_explore_2);
            SoundManager.getInstance().load(R.raw.voice_collision_break);

            SoundManager.getInstance().load(R.raw.voice_boss_appear_warning);
            SoundManager.getInstance().load(R.raw.countdown);
            SoundManager.getInstance().load(R.raw.game_lose);
            SoundManager.getInstance().load(R.raw.game_win);

            SoundManager.getInstance().load(R.raw.voice_player_hitted);
            SoundManager.getInstance().load(R.raw.voice_use_microair);

            SoundManager.getInstance().load(R.raw.voice_win_star);
            SoundManager.getInstance().load(R.raw.voice_win_gold);

            SoundManager.getInstance().load(R.raw.voice_car_drop);

            SoundManager.getInstance().load(R.raw.voice_use_invisiable);

            // bullet
            SoundManager.getInstance().load(R.raw.voice_bullet_shoot);
            SoundManager.getInstance().load(R.raw.voice_bullet_shoot2);
            SoundManager.getInstance().load(R.raw.voice_bullet_shoot3);
            SoundManager.getInstance().load(R.raw.voice_bullet_shoot4);
        }
    }
}
