package com.mz.racing.play.ai;

import com.mz.racing.play.data.EquipItemInfo;

import java.io.Serializable;

public class AIAttribute implements Serializable {
    
    /**
     * The counter is indexed by the item's type id, not the raw id. A type id outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public void addItemUsage(int id, int num) {
        int typeId = EquipItemInfo.getItemTypeId(id);
        mLeftItemUsageNums[typeId] += num;
    }
    
    private static final long serialVersionUID = 1L;
    
    private int mFaultTPIndex;
    private long[] mFaultTimePoints;
    
    private int[] mLeftItemUsageNums;
    
    private int[] mLeftItemHitNums;
    private long[][] mItemFireTimePoints;
    private int[] mCurrentFireTimeIndex; 
    
    private int specialAttr;
    
    private int accTriggerNum;
}
