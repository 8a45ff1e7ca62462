/*
 * Boss AI that runs as BossAiBase, except that its model centre is offset by -300 on z at init.
 */
package com.mz.racing.play.bossfight;

public class FinalBoss extends BossAiBase {
	@Override
	protected void onInit() {
		super.onInit();
		
		//设置中心点
		BossComModel3D model = (BossComModel3D)this.mBossModel;
		model.setCenterOffset(0, 0,-300);
	}
	
	@Override
	protected void onUpdate(long delta) {
		super.onUpdate(delta);
	}
}
