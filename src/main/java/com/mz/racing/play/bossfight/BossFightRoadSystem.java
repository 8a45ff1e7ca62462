/*
 * Endless road built from two copies of one loaded scene, each 15000 units long, placed end to end
 * along Z. When the camera passes the end of the front copy, that copy jumps 30000 units ahead and
 * moves to the back of the array, so the road keeps unrolling under the camera. The index counts
 * these swaps so the next threshold keeps rising.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.ModelLoader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.LogHandler;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**Boss挑战车赛的地面系统，主要负责两个路面重复使用
 * */
public class BossFightRoadSystem extends RaceSystem{
	protected ModelComponent mPlayerModel;
	protected ModelLoader[] mSceneNodes;
	protected int mCurrentSceneIdx=0;
	protected BossFightData mRaceData;
	
	public BossFightRoadSystem(Race race) {
		super(race.getGameContext());
		mRaceData=(BossFightData) race.getRaceData();
	}

	@Override
	public void onCreate(){
		// Index 0 is the loaded scene and index 1 its copy; both are positioned by resetPos.
		mSceneNodes=new ModelLoader[2];
		mSceneNodes[0]=Res.xmlLoader.getModelLoader();
		for(int i=1;i<2;i++){
			mSceneNodes[i]=mSceneNodes[0].copy();
		}
		
		resetPos();
		
		if(mRaceData==null){
			mRaceData=(BossFightData) GameInterface.getInstance().getRace().getRaceData();
		}
		mPlayerModel=(ModelComponent) mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
	}
	
	@Override
	public void update(long duringTime) {
		//地图移动
		SimpleVector v=LogHandler.cameraController.follow.getCamera().getPosition(Util.vectorG);
		
		// Example: with index 0 the threshold is 15000; at camera z 15001 the copy at 0 shifts by
		// 30000, landing after the copy at 15000, and the next threshold becomes 30000.
		if(v.z>(mCurrentSceneIdx+1)*15000f){//当大于主车位置的下一个地图时
			mCurrentSceneIdx+=1;
			
			// Reuses the shared scratch vector after its Z reading has been compared.
			v=Util.vectorG;
			v.set(0, 0, 30000f);
			mSceneNodes[0].applyOffset(v);
			ModelLoader first=mSceneNodes[0];
			
			for(int i=0;i<mSceneNodes.length-1;i++){
				mSceneNodes[i]=mSceneNodes[i+1];
			}
			mSceneNodes[mSceneNodes.length-1]=first;
		}
		else{
			for(int i=0;i<mSceneNodes.length;i++){
				// A zero offset on frames without a swap.
				mSceneNodes[i].applyOffset(SimpleVector.ORIGIN);
			}
		}

	}

	@Override
	public void reset() {
		mCurrentSceneIdx=0;
		resetPos();
	}
	
	protected void resetPos(){
		// Each copy is disabled, rebuilt and shifted to 0 or 15000, so a reset puts both back at
		// the start to match index 0.
		for(int i=0;i<2;i++){
			mSceneNodes[i].setEnabled(false);
			mSceneNodes[i].buildObjects();
			SimpleVector v=Util.vectorG;
			v.set(0, 0, 15000f*i);
			mSceneNodes[i].applyOffset(v);
		}
	}
}
