package com.mz.racing.play.ai;

import com.mz.racing.play.data.EquipItemInfo;

import java.io.Serializable;
import java.util.Arrays;

public class AIAttribute implements Serializable {
    
    /**
     * The counter is indexed by the item's type id, not the raw id. The array grows to fit larger
     * type ids; a negative type id throws ArrayIndexOutOfBoundsException.
     */
    public void addItemUsage(int id, int num) {
        int typeId = EquipItemInfo.getItemTypeId(id);
        if (typeId >= 0 && (mLeftItemUsageNums == null || typeId >= mLeftItemUsageNums.length)) {
            mLeftItemUsageNums = mLeftItemUsageNums == null
                    ? new int[typeId + 1] : Arrays.copyOf(mLeftItemUsageNums, typeId + 1);
        }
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
