/*
 * Builds the race camera from the "main" camera configuration and points it at the player car or,
 * when the console asks for it, at the first NPC car. Each update advances the shared camera
 * controller and then the shaker. Messages 4300 and 4301 pause and resume the controller.
 */
package com.mz.racing.play.camera;

import android.view.MotionEvent;

import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.config2.Console;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceScene;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.data.CameraConfig;
import com.mz.racing.play.data.GameSession;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * 更新用户图形相机位置的系统
 * 
 * @see RaceSystem
 * @see CameraController
 */
public final class RaceCameraSystem extends RaceSystem implements Race.MessageListener, Race.TouchListener {
    /**
     * Owns the race camera. It replaces the shared LogHandler.cameraController and drives it with the
     * frame time each update.
     */
    private CameraConfig cameraConfig;
    private Camera camera;
    /**
     * Set by message 4300 and cleared by 4301 or by reset; while it is set, the controller is fed
     * zero elapsed time.
     */
    private boolean paused;
    private ModelComponent target;
    /**
     * Built last in initCamera, so reset relies on the constructor having run initCamera.
     */
    private CameraShaker shaker;

    /**
     * 使用GameContext，此构造函数进行了相应的初始化 
     */
    public RaceCameraSystem(Race race) {
        super(race.getGameContext());
        race.registerTouchListener(this);
        
        initCamera(race.getRaceData());
        
        // Only these two message numbers are handled; onMessage throws for any other number.
        race.registerMessageListener(4300, this);
        race.registerMessageListener(4301, this);
    }

    @Override
    public void onMessage(int msgNo, Object[] parameters) {
        switch (msgNo) {
        case 4300:
            paused = true;
            break;
        case 4301:
            paused = false;
            break;
        default:
            throw new RuntimeException("错误的消息ID: " + msgNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTouch(MotionEvent e) {
    }

    @Override
    public void reset() {
        super.reset();
        shaker.reset();
        paused = false;
    }

    @Override
    public void update(long elapsedMs) {
        // While paused, the controller is still updated, but with 0 ms; the shaker below always
        // gets the real elapsed time.
        if (paused) {
            LogHandler.cameraController.update(0L);
        } else {
            LogHandler.cameraController.update(elapsedMs);
        }

        shaker.update(elapsedMs);
    }

    @Override
    protected boolean canUpdate(Race.State state) {
        // Returns true for every race state, so canUpdate never holds this system back.
        return true;
    }

    protected final void initCamera(RaceScene rd) {
        this.target = null;
        
        // Falls back to the player car when the console flag is off or there are no NPCs.
        if (Console.getInstance().getUseNpcCameraView() && rd.npcNum > 0 ) {
            this.target = (ModelComponent) rd.npcCars[0].getComponent(Component.ComponentType.MODEL3D);
        } else {
            this.target = (ModelComponent) rd.playerCar.getComponent(Component.ComponentType.MODEL3D);
        }
        
        CameraController tmpCc = new CameraController(new Camera(), new SimpleVector(), new SimpleVector());
        // The new controller replaces the static one in LogHandler, which both update and the
        // shaker go through.
        LogHandler.cameraController = tmpCc;
        this.camera = LogHandler.cameraController.getCamera();

        getGameContext().getScene().setCamera(this.camera);
        
        cameraConfig = GameSession.getInstance().getCameraConfig().find("main");
        
        float dis = cameraConfig.getDistance(), hei = cameraConfig.getHeight();
        float sf = cameraConfig.getSmoothFactor(), lookAtFactorY = cameraConfig.getLookAtFactorY();
        float fov = cameraConfig.getFov(), xyRatio = cameraConfig.getXyRatio();
        float shk = cameraConfig.getShake();
        
        tmpCc.follow.setup(this.target, lookAtFactorY, dis, hei, sf, fov, xyRatio, shk);
        
        // FOLLOW is set only for a view that is not fixed, and CameraShaker rotates the camera
        // only in FOLLOW mode.
        if (!GameSession.getInstance().getRaceSetup().isFixedView()) {
            tmpCc.setViewMode(CameraController.ViewModeType.FOLLOW);
        }

        // The shaker watches the player car's effects even when the camera follows an NPC.
        this.shaker = new CameraShaker(LogHandler.cameraController, rd);
    }
}
