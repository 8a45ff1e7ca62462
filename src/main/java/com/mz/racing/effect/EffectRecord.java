package com.mz.racing.effect;

import java.util.List;

/**
 * Pairs a level with a list of names, keeping the given list reference as is. The no-arg
 * constructor leaves level at 0 and names null.
 */
public class EffectRecord {
	protected int level;
	protected List<String> names;
	public EffectRecord(){
		
	}
	
	public EffectRecord(int level, List<String> name){
	    this.level = level;
	    this.names = name;
	}
	
	public int getLevel(){
		return level;
	}
	
	public List<String> getNames(){
		return names;
	}
}
