package com.mz.racing.reward2;

/**
 * Holds the index, count, probability and display name of one reward read from the pool XML.
 */
public class RewardEntry {
	private int index;
	private int count;
	private double probability;
	private String name;
	
	public RewardEntry(int i, int c, double p, String n) {
		index = i;
		count = c;
		probability = p;
		name = n;
	}
	
}
