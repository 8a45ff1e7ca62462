/*
 * Widens the camera field of view while the entity has a SPEED buff and eases it back afterwards,
 * using EffectComponent.startFrame as a state. States 0 and 4 pin the base value, 1 moves to 2 on
 * the next frame, 2 blends toward the wide value until the buff ends, and 3 blends back. reset
 * pins the base value and sets state 4.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.util.camera.CameraManager;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.data.GameSession;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class SpeedEffect {
	private float baseFov = 0;
	private float targetFov;
	
	private EffectComponent effectComponent;
	private BuffComponent buffComponent;
	
	
	public SpeedEffect(GameEntity entity){
		effectComponent = (EffectComponent) entity.getComponent(Component.ComponentType.EFFECT);
		buffComponent = (BuffComponent) entity.getComponent(Component.ComponentType.BUFF);
	
		float pitch = GameSession.getInstance().
		getCameraConfig().find("main").getPitch();
		// Both values are tangents of the main camera's pitch in degrees: pitch 30 gives about
		// 0.577 and 40 about 0.839.
		baseFov = (float) Math.tan(Math.toRadians(pitch));
		targetFov = (float) Math.tan(Math.toRadians(pitch + 10));
	}
	
	public void update(World world, FrameBuffer frameBuffer, long elapsedTime){
		float fov = CameraManager.getInstance().getFov();
		switch(effectComponent.startFrame){
		case 0:
		case 4:
			CameraManager.getInstance().setFov(baseFov);
			break;
		case 1:
			effectComponent.startFrame = 2;
			break;
		case 2:
			// The blend factor is elapsedTime × 0.002, so 16 ms gives 0.032 per frame.
			float targetLerp = elapsedTime * 2  * 0.001f;
			float target = MathUtil.lerp(fov, targetFov, targetLerp);
			CameraManager.getInstance().setFov(target);
			
			// 如果无加速状态
			if(! buffComponent.hasBuffType(Buff.BuffType.SPEED))
				effectComponent.startFrame = 3;
			break;
		case 3:
			float baseLerp = elapsedTime * 2  * 0.001f;
			float base = MathUtil.lerp(fov, baseFov, baseLerp);
			CameraManager.getInstance().setFov(base);
			break;
		default:
			throw new RuntimeException("加速特效，错误的状态: " + effectComponent.startFrame);
		}
	}
	
	public void reset(){
		CameraManager.getInstance().setFov(baseFov);
		effectComponent.startFrame = 4;
	}
	
}
