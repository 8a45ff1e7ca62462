/*
 * Handles accelerator data as a speed boost or slowdown. On attach to an active entity it records
 * the owner. For each skill of the player's current car it spawns particle effects, plays the
 * boost sound and switches the animation to speed-up. While attached and enabled, update keeps
 * multiplying the move component's start speed. On detach it turns off every spawned particle and
 * resets the start speed to the max speed limit.
 */
package com.mz.racing.play.buff;

import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.NitrogenEffect;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.GameSession;
import com.mz.racing.play.particle.ParticleEffect;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

public class AcceleratorBuff extends AbstractBuff
{
	private ArrayList<ParticleEffect> particles = new ArrayList<ParticleEffect>();
	private GameEntity owner = null;
	
	protected AcceleratorBuff(AcceleratorData buff)
	{
		super(buff);
	}

	static BuffAction create(BuffData buff)
	{
		// Returns null for any other type; the cast means data of this type must be an
		// AcceleratorData.
		return (AcceleratorBuff.typeOf() == buff.getType()) ? new AcceleratorBuff((AcceleratorData)buff) : null;
	}

	public static IComBuff.EBuffType typeOf()
	{
		return IComBuff.EBuffType.EACCELERATOR;
	}

	@Override
	public IComBuff.EBuffType getType()
	{
		return typeOf();
	}

	@Override
	public void refresh(BuffData buff)
	{
	}
	
	@Override
	public void onAttach(GameEntity parent)
	{
		// An inactive parent gets no owner, so update never changes its speed and no effects are
		// spawned for it.
		if(parent.isActive())
		{
			owner = parent;
			EffectComponent effect = (EffectComponent) parent.getComponent(Component.ComponentType.EFFECT);
			ModelComponent modelCom = (ModelComponent) parent.getComponent(Component.ComponentType.MODEL3D);
			// Only enabled data, meaning a positive base value, restarts the effect component's
			// frame; a slowing accelerator shows none of the effects below.
			if (data.isEnabled()) {
				effect.startFrame = 1;
			}

			int carid = GameSession.getInstance().getPlayerData().getCurrentCar().getId(); 
			CarAttribute.SkillInfo[] skills = GameSession.getInstance().getCarConfigs().getSkills(carid);
			// Effects, sound and animation are applied once per skill, so a car with two skills
			// gets two sets and a car with none gets none.
			for(CarAttribute.SkillInfo s: skills)
			{
				if(data.isEnabled()){
					ParticleEffect p = null;
					// Stackable data gets the invincible effect plus the blue nitrogen effect;
					// otherwise the plain nitrogen effect is used and the shared nitrogen shader
					// effect is activated.
					if(((AcceleratorData)data).isStackable())
					{
						p = ParticleManager.getInstance().spawn(modelCom.getObject3d(), "invincible");
						p.setActive(true);
						particles.add(p);
						p = this.spawnParticle(modelCom.getObject3d(), "nitrogen_blue" ,s.name);
						particles.add(p);
					}
					else
					{
						p = this.spawnParticle(modelCom.getObject3d(), "nitrogen" ,s.name);
						((NitrogenEffect)ShaderEffectManager.getInstance()
								.obtainEffect(Res.SHADER_TYPE.NITROGEN, true)).activate();
						particles.add(p);
					}
					SoundManager.getInstance().playSound(R.raw.voice_accelerate);
					if(null != p )
					{
						ComAnimationController animCon = (ComAnimationController)parent.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
						if(null != animCon){
							animCon.setInputState(ComAnimationController.EMotoState.ESPEEDUP);
						}
					}
				}
			}
		}
	}
	
	protected ParticleEffect spawnParticle(Object3D parent, String pfile, String dataname)
	{
		ParticleEffect particle =  ParticleManager.getInstance().spawn(parent, pfile);
		particle.setActive(true);
		particle.setName(dataname);
		return particle;
	}

	@Override
	public void onDetach(GameEntity parent)
	{
		// Each particle is deactivated and the list is cleared, so a later attach starts from an
		// empty list.
		if(null != particles){
			for(int i = 0; i < particles.size(); i++)
			{
			 ParticleEffect obj = particles.get(i);
			 obj.setActive(false);
			}
			particles.clear();
			MoveComponent mc = (MoveComponent)parent.getComponent(Component.ComponentType.MOVE);
			// Replaces the start speed that update kept multiplying, using the max speed limit as
			// the new base.
			mc.setStartSpeed(mc.getMaxSpeedLimit());
			ComAnimationController animCon = (ComAnimationController)parent.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
			if(null != animCon){
				animCon.setInputState(ComAnimationController.EMotoState.ESPEEDUPEND);
			}
		}
	}
	
	public AcceleratorData getAcceleratorData()
	{
		return (AcceleratorData)this.data;
	}

	@Override
	public void update(long dt)
	{
		super.update(dt);
		
		// For a boost, start speed is multiplied on every update, so the factors compound until
		// onDetach resets it. With target 200, speed up to 150 gives ×3, up to 250 gives ×1.5, and
		// above that ×1.2.
		if(owner != null && data.isEnabled())
		{
			MoveComponent mc = (MoveComponent)owner.getComponent(Component.ComponentType.MOVE);
			
			if(mc.getSpeed() <= mc.getTargetSpeed()/4.0f*3.0f)
			{
				mc.setStartSpeed(mc.getStartSpeed()*3f);
			}
			else if(mc.getSpeed() <= mc.getTargetSpeed()/4.0f*5.0f)
			{
				mc.setStartSpeed(mc.getStartSpeed()*1.5f);
			}
			else
			{
				mc.setStartSpeed(mc.getStartSpeed()*1.2f);
			}
		}
	}

	@Override
	public boolean isContinuous()
	{
		// Limited means a base value of zero or less, so only slowing accelerators count as
		// continuous and can be stopped by a defense buff.
		return data.isLimited();
	}
}
