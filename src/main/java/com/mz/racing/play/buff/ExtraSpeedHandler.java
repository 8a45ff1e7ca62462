/*
 * Applies a speed bonus that begins at the data's start value. When the inherited timed flag is
 * set, each update moves the bonus linearly toward the end value. Other code reads the current
 * amount through getBonus, which reports zero while the buff is not running.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

public class ExtraSpeedHandler extends AbstractBuff {
    private float bonus = 0.0f;
    private float bonusRate = 0.0f;

    protected ExtraSpeedHandler(BuffData data) {
        super(data);
        this.bonus = getSpeedData().startValue;

        if (timed) {
            // The rate is per second: start 10, end 0 and start time 2000 give (0 - 10) / 2000 *
            // 1000 = -5, so 500 ms of updates move the bonus from 10 to 7.5, and the full 2000 ms
            // reach 0.
            this.bonusRate = (getSpeedData().endValue - getSpeedData().startValue) / getSpeedData().getStartTime() * 1000.0f;
        }

    }

    static BuffAction create(BuffData data) {
        if (getBuffType() == data.getType()) {
            return new ExtraSpeedHandler(data);
        } else {
            return null;
        }
    }

    public static IComBuff.EBuffType getBuffType() {
        return IComBuff.EBuffType.EEXTRA_SPEED;
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.BuffAction#getType()
     */
    @Override
    public IComBuff.EBuffType getType() {
        return getBuffType();
    }

    @Override
    public void update(long elapsedMs) {
        super.update(elapsedMs);

        if (running && timed) {
            bonus += (bonusRate * elapsedMs * 0.001f);
        }
    }

    public float getBonus() {
        return running ? bonus : 0.0f;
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
        // Follows the data's limited flag, which ExtraSpeedBuffData sets when the start value is
        // not positive.
        return data.isLimited();
    }

    protected ExtraSpeedBuffData getSpeedData() {
        return (ExtraSpeedBuffData) data;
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
}
