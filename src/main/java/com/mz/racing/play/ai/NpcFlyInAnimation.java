/*
 * Animates an NPC car being thrown up and dropped back. beginState moves it from NONE to START.
 * Each update then steps through START (fly along an arc for FLY_TIME ms), SHOWING (one rotate
 * step), FINISHING (drop with movement disabled) and END (movement restored with zero speed), and
 * back to NONE. fly, drop and rotate share mTime, mLen, mFlyTime and mRotateMatrix, which onReset
 * clears.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.math.MathUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class NpcFlyInAnimation
{
	protected static final int NONE = 0;
	protected static final int START = 1;
	protected static final int SHOWING = 2;
	protected static final int FINISHING = 3;
	protected static final int END = 4;
	protected static final float RANDOM_SLOWTIME_SHOW = 0;
	protected boolean mTriggeredSlowTime;
	protected GameEntity mNpc;
	protected Object3D mObj3D;
	protected Object3D mShadow;
	protected MoveComponent mMove;

	public NpcFlyInAnimation(Race race, GameEntity npc)
	{
		if (npc == null)
			return;
		mRace = race;
		mNpc = npc;
		ModelComponent model = (ModelComponent) npc
				.getComponent(ComponentType.MODEL3D);
		mObj3D = model.getObject3d();
		mShadow = model.getExtraObject3d("shadow");
		mMove = (MoveComponent) npc.getComponent(ComponentType.MOVE);
	}

	public void onReset()
	{
		if (mShadow != null)
		{
			mShadow.b(true);
		}
		mRotateMatrix = null;
		mLen = 0;
		mTime = 0;
		STATUS = NONE;
		mFlyTime = 0;
		if (mTriggeredSlowTime)
		{
			mRace.setSlowTimeMulti(1);
			mTriggeredSlowTime = false;
		}
	}

	public void beginState()
	{
		// Slow time is only set when the random draw falls below RANDOM_SLOWTIME_SHOW. It is set
		// back to 1 on the SHOWING step or on reset.
		mTriggeredSlowTime = MathUtil.randomInt(1) < RANDOM_SLOWTIME_SHOW;
		if (mTriggeredSlowTime)
		{
			mRace.setSlowTimeMulti(.1f);
		}
		STATUS = START;
	}

	public boolean isShowingFinished()
	{
		return STATUS == NONE;
	}

	public void update(long elapsed)
	{
		switch (STATUS)
		{
		case START:
			// mLen and mTime are cleared while flying, so the drop phase starts from zero.
			mLen = 0;
			mTime = 0;
			fly(elapsed);
			break;
		case SHOWING:
			if (mTriggeredSlowTime)
			{
				mRace.setSlowTimeMulti(1);
				mTriggeredSlowTime = false;
			}
			rotate(elapsed);
			STATUS = FINISHING;
			break;
		case FINISHING:
			if (mMove != null)
			{
				mMove.setEnabled(false);
			}
			drop(elapsed);
			break;
		case END:
			if (mShadow != null)
				mShadow.b(true);
			if (mMove != null)
			{
				mMove.setEnabled(true);
				mMove.setSpeed(0);
				mMove.setSpeedOffset(0);
			}
			STATUS = NONE;
		}
	}

	protected long mTime;
	protected float mLen;
	protected Matrix mRotateMatrix;

	protected void drop(long elapsed)
	{
		Object3D obj = mObj3D;

		if (mRotateMatrix != null)
		{
			obj.a(mRotateMatrix);
			mRotateMatrix = null;
		}

		mTime += elapsed;
		// Height grows with the square of time. With FLY_HEIGHT 100, y = 100 * t² * 0.000005
		// reaches 100 at about t = 447 ms, where it is clamped and the state moves to END.
		float y = this.FLY_HEIGHT * mTime * mTime * 0.000005f;
		if (y >= FLY_HEIGHT)
		{
			y = FLY_HEIGHT;
			STATUS = END;
		}
		// Only the change since the previous step, -y + mLen, is passed, so the steps add up to
		// -FLY_HEIGHT. Going from 10 to 20 passes -10.
		obj.a(0, -y + mLen, 0);
		mLen = y;
	}

	protected SimpleVector mPosVector = new SimpleVector();
	protected boolean mRotateByX;
	protected boolean mFlyByLeft;
	protected SimpleVector mFlyVector = new SimpleVector();
	protected float FLY_HEIGHT = 100;
	protected float FLY_HORIZONTAL = 100;
	protected int STATUS = NONE;
	protected long FLY_TIME = 200;
	protected long mFlyTime = 0;
	protected Race mRace;

	protected void fly(long dt)
	{
		Object3D obj = mObj3D;
		// The first fly step saves mPosVector from the object and randomly picks the rotation call
		// and the left or right side for this throw.
		if (mFlyTime == 0)
		{
			obj.b(mPosVector);
			mRotateByX = MathUtil.random.nextBoolean();
			mFlyByLeft = MathUtil.random.nextBoolean();
		}

		mFlyTime += dt;
		if (mFlyTime <= FLY_TIME)
		{
			if (mRotateByX)
			{
				// The value passed grows from 0 to 3 over FLY_TIME; at 100 of 200 ms it is 1.5.
				obj.b(mFlyTime * 3f / FLY_TIME);
			}
			else
			{
				obj.d(mFlyTime * 3f / FLY_TIME);
			}
			setObjTranslate(obj);
		}
		else
		{
			mFlyTime = 0;
			STATUS = SHOWING;
			if (mShadow != null)
			{
				mShadow.b(false);
			}
			// A matrix taken from the object here is passed back to it on the first drop step and
			// then cleared, so it is applied once.
			if (mRotateMatrix == null)
			{
				mRotateMatrix = obj.v().b();
			}
		}
	}

	protected void setObjTranslate(Object3D obj)
	{
		// The horizontal offset grows linearly and the vertical offset follows a quarter sine. At
		// half of FLY_TIME, h = 50 and v ≈ 70.7, with both limits at 100. The offset is combined
		// with the start position saved in mPosVector before being applied.
		float percent = mFlyTime / (float) FLY_TIME;
		float h = percent * FLY_HORIZONTAL;// h 水平方向
		float v = (float) MathUtil
				.sin(3.1415927f * 0.5f * percent) * FLY_HEIGHT;// v垂直方向
		if (mFlyByLeft)
			mFlyVector.b(-h, v, 0);
		else
			mFlyVector.b(h, v, 0);
		mFlyVector.l(mPosVector);

		obj.A();
		obj.a(mFlyVector);
	}

	protected void rotate(long dt)
	{
		Object3D obj = mObj3D;
		// The step scales with frame time at 0.005 per ms, so a 16 ms frame passes 0.08 to each of
		// the three calls.
		float v = 5e-3f * dt;
		obj.c(v);
		obj.d(v);
		obj.b(v);
	}

}
