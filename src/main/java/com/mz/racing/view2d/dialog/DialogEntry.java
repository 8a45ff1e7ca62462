/*
 * Pairs a hint key with an int value; DialogManager.register puts both into its map.
 */
package com.mz.racing.view2d.dialog;

/**
 * 对话框数据类
 */
public class DialogEntry {
	Object key;
	int value;

	public DialogEntry(Object key, int value) {
		this.key = key;
		this.value = value;
	}
}
