/*
 * Describes one car: model and icon names, size, handling figures, price, unlock state, parts,
 * skills and item map, plus position, speed and level fields that stay at their defaults until set
 * elsewhere. An instance comes from the full constructor, from copying another one, or from the
 * empty constructor with fields filled in later. preload reads a built instance's names and
 * registers them with the ResourceManager singleton, so parts has to be set before it runs.
 */
package com.mz.racing.play.data;

import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.ResourceManager;
import com.mz.racing.view2d.init2d.ItemInfo;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;
import java.util.Map;

public class CarAttribute {
		public EGrade grade = EGrade.D;;
		public int rank = 0;
		public int price = 0;
		public float maxDistance = 800;
		public boolean unlocked = false;
		public int carId;
		//车的大小
		public SimpleVector center;
		public float sizeX, sizeY, sizeZ;
		//车的性能
		public float accel,brake,handling;
		//车的最高速度
		public float topSpeed;
		//是否开启
		public boolean enabled;
		//车的模型名称
		public String modelName,iconName;
		public float durability;
	    public PartInfo[] parts;
		public SkillInfo[] skills;
		public SimpleVector pivot;
		
		public Map<EItemType, ItemInfo> itemMap;

		// Set while the race builds the car.
		public SimpleVector position = new SimpleVector();
		public SimpleVector rotation = new SimpleVector();
		public SimpleVector direction = new SimpleVector();
		public float maxSpeed, maxPower, acceleration, weight;
		public boolean followFrontFrom, sharedTexture, playerState;
		public int level;
		public String label;
		//车的等级
		public enum  EGrade{
			A,B,C,D,
		}
		
		public class SkillInfo{
			public String name;
			public int level;
		}
		public class PartInfo{
			public String name;  //部件名称
			public String icon;  //部件图标
			public String desc;  //部件描述
			public int id;       //部件ID
		}
		/**
		 * index must lie within parts, whose length is set by whoever built the array passed to
		 * the constructor.
		 */
		public String getPartName(int index){
			return parts[index].name;
		}
		public String getPartIcon(int index){
			return parts[index].icon;
		}
		public String getPartDesc(int index){
			return parts[index].desc;
		}
		public String name;
		public String getName(){
			return name;
		}
		public void setName(String name){
			this.name = name;
		}
		
		public String subName;
		public String getSubName(){
			return subName;
		}
		public void setSubName(String subName){
			this.subName = subName;
		}
		
		/**
		 * Does nothing for a null car. Otherwise each name goes to markInUse with the number shown
		 * beside it, and subName is registered twice, with 3 and with 1, only when it is neither
		 * null nor empty. Null slots in parts are skipped, but parts itself must not be null
		 * because the loop reads it directly.
		 */
		public static void preload(CarAttribute carAttr){
			if(carAttr == null)
				return ;
			
			ResourceManager rman = ResourceManager.getInstance();
			rman.markInUse(carAttr.modelName, 3);
			if(carAttr.subName != null && ! "".equals(carAttr.subName)){
				rman.markInUse(carAttr.subName, 3);
				rman.markInUse(carAttr.subName, 1);
			}
			rman.markInUse(carAttr.iconName, 1);
			for(PartInfo part: carAttr.parts){
				if(part == null)
					continue;
				
				rman.markInUse(part.name, 2);
			}
		}
		
		public CarAttribute(){}
		/**
		 * grade keeps its default D, and name, subName, label and level stay unset. parts, skills,
		 * center and itemMap are stored as the references passed in, so later changes to those
		 * arrays or that map show through here.
		 */
		public CarAttribute(
				int carId,
				String modelName, String iconName,
				float sizeX, float sizeY, float sizeZ, SimpleVector center,
				boolean enabled,
				float accel, float brake, float handling, float topSpeed,
				int rank,
				PartInfo[] parts,int price,
				SkillInfo[] skills, 
				Map<EItemType, ItemInfo> itemMap,
				float durability, float maxDistance, boolean unlocked
		){
			this.carId = carId;
			this.center = center;
			this.sizeX = sizeX; this.sizeY = sizeY; this.sizeZ = sizeZ;
			this.accel = accel; this.brake = brake; this.handling = handling;
			this.enabled = enabled;
			this.modelName = modelName;
			this.iconName = iconName;
			this.topSpeed = topSpeed;
			this.rank = rank;
			this.parts = parts;
			this.skills = skills;
			this.price = price;
			
			this.pivot = SimpleVector.a();
			
			this.itemMap = itemMap;
			
			this.durability = durability;
			this.maxDistance = maxDistance;
			this.unlocked = unlocked;
		}
		/**
		 * Copies the descriptive fields but not position, rotation, direction, maxSpeed, maxPower,
		 * acceleration, weight or the three flags, which keep their field defaults. Arrays and
		 * vectors are shared with the source. itemMap gets its own HashMap holding the same
		 * ItemInfo objects, so adding or removing items on the copy leaves the source map alone.
		 * car.itemMap must be non-null for that copy.
		 */
		public CarAttribute(CarAttribute car){
			this.carId = car.carId;
			this.grade = car.grade;
			this.sizeX = car.sizeX; this.sizeY = car.sizeY; this.sizeZ = car.sizeZ;
			this.accel = car.accel;this.brake = car.brake; this.handling = car.handling;
			this.center = car.center;
			this.enabled = car.enabled;
			this.modelName = car.modelName;
			this.iconName = car.iconName;
			this.topSpeed = car.topSpeed;
			this.rank = car.rank;
			this.price = car.price;
			this.parts = car.parts;
			this.pivot = car.pivot;
			this.name = car.name; this.subName = car.subName;
			this.skills = car.skills;
			this.label = car.label; this.level = car.level;
			
			//道具信息
			this.itemMap = new HashMap<EItemType, ItemInfo>(car.itemMap);
			
			this.durability = car.durability;
			this.maxDistance = car.maxDistance;
			this.unlocked = car.unlocked;
		}
		
		

}
