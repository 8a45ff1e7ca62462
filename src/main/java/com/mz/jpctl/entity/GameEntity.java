/*
 * Binds a name and a GameContext to at most one component per ComponentType and to three lists of
 * trigger listeners. Instances come only from create. addComponent stores a component before
 * calling its onAddedToGameEntity, so that hook can already look up siblings added earlier;
 * MoveComponent uses this to find MODEL3D. Callers fire the update, timed or event lists through
 * the trigger methods, and add or remove listeners through the lists the getters hand out. The
 * active flag and the listener are only stored here.
 */
package com.mz.jpctl.entity;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextAware;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.trigger.TriggerListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 游戏实体
 * 
 */
public final class GameEntity implements GameContextAware {
	/** 类型/组件间 映射 */
	private HashMap<ComponentType, Component> components;
	/** 游戏角色中实体名字 */
	private String name;
	/** 游戏上下文对象 */
	private GameContext gameContext;

	private boolean active;

	private EntityListener listener;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	private ArrayList<TriggerListener> updateTriggers = new ArrayList<TriggerListener>();
	private ArrayList<TriggerListener> timedTriggers = new ArrayList<TriggerListener>();
	private ArrayList<TriggerListener> eventTriggers = new ArrayList<TriggerListener>();


	private GameEntity(String name, GameContext context) {
		components = new HashMap<ComponentType, Component>(16);
		this.name = name;
		gameContext = context;
	}


	public void setListener(EntityListener listener) {
		this.listener = listener;
	}

	public EntityListener getListener() {
		return listener;
	}

	/**
	 * 创建一个新的游戏实体
	 * 
	 * @param name
	 * @param context
	 * @return
	 */
	public static GameEntity create(String name, GameContext context) {
		return new GameEntity(name, context);
	}

	/**
	 * 添加组件到游戏实体内
	 * 
	 * @param component
	 */
	public final void addComponent(Component component) {
		// 获取组件的类型
		ComponentType type = component.getType();
		if (type == ComponentType.AI) {
		}
		// getType has already been read by this point; a null type is refused, so a null key never
		// enters the map.
		if (type == null) {
			throw new RuntimeException("组件类型为null! ");
		}
		// A second component of an existing type is refused rather than replacing the first.
		if (components.containsKey(type)) {
			throw new RuntimeException("已经添加过相同类型的的组件了： "
					+ component.getType());
		}
		// 同一个类型的组件只能出现一个
		components.put(type, component);
		// 修改组件的父实体的指向
		component.onAddedToGameEntity(this);

		// Caps an entity at sixteen components, the same number as the initial map capacity given
		// in the constructor.
		Assertions.check(components.size() <= 16);
	}

	/**
	 * 根据类型获取组件
	 * 
	 * @return
	 */
	public final Component getComponent(ComponentType type) {
		return components.get(type);
	}

	/**
	 * 获取当前游戏内的Context.
	 * 
	 * @return
	 */
	public final GameContext getGameContext() {
		return gameContext;
	}

	/**
	 * 获取当前实体的名字。
	 * 
	 * @return
	 */
	public final String getName() {
		return name;
	}

	public final void setGameContext(GameContext context) {
		this.gameContext = context;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String toString() {
		return getName();
	}

	/** 实体触发器相关操作 **/

	public ArrayList<TriggerListener> getUpdateTriggers() {
		return updateTriggers;
	}

	/**
	 * The entity argument is passed through to each listener unchanged and need not be this
	 * entity.
	 */
	public void triggerUpdate(final GameEntity entity) {
		// 触发该触发器
		for (int i = 0; i < updateTriggers.size(); i++) {
			if (updateTriggers.get(i) != null) {
				updateTriggers.get(i).onTriggered(entity);
			}
		}
	}

	public void triggerUpdateWithValue(final GameEntity entity, float f) {
		// 触发该触发器
		for (int i = 0; i < updateTriggers.size(); i++) {
			if (updateTriggers.get(i) != null) {
				updateTriggers.get(i).onTriggered(entity, f);
			}
		}
	}

	public ArrayList<TriggerListener> getTimedTriggers() {
		return timedTriggers;
	}

	public void triggerTimed(long elapsedTime) {
		// 触发该触发器
		for (int i = 0; i < timedTriggers.size(); i++) {
			if (timedTriggers.get(i) != null) {
				timedTriggers.get(i).onTriggered(elapsedTime);
			}
		}
	}

	public ArrayList<TriggerListener> getEventTriggers() {
		return eventTriggers;
	}

	public void triggerEvents() {
		// 触发该触发器
		for (int i = 0; i < eventTriggers.size(); i++) {
			if (eventTriggers.get(i) != null) {
				// Event triggers always receive a null entity argument.
				eventTriggers.get(i).onTriggered(null);
			}
		}
	}
}
