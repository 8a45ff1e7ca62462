/*
 * Makes the carrying entity invincible. While attached, it tells the player movement system to
 * skip its invincibility penalty and shows a set of particle effects; on detach it turns both off
 * again. Reapplying the buff folds the new data's start time into the current one instead of
 * keeping two states.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.BasePlayerMovementSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.particle.ParticleEffect;

import java.util.ArrayList;

public class InvincibilityHandler extends AbstractBuff {
    /**
     * Effects created by onAttach and owned by this handler; onDetach deactivates them and empties
     * the list.
     */
    ArrayList<ParticleEffect> effects;

    protected InvincibilityHandler(BuffData data) {
        super(data);
        this.effects = new ArrayList<ParticleEffect>(8);        
    }

    public static IComBuff.EBuffType getBuffType() {
        return IComBuff.EBuffType.EINVINCIBILITY;
    }

    static BuffAction create(BuffData data) {
        if (getBuffType() == data.getType()) {
            return new InvincibilityHandler(data);
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.BuffAction#getType()
     */
    @Override
    public IComBuff.EBuffType getType() {
        return IComBuff.EBuffType.EINVINCIBILITY;
    }

    public boolean isInvincible() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.BuffAction#refresh(com.mz.racing.play.buff.BuffData)
     */
    @Override
    public void refresh(BuffData data) {
        // Example: a current start time of 3000 refreshed with data holding 2000 becomes 5000.
        setStartTime(getStartTime() + data.getStartTime());
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.BuffAction#isContinuous()
     */
    @Override
    public boolean isContinuous() {
        // isInvincible always returns true, so this always returns false.
        return !isInvincible();
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.AbstractBuff#onAttach(com.mz.jpctl.entity.GameEntity)
     */
    @Override
    public void onAttach(GameEntity ge) {
        RaceSystem ps = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
        BasePlayerMovementSystem pms = null;

        // The system may be absent or of another type; then the penalty flag is left alone, but
        // the effects are still shown.
        if (ps instanceof BasePlayerMovementSystem) {
            pms = (BasePlayerMovementSystem) ps;
        }

        if (pms != null) {
            pms.setInvincibilityDisablePenalty(true);
        }

        // Five effects are created with no parent, and the loop below switches every one of them
        // on.
        this.effects.add(ParticleManager.getInstance().createEffect(null, "arc"));
        this.effects.add(ParticleManager.getInstance().createEffect(null, "cover"));
        this.effects.add(ParticleManager.getInstance().createEffect(null, "lightning"));
        this.effects.add(ParticleManager.getInstance().createEffect(null, "guanghuan"));
        this.effects.add(ParticleManager.getInstance().createEffect(null, "invincible"));

        for (ParticleEffect pe : this.effects) {
            pe.setActive(true);
        }
    }

    /* (non-Javadoc)
     * @see com.mz.racing.play.buff.AbstractBuff#onDetach(com.mz.jpctl.entity.GameEntity)
     */
    @Override
    public void onDetach(GameEntity ge) {
        RaceSystem ps = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
        BasePlayerMovementSystem pms = null;

        if (ps instanceof BasePlayerMovementSystem) {
            pms = (BasePlayerMovementSystem) ps;
        }

        if (pms != null) {
            pms.setInvincibilityDisablePenalty(false);
        }

        for(int i = 0; i < this.effects.size(); ++i){
            this.effects.get(i).setActive(false);
        }

        // Clearing after deactivation lets a later onAttach start from an empty list instead of
        // keeping the old effects.
        this.effects.clear();
    }
}
