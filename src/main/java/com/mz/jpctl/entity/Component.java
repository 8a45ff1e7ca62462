/*
 * Base for parts attached to a GameEntity: each subclass reports one ComponentType, and the entity
 * keys its components by that type. The entity calls onAddedToGameEntity when it stores a
 * component, which records the parent. From then on, getComponent and getGameContext delegate to
 * that parent, so they need the component to be attached and not yet removed. reset and destroy
 * are empty hooks for subclasses.
 */
package com.mz.jpctl.entity;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextAware;

public abstract class Component implements GameContextAware {
	
	/** 游戏实体 */
	protected GameEntity mGameEntity;

	/**
	 * True only between onAddedToGameEntity and onRemove; subclasses read it through
	 * hasAddedToGameEntity.
	 */
	private boolean mHasAddedToGameEntity;

	public abstract ComponentType getType();

	public void reset() {

	};

	public void destroy() {

	}

	public final Component getComponent(ComponentType type) {
		return getParentGameEntity().getComponent(type);
	}

	public GameContext getGameContext() {
		return getParentGameEntity().getGameContext();
	}

	// 游戏上下文只能从父实体中获取
	@Override
	public void setGameContext(GameContext context) {
		throw new RuntimeException("shouldn't call this!");
	}

	public final GameEntity getParentGameEntity() {
		return mGameEntity;
	}

	/**
	 * 当组件被添加到实体的时候，会调用该方法，用于记录所属的实体。
	 * 
	 * @param entity
	 */
	protected void onAddedToGameEntity(GameEntity entity) {
		mGameEntity = entity;
		mHasAddedToGameEntity = true;
	}

	/**
	 * 当组件被从实体类中移除的时候会调用此方法 即清除实体本身的引用
	 */
	protected void onRemove() {
		mGameEntity = null;
		mHasAddedToGameEntity = false;
	}

	protected final boolean hasAddedToGameEntity() {
		return mHasAddedToGameEntity;
	}

	/**
	 * Keys of GameEntity's component map; an entity holds at most one component per constant.
	 */
	public enum ComponentType {
		SCORE, 						// 实体分数
		BUFF, 
		EFFECT, 					// 各种各样的效果
		PRIZE,
		MODEL3D, 					// 3D模型组件
		MOVE, 						// 实体移动
		WAYPOINT, 					// 路点逻辑
		COLLISION, 					// 碰撞
		CONTROLLER, 				// 输入控制
		AI, 
		RANDOM, 
		HANDLER, 
		ITEM, 						// 道具
		WEAPON, 					// 武器
		SKILL, 						// 技能
		ANIMATION_CONTROLLER, 	
		TIME, 
		GOLD_CARRIER,
		ITEM_BOSS,
		GUN							// 枪相关
	}
}
