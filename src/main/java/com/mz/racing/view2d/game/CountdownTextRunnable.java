/*
 * Writes its inherited value into the owning panel's gold text when run.
 */
package com.mz.racing.view2d.game;

class CountdownTextRunnable extends FinishPanel.EmptyTask {
    final FinishPanel.StarAnimListener owner;

    CountdownTextRunnable(FinishPanel.StarAnimListener animListener, FinishPanel panel, int i) {
        // EmptyTask is an inner class of FinishPanel, so this qualified super call binds the given
        // panel as its enclosing instance.
        panel.super(i);
        owner = animListener;
	}

	@Override
	public void run() {
		owner.panel.goldText.setText(String.valueOf(value));
	}
}
