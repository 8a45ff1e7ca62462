/*
 * Component that bursts a pool of gold models from its entity when hit and flies them to the
 * player car. onAddedToGameEntity runs init to clone the pool into the world, then registers three
 * listeners: a hit listener chosen by race type, a timed listener that feeds elapsed time to
 * onUpdate, and a reset listener that refills hit points. onHit launches the burst and sets
 * mTriggered. onUpdate advances each gold until none is still flying, then clears mTriggered so a
 * later hit can fire again. destroy removes the listeners and the models.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.trigger.TriggerListener;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class GoldCarrier extends Component {
	
	/**
	 * Scratch vectors shared by every instance; they hold values only within a single onHit or
	 * onUpdate call.
	 */
	protected static SimpleVector msTmpVec_0 = SimpleVector.a();
	protected static SimpleVector msTmpVec_1 = SimpleVector.a();
	protected static SimpleVector msTmpVec_2 = SimpleVector.a();
	protected static SimpleVector msTmpVec_3 = SimpleVector.a();
	
	/**
	 * The array fields below are sized from this value during field initialization, so changing it
	 * later does not resize them.
	 */
	protected int NUM_GOLD_MAXIMUM = 30;
	protected long FLY_TIME_FREE = 1000;
	protected long FLY_TIME_TO_PLAYER = 1000;
	protected long FLY_TIME_OFFSET = 15;
	/**
	 * Computed once during initialization as 1000 + 1000 = 2000 ms; later changes to either phase
	 * do not update it.
	 */
	protected long FLY_TIME = FLY_TIME_FREE + FLY_TIME_TO_PLAYER;
	protected float GRAVITY = -200.0f;
	protected float GOLD_BOOST_SPEED = 200;
	
	protected boolean mbEnable = true;
	
	protected TriggerListener mOnHitListener = null;
	protected TriggerListener mOnUpdateListener = null;
	protected TriggerListener mOnResetListener = null;

	protected Object3D[] mGoldObjs = new Object3D[NUM_GOLD_MAXIMUM];
	protected SimpleVector[] mGoldSpeeds = new SimpleVector[NUM_GOLD_MAXIMUM];
	protected SimpleVector mGravity = SimpleVector.a();
	
	protected int mGoldAmount = 10;
	protected int mGoldCount = 0;
	
	protected boolean mTriggered = false;
	
	
	protected MoveComponent mOwnerMove = null;
	protected ModelComponent mOwnerModel = null;
	protected ModelComponent mPlayerModel = null;
	protected long[] mCurrentFlyTimes = new long[NUM_GOLD_MAXIMUM];
	protected RaceType mRaceType = RaceType.NORMAL;
	
	protected MoveComponent mPlayerMove = null;
	
	protected float mTotalHp = 100;
	protected float mHp = 0;
	/**
	 * Set to 0.2 only by the race-type constructor; the no-argument constructor leaves it at 0.
	 */
	protected float mFlayScale;

	public GoldCarrier() {
	}

	public GoldCarrier(RaceType raceType) {
		mRaceType = raceType;
		mFlayScale = 0.2f;
	}
	
	@Override 
	public ComponentType getType() {
		return ComponentType.GOLD_CARRIER;
	}
	
	/**
	 * Must be called before the component is attached to an entity, because init copies mTotalHp
	 * into mHp then. Otherwise mHp stays at 100 until reset.
	 */
	public void setFullHp(float hp) {
		this.mTotalHp = hp;
	}
	
	/**
	 * Needs mGameEntity set and a "gold" model in Res.models. Each clone is added to the world and
	 * gets its own velocity vector.
	 */
	public void init() {
		mOwnerMove = (MoveComponent) mGameEntity.getComponent(ComponentType.MOVE);
		mOwnerModel = (ModelComponent) mGameEntity.getComponent(ComponentType.MODEL3D);

		Object3D goldRef;
		goldRef = Res.models.get("gold");
		Assertions.assertNotNull(goldRef);
		
		for (int i = 0; i < mGoldObjs.length; i++) {
			mGoldObjs[i] = ModelLoader.cloneObject(goldRef, true, true);
			float scale = getGoldScale();
			mGoldObjs[i].f(scale);
			getGameContext().getWorld().b(mGoldObjs[i]);
			mGoldObjs[i].b(false);
			mGoldSpeeds[i] = SimpleVector.a();
		}
		mHp = this.mTotalHp;
	}
	
	protected float getGoldScale() {
		return 2.0f;
	}

	@Override
    protected void onAddedToGameEntity(GameEntity gameEntity) {
        super.onAddedToGameEntity(gameEntity);
        init();
        // In a GOLD race, hits carry damage and the burst waits for hit points to run out;
        // otherwise any hit fires it at once.
        if (mRaceType==RaceType.GOLD) {
        	mOnHitListener = new GoldHitListener(this, this);	
        } else {
        	mOnHitListener = new CarrierHitListener(this, this);
        }
        
        mOnUpdateListener = new GoldUpdateListener(this, this);
        mOnResetListener = new CarrierResetListener(this, this);
        gameEntity.getUpdateTriggers().add(mOnHitListener);
        gameEntity.getTimedTriggers().add(mOnUpdateListener);
        gameEntity.getEventTriggers().add(mOnResetListener);
    }
	
	/**
	 * Listeners are removed only if the component has an entity. The gold models are always
	 * removed from the world and the arrays cleared.
	 */
	public void destroy() {
		if (mGameEntity != null) {
		    mGameEntity.getUpdateTriggers().remove(mOnHitListener);
		    mGameEntity.getTimedTriggers().remove(mOnUpdateListener);
		    mGameEntity.getEventTriggers().remove(mOnResetListener);
		}
		for (int i = 0; i < mGoldObjs.length; i++) {
			getGameContext().getWorld().a(mGoldObjs[i]);
			mGoldObjs[i] = null;
			mGoldSpeeds[i] = null;
		}
	}
	
	/**
	 * Example: with 100 hit points, hits of 40 leave 60 and then 20, and the third drives mHp to
	 * -20 and fires the burst. mHp is not restored here; reset does that.
	 */
	protected void onHit(GameEntity victim, float damage) {
		mHp -= damage;
		if (mHp > 0) {
			return;
		} else {
			onHit(victim);
		}
	}

	public void onHit(GameEntity victim) {
		if (!mbEnable) {
			return;
		}
		// While a burst is in flight, further hits are ignored.
		if (mTriggered) {
			return;
		}
		// Outside GOLD races, an inactive victim does not fire the burst.
		if (!victim.isActive() && mRaceType != RaceType.GOLD) {
			return;
		}
		GameInterface.getInstance().getRace().getRaceContext().stats.goldHitCount++;
		
		// The player car's components are looked up on the first hit and cached for later bursts.
		if (mPlayerModel == null) {
			GameEntity entity = GameInterface.getInstance().getRace().getRaceData().playerCar; 
			mPlayerModel = (ModelComponent) entity.getComponent(ComponentType.MODEL3D);
			mPlayerMove = (MoveComponent) entity.getComponent(ComponentType.MOVE);
		}
		
		mGoldCount = NUM_GOLD_MAXIMUM;
		mTriggered = true;
		
		// The last speed slot doubles as storage for the owner's position. In the final loop
		// iteration the position is read before that slot is overwritten, so this order must be
		// kept.
		mOwnerModel.position(mGoldSpeeds[NUM_GOLD_MAXIMUM-1]);
		
		// msTmpVec_0 gets the heading, msTmpVec_3 a copy of it, msTmpVec_1 the up side, and
		// msTmpVec_2 a heading copy that is then crossed with the up vector.
		setDirToTmp0();
		msTmpVec_3.b(msTmpVec_0);
		mOwnerModel.upSide(msTmpVec_1);
		mGravity.b(msTmpVec_1);
		mGravity.c(GRAVITY);
		msTmpVec_2.b(msTmpVec_0);
		// In a GOLD race the burst inherits the player's speed; otherwise it inherits the owner's.
		if (mRaceType==RaceType.GOLD) {
			msTmpVec_0.c(mPlayerMove.getTotalSpeed());
		} else {
			msTmpVec_0.c(getOwnerSpeed());
		}
		
		VectorMath.cross(msTmpVec_2, msTmpVec_1, msTmpVec_2);
		final SimpleVector side = Util.scratchVector;
		for (int i = 0; i < mGoldCount; i++) {
			mGoldObjs[i].A();
			mGoldObjs[i].a(mGoldSpeeds[NUM_GOLD_MAXIMUM-1]);
			mGoldObjs[i].b(true);
			mGoldSpeeds[i].b(msTmpVec_2); // forward random
			mGoldSpeeds[i].c(MathUtil.randomFloat()-0.5f);
			side.b(msTmpVec_3);
			side.c(MathUtil.randomFloat()-0.5f);
			mGoldSpeeds[i].l(side); // side random
			mGoldSpeeds[i].l(msTmpVec_1); // up
			mGoldSpeeds[i].c(GOLD_BOOST_SPEED);
			mGoldSpeeds[i].l(msTmpVec_0); // add car speed
			
			// Staggered start: gold i begins with i*15 ms already counted, so the last of 30
			// begins at 435 ms and finishes 435 ms before the first.
			mCurrentFlyTimes[i] = i * FLY_TIME_OFFSET;
		}

	}
	
	protected void onUpdate(long elapsed) {
		if (!mTriggered) {
			return;
		}
		// The target is the player's position raised by 15 in y and 10 in z.
		mPlayerModel.position(msTmpVec_1);
		msTmpVec_1.y += 15;
		msTmpVec_1.z += 10;
		boolean needUpdate = false;
		for (int i = 0; i < mGoldCount; i++) {
			if (!mGoldObjs[i].g()) {
				continue;
			}
			// A gold that has reached FLY_TIME takes this landing branch, spawning the "gold"
			// particle on the player and playing the collect sound, and does not set needUpdate.
			if (mCurrentFlyTimes[i] >= FLY_TIME) {
				mGoldObjs[i].b(false);
				mGoldObjs[i].f(getGoldScale());
				ParticleManager.getInstance().spawn(mPlayerModel.getObject3d(), "gold");
				SoundManager.getInstance().playSound(R.raw.voice_collect_gold);
				continue;
			} else {
				mCurrentFlyTimes[i] += elapsed;
				needUpdate = true;
			}
			// Elapsed milliseconds become seconds, so a 16 ms frame gives delta 0.016. Gravity and
			// velocity are applied in proportion to it.
			float delta = 0.001f * elapsed;
			msTmpVec_2.b(mGravity);
			msTmpVec_2.c(delta); // gravity
			mGoldSpeeds[i].l(msTmpVec_2);
			msTmpVec_0.b(mGoldSpeeds[i]);
			msTmpVec_0.c(delta);
			mGoldObjs[i].c(12.5664f * delta);
			mGoldObjs[i].a(msTmpVec_0); // speed
			mGoldObjs[i].b(msTmpVec_2);
			
			// after the free flight, pull the gold towards the player with a cubic weight
			if (mCurrentFlyTimes[i] >= FLY_TIME_FREE) {
				// Example: at 1500 ms the weight is 0.5 and the pull factor 0.125; at 2000 ms it
				// reaches 1.
				float weight = (mCurrentFlyTimes[i]-FLY_TIME_FREE) / (float)(FLY_TIME_TO_PLAYER);
				msTmpVec_0.b(msTmpVec_1); // target
				msTmpVec_0.m(msTmpVec_2); // - current
				msTmpVec_0.c(weight*weight*weight);
				mGoldObjs[i].a(msTmpVec_0);
				// Drops by delta*mFlayScale each update, which totals 0.2 over the one-second pull
				// when the race-type constructor was used.
				mGoldObjs[i].f(mGoldObjs[i].u() - delta * mFlayScale);
 			}
		}
		// Once no gold advanced in this frame, the burst is over.
		if (!needUpdate) {
			mTriggered = false;
		}
	}

	
	
	protected void setDirToTmp0() {
			mOwnerModel.heading(msTmpVec_0);
	}

	protected float getOwnerSpeed() {
			return (mOwnerMove.getTotalSpeed());
	}
	
	/**
	 * Refills hit points only; gold already in flight is unaffected.
	 */
	public void reset() {
		mHp = mTotalHp;
	}
	
	public void setEnable(boolean enabled) {
		mbEnable = enabled;
	}
	
	public void setTriggered(boolean triggered) {
		mTriggered = triggered;
	}

}
