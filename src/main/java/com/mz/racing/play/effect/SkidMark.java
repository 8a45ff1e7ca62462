package com.mz.racing.play.effect;

import com.mz.jpctl.resource.Res;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Skid mark mesh placed along the car's trail.<br>
 * 车辆轨迹上的标记
 */
class SkidMark{
	
	/**
	 * Each instance loads its own mesh from "car_skidmark".
	 */
	Object3D mesh = ModelLoader.cloneObject(Res.models.get("car_skidmark"), true, true);
	
	public SkidMark(){
		mesh.c(255);
		mesh.b(false);
		mesh.c(255);
	}
	
	/**
	 * Places the skid mark at a trail position, aligned with the car.
	 * 
	 * @param i		lateral offset index
	 * @param car	car whose orientation is copied.
	 * @param pos	trail position.
	 */
	public void place(int i, Object3D car, SimpleVector pos){
		mesh.g(car);
		SimpleVector dir = mesh.e(Util.tempDirection);
		SimpleVector dirOffset = mesh.d(Util.tempOffset);
		
		// Offset is i * 9; ExhaustEffect only passes i = 0, so it adds nothing there.
		dirOffset.c(i * 9.0f);
		
		// Scaled by -2.5 before it is added to the position.
		dir.c(-2.5f);
		
		// Works on a copy because the caller reuses its point object across loop iterations.
		SimpleVector skidPos = new SimpleVector(pos);
		skidPos.l(dirOffset);
		skidPos.l(dir);
		skidPos.m(mesh.h(Util.tempCenter));
		mesh.a(skidPos);
		mesh.b(true);
	}
}
