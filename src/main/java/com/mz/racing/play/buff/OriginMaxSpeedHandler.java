/*
 * Wraps OriginMaxSpeedData as a buff whose only effect is to expose the stored speed through
 * getOriginMaxSpeed. Attaching, detaching and refreshing change nothing, and the buff never
 * reports itself as continuous.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

public class OriginMaxSpeedHandler extends AbstractBuff {

    protected OriginMaxSpeedHandler(OriginMaxSpeedData data) {
        super(data);
    }

    public static IComBuff.EBuffType getBuffType() {
        return IComBuff.EBuffType.EORIGINMAXSPEED;

    }

    static BuffAction create(BuffData data) {
        if (getBuffType() == data.getType()) {
            // The cast assumes any data carrying this type is an OriginMaxSpeedData; a different
            // class would throw ClassCastException.
            return new OriginMaxSpeedHandler((OriginMaxSpeedData) data);
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.BuffAction#getType()
     */
    @Override
    public IComBuff.EBuffType getType() {
        return IComBuff.EBuffType.EORIGINMAXSPEED;
    }

    
    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.AbstractBuff#onAttach(com.mz.jpctl.entity.GameEntity)
     */
    @Override
    protected void onAttach(GameEntity ge) {

    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.AbstractBuff#onDetach(com.mz.jpctl.entity.GameEntity)
     */
    @Override
    protected void onDetach(GameEntity ge) {

    }

    public float getOriginMaxSpeed() {
        // Reads the speed straight from the data, so, unlike ExtraSpeedHandler.getBonus, the
        // result does not depend on whether the buff is running.
        return ((OriginMaxSpeedData)this.data).getSpeed();
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.BuffAction#refresh(com.mz.racing.play.buff.BuffData)
     */
    @Override
    public void refresh(BuffData data) {
        
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.BuffAction#isContinuous()
     */
    @Override
    public boolean isContinuous() {
        return false;
    }
}
