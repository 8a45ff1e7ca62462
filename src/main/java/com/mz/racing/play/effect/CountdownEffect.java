/*
 * Pulses a full-screen red or yellow overlay chosen by the EffectComponent's priority, which is
 * read on every update. The textures and screen size are fixed in the constructor, and reset
 * returns priority to 1 and clears the timer.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.EffectComponent;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

public class CountdownEffect{
	private Texture redTexture;
	private Texture yellowTexture;
	private int timer;
	private EffectComponent effectComponent;
	private int screenWidth;
	private int screenHeight;
	
	public CountdownEffect(GameEntity entity){
		redTexture = Res.textures.load("preload/textures/eliminate_flash_red.png", true);
		yellowTexture = Res.textures.load("preload/textures/eliminate_flash_yellow.png", true);
		
		timer = 0;
		effectComponent = (EffectComponent) entity.getComponent(Component.ComponentType.EFFECT);
		redTexture.g(false);
		yellowTexture.g(false);
		
		screenWidth = entity.getGameContext().getScreen().getWidth();
		screenHeight = entity.getGameContext().getScreen().getHeight();
	}
	
	public void update(World world, FrameBuffer frameBuffer, long elapsedTime){
		// Priority 1 draws nothing, 2 uses the red texture and 3 the yellow one; any other value
		// throws. Both colours share timer, so switching between 2 and 3 keeps the pulse phase.
		switch(effectComponent.priority){
		case 1:
			// 均为透明
			break;
		case 2:
			timer += elapsedTime;
			if(timer > 1024) timer = 0;
			
			// timer wraps to 0 after 1024 ms, and ma rises to 255 at 512 then falls back. Timer
			// 256 gives 127 and timer 768 gives 510 - 382 = 128, all in integer arithmetic.
			int ma = timer * 2 * 255 / 1024;
			if(timer > 512) ma = 255 * 2 - ma;
			frameBuffer.a(redTexture, 0, 0, 0, 0, 128, 64, screenWidth, screenHeight, ma, false);
			break;
		case 3:
			timer += elapsedTime;
			if(timer > 1024) timer = 0;
			
			ma = timer * 2 * 255 / 1024;
			if(timer > 512) ma = 255 * 2 - ma;
			frameBuffer.a(yellowTexture, 0, 0, 0, 0, 128, 64, screenWidth, screenHeight, ma, false);
			break;
		default:
			// 错误的倒计时等级
			throw new RuntimeException("倒计时特效错误" + effectComponent.priority);
		}
	}

	public void reset(){
		effectComponent.priority = 1;
		timer = 0;
	}
}
