/*
 * Stores character skill levels keyed by two-digit ids, with every stored value XORed with one
 * fixed mask. Reads unmask with the same XOR, writes mask, and applyMask flips every stored value
 * at once. The default constructor registers 16 keys at level 0, and setValue only accepts keys
 * that already exist.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.Assertions;
import com.mz.racing.util.SparseIntArray2;

import java.io.Serializable;

/**
 * 角色技能
 */
public class SkillTree implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	//tree结构，每阶层技能及等级，等级与掩码异或后保存
	private SparseIntArray2 mMap = new SparseIntArray2 (16);
	
	public SkillTree()
	{
		//tree初始化，所有技能等级为0
		mMap.put(14, 0x93e0cd1f ^ 0);
		mMap.put(11, 0x93e0cd1f ^ 0);
		mMap.put(12, 0x93e0cd1f ^ 0);
		mMap.put(13, 0x93e0cd1f ^ 0);
		
		mMap.put(23, 0x93e0cd1f ^ 0);
		mMap.put(22, 0x93e0cd1f ^ 0);
		mMap.put(21, 0x93e0cd1f ^ 0);
		
		mMap.put(32, 0x93e0cd1f ^ 0);
		mMap.put(33, 0x93e0cd1f ^ 0);
		mMap.put(31, 0x93e0cd1f ^ 0);
		
		mMap.put(42, 0x93e0cd1f ^ 0);
		mMap.put(41, 0x93e0cd1f ^ 0);
		
		mMap.put(51, 0x93e0cd1f ^ 0);
		mMap.put(52, 0x93e0cd1f ^ 0);
		mMap.put(53, 0x93e0cd1f ^ 0);
		mMap.put(54, 0x93e0cd1f ^ 0);
	}
	
	/**
	 * mMap is already allocated by its field initializer, and the raw masked values are copied as
	 * they are, so both trees share the same masking state.
	 */
	public SkillTree(SkillTree src)
	{
		for(int i = 0; i < src.mMap.size(); i ++)
		{
			mMap.put(src.mMap.keyAt(i), src.mMap.valueAt(i));
		}
	}
	
	public int[] keys()
	{
		int[] keys = new int[mMap.size()];
		for(int i = 0; i < mMap.size(); i ++)
		{
			keys[i] = mMap.keyAt(i);
		}
		return keys;
	}
	
	public int getValue(int key)
	{
		// A missing key returns -1, skips the unmasking and then fails the assertion.
		int v = mMap.get(key, -1);
		if(v != -1)
		{
			v ^= 0x93e0cd1f;
		}
		
		//有效值
		Assertions.check(v != -1);
		return v;
	}
	
	public void setValue(int key, int value)
	{
		//有效的key and value
		Assertions.check(value >= 0);
		
		Assertions.check(mMap.indexOfKey(key) >= 0);
		
		mMap.put(key, value ^ 0x93e0cd1f);
	}
	
	//对所有保存的值再次异或掩码
	public void applyMask()
	{
		for(int i = 0; i < mMap.size(); i ++)
		{
			// Applying it twice in a row restores the original stored values.
			mMap.put(mMap.keyAt(i), mMap.valueAt(i) ^ 0x93e0cd1f);
		}
	}
}
