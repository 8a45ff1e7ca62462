/*
 * Attaches extra models (mounts) to bones of a vehicle model and its rider model. Loading is
 * either asynchronous, through ResourceManager with MountLoadCallback or MountsLoadCallback, or
 * synchronous from already loaded Res.models in attachEquipmentMounts. The asynchronous path
 * records each clone in mountModels, which removeMount and removeAllMounts use to take mounts off
 * a renderer, and sets mainModel, which releaseMainModel clears. Each ItemInfo carries the bone
 * name in its description, the target ("moto" or "person") in its code and the model file in its
 * image path, as parseMounts fills them from an XML asset.
 */
package com.mz.racing.play;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.loader.ModelResource;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class MountManager
{
	/**
	 * Package-visible so the load callbacks can add the clones they create; keyed by the model
	 * resource name.
	 */
	Map<String, Object3D> mountModels = new HashMap<String, Object3D>();
	/**
	 * Written by the load callbacks after attaching; read only by releaseMainModel.
	 */
	Object3D mainModel;
	private static MountManager instance;
	
	private MountManager()
	{
		
	}
	
	
	
	/**
	 * Creates the one shared instance on the first call and returns it on every later call.
	 */
	public static MountManager getInstance()
	{
		if (instance == null)
			instance = new MountManager();
		
		return instance;
	}
	
	
	
	/**
	 * 载入安装物. 将安装物安在主模型的关节处, 并设定同步关系和矩阵.
	 * 
	 * @param motoModel 摩托车的主模型
	 * @param personModel 角色模型
	 * @param renderer 渲染器
	 * @param itemInfo 物品信息
	 * @param sameDir 如果为true, 则确保载入的模型与主模型同向.
	 */
	public void loadMount(Object3D motoModel, final Object3D personModel, UI3DRenderer renderer, ItemInfo itemInfo, final boolean sameDir)
	{	   
		// A null itemInfo loads nothing and queues no callback.
		if (itemInfo != null)
		{
			final String boneID = itemInfo.getDescription();
			final String target = itemInfo.getCode();
			final String file = itemInfo.getImagePath();
			final Object3D myMotoModel = motoModel;
			final UI3DRenderer myRenderer = renderer;

            ModelResource obj = ResourceManager.getInstance()
            		.getObject(file);
			
            // Returns before the mount exists; attaching happens when the loader calls
            // MountLoadCallback.onFinish.
            ResourceManager.getInstance().loadSingle(obj, new MountLoadCallback(this, obj, target, myMotoModel, personModel, boneID, myRenderer, sameDir));
		}
	}
	
	
	/**
	 * 载入多个安装物. 将安装物安在主模型的关节处, 并设定同步关系和矩阵.
	 * 
	 * @param motoModel 摩托车的主模型
	 * @param personModel 角色模型
	 * @param renderer 渲染器
	 * @param itemInfos 物品信息
	 */
	public void loadMounts(Object3D motoModel, final Object3D personModel, UI3DRenderer renderer, ItemInfo[] itemInfos)
	{
		// objs[i] is built from itemInfos[i], and MountsLoadCallback relies on that index pairing.
		ModelResource[] objs = new ModelResource[itemInfos.length];
		for (int i = 0; i < objs.length; i++)
		{
			objs[i] = ResourceManager.getInstance().getObject(itemInfos[i].getImagePath());
		}

		ResourceManager.getInstance().loadAll(objs, new MountsLoadCallback(this, objs, itemInfos, motoModel, personModel, renderer));
	}
	
	public void attachEquipmentMounts(ModelComponent motoModelCom, CarAttribute carData, PersonConfig personConfig, World mWorld, EquipItemInfo equipInfo) {
		ArrayList<ItemInfo> mounts = collectMounts(carData, equipInfo);
		
		// collectMounts never returns null, so in practice only an empty list returns early here.
		if (mounts == null || mounts.isEmpty())
		{
			return;
		}
		
		Animated3D motoModel = (Animated3D) motoModelCom.getObject3d();
		Animated3D myPersonMode = (Animated3D) motoModelCom.getExtraObject3d(personConfig.getModelName());
		
		for (ItemInfo info : mounts)
		{
			if (info == null)
				continue;
			
			// Codes other than "moto" and "person" match neither branch and are skipped.
			String target = info.getCode();
					
			if ("moto".equals(target))
			{
				// Clones the model already in Res.models under the image path, so that model must
				// be loaded before this call. These clones are not added to mountModels, so
				// removeMount and removeAllMounts leave them alone.
				Object3D mountModel = ModelLoader.cloneObject(Res.models.get(info.getImagePath()), true, true);
				mountModel.b(true);
				
	    		Joint joint = GameInterface.findJoint(motoModel, info.getDescription());
	    		attachToJoint(mWorld, joint, motoModel, mountModel);
	    		
	    		motoModelCom.addExtraObject3d(mountModel, info.getImagePath());
			}
			
			if ("person".equals(target))
			{
				Object3D mountModel = ModelLoader.cloneObject(Res.models.get(info.getImagePath()), true, true);
	    		Joint joint = GameInterface.findJoint(myPersonMode, info.getDescription());
	    		mountModel.b(true);
	    		attachToJoint(mWorld, joint, myPersonMode, mountModel);

	    		// Every rider mount is added under the same "_body_" key, while vehicle mounts use
	    		// their image path.
	    		motoModelCom.addExtraObject3d(mountModel, "_body_");
	    		
	    		Joint joint2 = null;
	    		// The optional second joint comes from the viceBone tag; when that tag is absent,
	    		// null is passed to setJoints.
	    		if (info.summary != null && !info.summary.isEmpty()) {
	    			joint2 = GameInterface.findJoint(myPersonMode, info.summary);
	    		}
	    		ComAnimationController controller = (ComAnimationController) motoModelCom.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
	    		if (controller != null)
	    		{
	    			controller.setJoints(joint2, joint);
	    		}
			}
		}
	}
	
	/**
	 * 将安装物拴在关节处.
	 */
	protected void attachToJoint(World w3d, Joint joint, Animated3D mainModel, Object3D mountModel) {
        // 设值坐标和矩阵.
		w3d.b(mountModel);
        mountModel.f(mainModel);
        mountModel.j(mainModel.c(Util.tempVector));
        // Shared by both load callbacks and attachEquipmentMounts; if GameInterface.findJoint
        // yielded null, joint.a() throws NullPointerException.
        mountModel.b(mainModel.R().b(joint.a()));
	}
	
	public ArrayList<ItemInfo> collectMounts(CarAttribute carData, EquipItemInfo equipInfo) {
		ArrayList<ItemInfo> mounts = new ArrayList<ItemInfo>();
		
		for (EquipItemInfo.EquipItem item : equipInfo.getItemArray()) {
			// Disabled items and items of type ENONE add nothing.
			if (item.mEnable == false || item.mType == EItemType.ENONE)
			{
				// 格式错误或未配置的装备.
				continue;
			}
			// mount的安装部位的名称in carData.itemMap是一一对应的.
			ItemInfo info = (carData.itemMap != null)? carData.itemMap.get(item.mType): null;
			// 爪子要改变， 显示照样要改变
			if (item.mType == EItemType.ECLAW && !PlayerInfo.getInstance().mNeedLoadingClaw)
				continue;
			
			// Nothing is added when carData.itemMap is null or has no entry for the type. Claw
			// items are also dropped unless PlayerInfo.mNeedLoadingClaw is set. The result keeps
			// the order of equipInfo.getItemArray.
			if (info != null)
				mounts.add(info);
		}
		
		return mounts;
	}
	
	public void removeMount(UI3DRenderer renderer, ItemInfo mountInfo) {
		if (mountModels == null || mountInfo == null)
			return;

		// Looks the model up by image path; a missing key removes nothing.
		Object3D model = mountModels.remove(mountInfo.imagePath);
		if (model != null) {
			renderer.removeObject(model);
		}		
	}
	
	public void removeAllMounts(UI3DRenderer renderer) {
		if (mountModels == null)
			return;
		
		Iterator<Object3D> it = mountModels.values().iterator();
		while(it.hasNext()) {
			renderer.removeObject(it.next());
		}
		
		// Emptied after every entry has been removed from the renderer, so a later removeMount
		// finds nothing.
		mountModels.clear();
	}
	
	public void releaseMainModel()
	{
		// After the first call mainModel is null, so a second call only assigns null again.
		if (mainModel != null)
			mainModel.y();
		mainModel = null;
	}
	
	/**
	 * 读取默认载人和载车的安装物xml文件
	 * @return A map of defined mounts.
	 */
	public static Map<String, ItemInfo> parseMounts(Context context, String filePath) {
		Map<String, ItemInfo> mounts = new HashMap<String, ItemInfo>();
		try
		{
			InputStream in = context.getAssets().open(filePath);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in ,"utf-8");
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if("mount".equals(name))
						{
							ItemInfo mount = new ItemInfo();
							// After each child's nextText the parser sits on that child's end tag.
							// nextTag then moves to the next child's start tag, or to the mount's
							// own end tag, which ends this loop. XmlPullParser.nextTag throws if
							// non-whitespace text lies between tags.
							while(parser.nextTag() != XmlPullParser.END_TAG)
							{
								name = parser.getName();
								if("key".equals(name)) {
									mount.setName(parser.nextText());
								}
								else if("type".equals(name))
								{
									EItemType type = EItemType.ENONE;
									String strType = parser.nextText();
									try {
										// An unknown type string is logged and mount.type keeps
										// the value it already had.
										mount.type = EItemType.valueOf(strType);
									}
									catch (Exception e) {
										DebugLog.log("Error", "Init.Parse.EItemType of Mount. Invalid value: " + strType);
									}
								}
								else if("target".equals(name)) { 
									mount.setCode(parser.nextText());
								}
								else if("bone".equals(name))
								{
									mount.setDescription(parser.nextText());
								}
								else if ("viceBone".equals(name)) {
									mount.summary = parser.nextText();
								}
								else if("model".equals(name))
								{
									mount.setImagePath(parser.nextText());
								}
							}
							// The key tag supplies the map key; on a duplicate key the first
							// definition stays and later ones are only logged.
							if (!mounts.containsKey(mount.name))
								mounts.put(mount.name, mount);
							else
								DebugLog.log("Error", "Init.ReadMount. Duplicated define of mount: " + mount.name);
						}
						break;
				}
				eventType = parser.next();
			}
			in.close();
		}
		catch (IOException e)
		{
			// On an I/O or XML error the stack trace is printed, and the mounts parsed so far are
			// still returned.
			e.printStackTrace();
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		return mounts;
	}
}
