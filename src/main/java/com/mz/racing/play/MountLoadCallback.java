/*
 * Finishes one asynchronous mount load started by MountManager.loadMount. When the loader calls
 * onFinish, it clones the loaded model, registers the clone in the owner's mountModels and
 * attaches it to a bone of either the vehicle or the rider model through
 * MountManager.attachToJoint. When alignHeading is set, it also works out a signed horizontal
 * angle from the three models and the world, and stores it in PlayerInfo. Last, it records the
 * vehicle as the owner's mainModel.
 */
package com.mz.racing.play;

import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.loader.ModelResource;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

class MountLoadCallback implements AsyncLoading.OnFinishListener
{
	private final ModelResource resource;
	private final String mountType;
	private final Object3D motoModel;
	private final Object3D personModel;
	private final String boneName;
	private final UI3DRenderer renderer;
	private final boolean alignHeading;
	final MountManager owner;
	
	MountLoadCallback(MountManager owner, ModelResource resource, String target
			, Object3D currentMotoModel, Object3D personModel
			, String boneName, UI3DRenderer renderer, boolean sameDir) {
		this.owner = owner;
		this.resource = resource;
		this.mountType = target;
		this.motoModel = currentMotoModel;
		this.personModel = personModel;
		this.boneName = boneName;
		this.renderer = renderer;
		this.alignHeading = sameDir;
	}

	@Override
	public void onFinish(AsyncLoading.LoadTask result)
	{
		// The source model is looked up in Res.models by resource.name, so the load must have put
		// that key in place before onFinish runs.
		Object3D myMotoMode = ModelLoader.cloneObject(Res.models.get(resource.name), true, true);
		myMotoMode.b(ResourceManager.getInstance().getMatrixEntry(resource.matrixName).matrix);

		// 安装物必须在手动管理.
		owner.mountModels.put(resource.name, myMotoMode);
		myMotoMode.b(true);
		
		// 设定安装物安装目标, 设定安装位置.
		Animated3D target = "moto".equals(mountType) ? (Animated3D)motoModel : (Animated3D)personModel;
		Joint joint = GameInterface.findJoint(target, boneName);
        owner.attachToJoint(renderer.getWorld(), joint, target, myMotoMode);
        
        if (this.alignHeading)
        {
    		SimpleVector currentDir = SimpleVector.a();
    		SimpleVector alignDir = SimpleVector.a();
    		SimpleVector tempDir1 = SimpleVector.a();
    		SimpleVector tempDir2 = SimpleVector.a();
    		SimpleVector tempDir3 = SimpleVector.a();
    		SimpleVector tempVec1 = SimpleVector.a();
    		SimpleVector tempVec2 = SimpleVector.a();
        	
			motoModel.h(tempDir1);
			personModel.h(tempDir2);
			myMotoMode.h(tempDir3);
    	  	
    	  	// 只关心水平的方向;
    	  	tempDir1.y = 0;
    	  	tempDir2.y = 0;
    	  	tempDir3.y = 0;
    	  	
    	  	float aa = 0;
    	  	
    	  	tempVec1.b(tempDir3);
    	  	tempVec1.m(tempDir1);
    	  	tempVec2.b(tempDir2);
    	  	tempVec2.m(tempDir1);
    		
    		float angle = 0;
    	  	// This sign test picks the alignment vector: a negative result takes tempVec1 with
    	  	// c(-1) applied; otherwise a second test against the rider follows.
    	  	if (tempVec1.f(tempVec2) < 0)
    	  	{
    	  		// 如果载具和载人方向相向(点积小于0), 则置反.
        	  	alignDir.b(tempVec1);
    	  		alignDir.c(-1);
    	  	}
    	  	else
    	  	{
    	  		// 再检查载具和载人方向与人物的方向.
    	  		alignDir.b(tempVec1);
    	  		tempVec1.b(tempDir3);
    	  		tempVec1.m(tempDir2);
    	  		tempVec2.c(-1);
    	  		if (tempVec1.f(tempVec2) < 0)
        	  	{
    	  			// 如果人与载具和方向相反, 则统一置反为人方向.
        	  		alignDir.b(tempVec1);
        	  		alignDir.c(-1);
        	  	}
    	  	}
    	  	
    		alignDir.y = 0;
    		alignDir.d(alignDir);
        	
    		renderer.getWorld().c().c(currentDir);
    		currentDir.y = 0;
    		currentDir.d(currentDir);
    		aa = alignDir.f(currentDir);
    		// Math.acos returns 0 to pi, and NaN for inputs outside -1..1, so the angle has no
    		// sign yet.
    		angle = (float) Math.acos(aa);
    		tempVec2 = alignDir.e(currentDir);
    		// The y component of the e result supplies the sign, so the stored angle ranges from
    		// -pi to pi.
    		if (tempVec2.y < 0)
    		{
    	  		angle = -angle;
    		}

    		PlayerInfo.getInstance().mMotoBaseRotate = true;
    		PlayerInfo.getInstance().mMotoBaseRotateAngle = angle;
        }
		
		// Set only after the mount is attached; MountManager.releaseMainModel later calls y on it
		// and drops the reference.
		owner.mainModel = motoModel;
	}
}
