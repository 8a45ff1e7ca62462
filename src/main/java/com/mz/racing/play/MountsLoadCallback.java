/*
 * Finishes a batch load started by MountManager.loadMounts. For each loaded resource it clones the
 * model, applies its matrix entry, registers the clone in the owner's mountModels and attaches it
 * to the bone named by the matching ItemInfo. It then records the vehicle as mainModel. Unlike
 * MountLoadCallback, it does no heading alignment.
 */
package com.mz.racing.play;

import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.loader.ModelResource;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.threed.jpct.Object3D;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

class MountsLoadCallback implements AsyncLoading.OnFinishListener
{
	private final ModelResource[] objs;
	private final ItemInfo[] itemInfos;
	private final Object3D motoModel;
	private final Object3D personModel;
	private final UI3DRenderer renderer;
	final MountManager owner;
	
	MountsLoadCallback(MountManager owner, ModelResource[] objs, ItemInfo[] itemInfos
			, Object3D currentMotoModel, Object3D personModel, UI3DRenderer renderer) {
		this.owner = owner;
		this.objs = objs;
		this.itemInfos = itemInfos;
		this.motoModel = currentMotoModel;
		this.personModel = personModel;
		this.renderer = renderer;
	}

	@Override
	public void onFinish(AsyncLoading.LoadTask result)
	{
		// objs and itemInfos are read at the same index, so both arrays must have the same length
		// and order, as loadMounts builds them.
		for (int i = 0; i < objs.length; i++)
		{
			ModelResource obj = objs[i];
			Object3D myMotoModel = ModelLoader.cloneObject(Res.models.get(obj.name), true, true);
			String boneID = itemInfos[i].getDescription();
			String target = itemInfos[i].getCode();
			myMotoModel.b(ResourceManager.getInstance().getMatrixEntry(obj.matrixName).matrix);
			
			// 安装物必须在手动管理.
			owner.mountModels.put(obj.name, myMotoModel);
			myMotoModel.b(true);
			
			// 设定安装物安装目标, 设定安装位置.
			Animated3D target2 = "moto".equals(target) ? (Animated3D)motoModel : (Animated3D)personModel;
			Joint joint = GameInterface.findJoint(target2, boneID);
		    owner.attachToJoint(renderer.getWorld(), joint, target2, myMotoModel);
		}
		
		// Set even when the arrays are empty and nothing was attached.
		owner.mainModel = motoModel;
	}
}
