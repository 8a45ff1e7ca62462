package com.mz.advertisement.config;

/**
 * When ads may be shown again: the time in seconds of the last payment, which restarts the ad rules.
 */
public final class AdRulesStore {
	public static long rules;
}
