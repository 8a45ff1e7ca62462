/*
 * Leaves a trail behind a car while active, reusing a ring of 30 SkidMark meshes and cycling three
 * exhaust meshes through emit. start, update and stop drive three states. Starting places skid
 * marks and exhaust, exhausting only emits exhaust for a short distance, and idle waits out
 * hideDelay before hiding the exhaust meshes.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.resource.Res;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class ExhaustEffect{
	private int trailCount = 0;  //轨迹
	private SkidMark[] skidMarks = new SkidMark[30];
	
	private SimpleVector lastPosition = null;  //最后的位置
	private int pointIndex = 0;  //点指数
	private float maxSpeed = 500;  //喷射距离上限

	private final int stateIdle = 1;
	private final int stateStarting = 2;
	private final int stateExhausting = 3;
	private int state = stateIdle;
	
	private final int poolSize = 30;  //池大小
	private int emitDistance = 0;
	
	private final int exhaustCount = 3;
	private Object3D[] exhaustMeshes = new Object3D[exhaustCount]; //热气尾焰的标识
	private int exhaustIndex = 0;
	private int hideTimer = 0;  //隐藏跟踪
	private final int hideDelay = 200;
	
	public ExhaustEffect(World world){
		for(int i = 0; i < 30; i++){
			skidMarks[i] = new SkidMark();
			skidMarks[i].mesh.a(0);
			world.b(skidMarks[i].mesh);
		}
		
		init(world);
	}
	
	public void reset(){
		lastPosition = null;
		pointIndex = 0;
		trailCount = 0;
		state = stateIdle;
		for(int i = 0; i < 30; i++)
			skidMarks[i].mesh.b(false);
		hideAll();
	}
	
	/**
	 * 开始尾焰特效
	 * @param seconds	如果为负数，则一直喷尾焰
	 */
	public void start(float seconds) {
		// maxSpeed holds the seconds argument, and update compares it with trailCount; a negative
		// value never ends the starting state.
		state = stateStarting;
		maxSpeed = seconds;
		lastPosition = null;
		pointIndex = 0;
		trailCount = 0;
	}
	
	public void stop(){
		state = stateIdle; 
	}
	
	public void update(final Object3D car, final long elapsedTime) {
		if (state == stateIdle){
			if(hideTimer > 0){
				hideTimer -= elapsedTime;
				if(hideTimer < 0)
					hideAll();
			}
		}
		else {
			SimpleVector dir = car.f(Util.tempDirection);
			SimpleVector pos = car.h(Util.tempOffset);
			dir.c(35);
			pos.m(dir);

			// The first active frame only records a position. lastPosition moves only when the
			// step exceeds 3, so small moves add up across frames until they pass 3.
			if (lastPosition != null) {
				SimpleVector dirLp = pos.g(lastPosition);
				float lastDist = dirLp.c();
				if (state == stateStarting) {
					// trailCount is an int, so the compound addition truncates: 0 plus 4.7 leaves
					// 4. Steps of 3 or less add nothing.
					trailCount += lastDist > 3 ? lastDist : 0;
					if (maxSpeed >= 0 && maxSpeed < trailCount) {
						state = stateExhausting;
						emitDistance = 0;
					}
				}
				else {
					emitDistance += lastDist > 3 ? lastDist : 0;
					float maxDist = 10 * 3;
					// Once exhausting has covered more than 30 units, the effect goes idle and
					// hideTimer starts at 200 ms.
					if (maxDist < emitDistance) {
						state = stateIdle;
						hideTimer = hideDelay;
					}
				}

				if (lastDist > 3) {
					dirLp.c(3.0f / lastDist);
					SimpleVector nextPoint = new SimpleVector(lastPosition);
					// One trail point per 3 units: a step of 10 runs the loop three times (10, 7,
					// 4). Each pass advances pointIndex modulo 30 and calls emit, and skid marks
					// are placed only while starting.
					while (lastDist > 3.0f) {
						nextPoint.l(dirLp);
						if (state == stateStarting)
							skidMarks[pointIndex].place(0, car, nextPoint);
						pointIndex++;
						pointIndex %= poolSize;
						lastDist -= 3.0f;
						emit(car, nextPoint);
					}
					lastPosition = pos;
				}
			}
			else
				lastPosition = pos;
		}
	}
	
	private void hideAll(){
		for (int i = 0; i < exhaustCount; i++) 
			exhaustMeshes[i].b(false);
	}
	
	private void init(World world){
		Object3D template = Res.models.get("exhaust");
		for(int i = 0; i < exhaustCount; i++){
			exhaustMeshes[i] = ModelLoader.cloneObject(template, true, false);
			// i/2 is integer division, so meshes 0 and 1 get exhaust01 and mesh 2 gets exhaust02.
			exhaustMeshes[i].b("exhaust0" + (i/2 + 1));
			exhaustMeshes[i].b(false);
			exhaustMeshes[i].c(255);
			exhaustMeshes[i].a(0);
			world.b(exhaustMeshes[i]);
		}
		hideTimer = 0;
	}
	
	private void emit(Object3D car, SimpleVector pos) {
    	Object3D mesh = exhaustMeshes[exhaustIndex];
    	mesh.g(car);
    	SimpleVector dir = mesh.e(Util.tempDirection);
    	SimpleVector dirOffset = mesh.d(Util.tempOffset);
    	dir.c(-0.5f);
    	SimpleVector skidPos = new SimpleVector(pos);
    	skidPos.l(dirOffset);
    	skidPos.l(dir);
		skidPos.m(mesh.h(Util.tempCenter));
    	mesh.a(skidPos);
    	mesh.b(true);
    	
    	exhaustIndex++;
    	exhaustIndex %= exhaustCount;
    }
}
