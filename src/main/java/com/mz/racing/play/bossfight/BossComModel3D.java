/*
 * Boss model component whose getCenter picks a center from the extra object stage_1, then the
 * extra object stage_2, then the main object, then aStore itself. It runs the result through c
 * with mScale and l with mCenterOffset, and callers set both.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ModelComponent;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Boss组件
 * 加入偏移量，
 * 主要用来获得模型中心
 */
public class BossComModel3D extends ModelComponent {

    protected float mScale = 1.0f;
    protected SimpleVector mCenterOffset = SimpleVector.a();

    @Override
    public SimpleVector getCenter(SimpleVector aStore) {
        SimpleVector center = null;
        final Object3D tByName1 = getExtraObject3d("stage_1");
        if (tByName1 != null && tByName1.g()) {
            center = tByName1.g(aStore);
        }

        if (center == null) {
            final Object3D tByName2 = getExtraObject3d("stage_2");
            if (tByName2 != null && tByName2.g()) {
                center = tByName2.g(aStore);
            }
        }

        if (center == null) {
            final Object3D tMainObj = getObject3d();
            if (tMainObj != null && tMainObj.g()) {
                center = tMainObj.g(aStore);
            }

        }

        // When no object passes its g() check, aStore is given b(0, 0, 0) and goes through the
        // same c and l steps, so getCenter never returns null.
        if (center == null) {
            center = aStore;
            center.b( 0, 0, 0 );
        }

        center.c( mScale );
        center.l(mCenterOffset);
        return center;
    }

    public void setScale(float aScale) {
        mScale = aScale;
    }

    public void setCenterOffset( float aX, float aY, float aZ ) {
        mCenterOffset.b(aX, aY, aZ);
    }

}
