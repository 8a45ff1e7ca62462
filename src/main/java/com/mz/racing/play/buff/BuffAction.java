/*
 * Defines what the buff handlers here provide: a type, merge and coexistence checks against
 * incoming BuffData, a priority, a start, update and stop cycle driven by elapsed milliseconds,
 * and attaching to a GameEntity.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

/**
 * 特殊效果接口类
 */

public interface BuffAction {

    /** 获得特殊效果types */
    IComBuff.EBuffType getType();

    /**
     * 判断该效果与data效果是否可以合并到一起
     * 
     * @return true   --  可以合并   false     --     不能合并
     */

    boolean canMerge(BuffData data);

    /**
     * 返回data特效效果与该特效效果是否可以兼容
     * 
     * @return true可以兼容         false 不能共存
     */
    boolean isCompatible(BuffData data);

    /**
     * 该效果对应的优先级
     */
    int getPriority();

    boolean isActive();

    int getStacks();

    boolean isFinished();

    boolean isContinuous();

    void update(long elapsedMs);

    void start();

    void stop();

    /**
     * The handlers shown either ignore the new data or, for invincibility, add its start time onto
     * their own.
     */
    void refresh(BuffData data);

    void onAdded(BuffData data);

    void attachEntity(GameEntity ge);

    void detachEntity(GameEntity ge);
}
