/*
 * Wraps a jPCT Object3D as the MODEL3D component: init takes the mesh and derives its extents, and
 * the other methods move, rotate, query or shade it. Extra objects registered under string keys
 * follow the main mesh through shader and transparency changes, with "shadow" and "attackWarning"
 * treated specially. The scratch matrix and vector, the light direction and colour, and the light
 * position and time are static, so all instances share them. Most methods dereference mObj, so
 * init must run first; setTransparency also needs usePlayerShader to have set the player effect.
 */
package com.mz.jpctl.entity;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.resource.PlayerEffect;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderEffectManager;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;
import java.util.Map;

public class ModelComponent extends Component {

	/**
	 * Shared scratch values; position and setRotateStart overwrite them on each call, so their
	 * contents never outlive one call.
	 */
	protected static Matrix msTmpMtx_0 = new Matrix();

	protected static SimpleVector msTmpVec_0 = SimpleVector.create();

	/** 模型的网格数据 */
	private Object3D mObj;

	private SimpleVector mRotation; // 保存当前的旋转值

	/**
	 * Optional start orientation reapplied by reset; when null, reset applies no start rotation.
	 */
	private SimpleVector mRotationStart;

	/**
	 * Extents filled by init from the bounding box.
	 */
	public float widthX;

	public float heightY;

	public float lengthZ;
	public boolean isInAir = false;// 默认在地面 空中为TRUE
	public boolean underlight = false;// 是否被光照到

	private float mAnimZAngle; // 绕Z轴的角度

	public SimpleVector eulerAngles = new SimpleVector();// 模型的欧拉角

	/**
	 * Extra objects by key; addExtraObject3d keeps the first object given for a key and ignores
	 * later ones.
	 */
	private HashMap<String, Object3D> mMap = new HashMap<String, Object3D>(4);

	// 角色可见和不可见状态着色器
	PlayerEffect mInvisiblePlayerShader;
	
	private boolean mFollowFrontFrom = false;
	
	/**
	 * Shared by all models, advanced by updateLightPos and set back to zero once it has passed 2.
	 */
	private static float mLightPos;
	/** 传给着色器的循环时间 */
	private static float mtime = 0;
	/** 静态的光照方向 */
	protected static SimpleVector mLightDir = SimpleVector.create(0.8f, -0.6f, 0.0f);
	/** 静态的光照颜色 */
	protected static SimpleVector mLightColor = SimpleVector.create(1.0f, 1.0f, 0.85f);
	
	public void setFollowFrontFrom(boolean followFrontFrom) {
		mFollowFrontFrom = followFrontFrom;
	}
	
	public boolean isFollowFrontFrom() {
		return mFollowFrontFrom;
	}

	public void setRotationStart(SimpleVector simpleVector) {
		mRotationStart = simpleVector;
	}

	public void addExtraObject3d(Object3D object, String key) {
		if (!mMap.containsKey(key)) {
			mMap.put(key, object);
		}
	}

	public void clearRotation() {
		mObj.y();
	}

	public void clearTranslation() {
		mObj.A();
	}
	
	public void useDefaultShader(){
		setShader(ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.DEFAULT, true).getShader());
	}
	
	public void usePlayerShader(){
		mInvisiblePlayerShader = (PlayerEffect) ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.PLAYER, true);
		setShader(mInvisiblePlayerShader.getShader());
	}
	
	public void useFakeLightShader(){
		setShader(ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.FAKE_LIGHT_SHADER, true).getShader());
	}
	
	public void useGlobalShader(){
		setShader(null);
	}
	
	/**
	 * Does nothing before init; otherwise the shader, or null from useGlobalShader, goes to the
	 * main mesh and to each non-null extra object.
	 */
	protected void setShader(GLSLShader shader) {
		if (mObj == null) {
			return;
		}
		 mObj.setShader(shader);
		for (Map.Entry<String, Object3D> next : mMap.entrySet()) {
			if (next == null || next.getValue() == null) {
				continue;
			}
			next.getValue().setShader(shader);

		}
	}

	public void setTransparency(int transparency) {
		// A negative value marks the model invisible, yet the same value is still passed on to the
		// main mesh.
		boolean isInvisible = transparency < 0;

		mObj.c(transparency);
		for (Map.Entry<String, Object3D> next : mMap.entrySet()) {
			if (next == null || next.getValue() == null) {
				continue;
			}
			// The shadow object receives the invisible flag, and both it and attackWarning get 256
			// whatever value is passed in.
			if (next.getKey() != null && next.getKey().equals("shadow")) {
				next.getValue().b(isInvisible);
				next.getValue().c(256);
			} else if (next.getKey() != null && next.getKey().equals("attackWarning")) {
				next.getValue().c(256);
			} else {
				next.getValue().c(transparency);
			}

		}
		// 修改模型不可见shader
		if (isInvisible) {
			mInvisiblePlayerShader.setInvisibleState();
		} else {
			mInvisiblePlayerShader.setVisibleState();
		}

	}
	
	/** 
	 * 更新方向光
	 */
	public void updateDirectionLight(){
		msTmpVec_0.b(mLightDir);
		mObj.c(msTmpMtx_0);
		msTmpVec_0.a(msTmpMtx_0);
		
		GLSLShader shader = ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.FAKE_LIGHT_SHADER, true).getShader();
		shader.setUniform("lightdirection", msTmpVec_0);
		shader.setUniform("time", 0.01f);
		shader.setUniform("dirLightColor", mLightColor);
	}
	
	
	
	/** 
	 * 更新所有模型的光照位置
	 * @param deltaTime 上一次循环与这一次的间隔时间
	 */
	public void updateLightPos(float deltaTime){
		GLSLShader shader = ShaderEffectManager.getInstance().obtainEffect(Res.SHADER_TYPE.FAKE_LIGHT_SHADER, true).getShader();
		
		if(shader != null){
			// For example, a deltaTime of 16 adds about 0.000133, so time climbs from 0 to 1 over
			// 120000 delta units, and 1 is then subtracted to wrap it.
			mtime += deltaTime/120000;
			if (mtime > 1) {
				mtime = mtime - 1;
			}
			shader.setUniform("time", mtime);
		}
		if (shader != null) {
			// Grows by 0.0003 per delta unit, so 0.0048 for a deltaTime of 16; it resets on the
			// first call after passing 2, which means a value slightly above 2 can be sent once.
			if (mLightPos > 2.0f) {
				mLightPos = 0.0f;
			} else {
				mLightPos += 0.0003f *deltaTime;
			}
			shader.setUniform("lightPos", mLightPos);
		}
	}
	
	public float[] getBoundingBox() {
		return mObj.C().f();
	}

	public Object3D getExtraObject3d(String key) {
		return mMap.get(key);
	}

	public HashMap<String, Object3D> getExtraObject3ds() {
		return mMap;
	}

	public Object3D getObject3d() {
		Assertions.assertNotNull(mObj);
		return mObj;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.MODEL3D;
	}

	public SimpleVector heading(SimpleVector reuse) {
		return mObj.f(reuse);
	}

	public void init(Object3D objectData) {
		mObj = objectData;
		// The code reads the array as min and max pairs per axis: 0 and 1 for x, 2 and 3 for y, 4
		// and 5 for z. For example, 0 and 4 on x give a widthX of 4.
		float[] f = mObj.C().f();
		widthX = f[1] - f[0];
		heightY = f[3] - f[2];
		lengthZ = f[5] - f[4];
		Logger.debug("object3d " + objectData.m() + ", width: " + widthX);
		Logger.debug("object3d " + objectData.m() + ", height: " + heightY);
		Logger.debug("object3d " + objectData.m() + ", length: " + lengthZ);
		// The rotation vector only exists after init, so setRotation depends on init having run.
		mRotation = new SimpleVector();
	}

	/**
	 * The base class is overridden with an empty body, so the parent reference and the added flag
	 * both stay set after removal.
	 */
	@Override
	public void onRemove() {
	}

	public SimpleVector position(SimpleVector reuse) {
		mObj.c(msTmpMtx_0);
		return msTmpMtx_0.a(reuse);
	}

	public SimpleVector getCenter(SimpleVector reuse) {
		return mObj.g(reuse);
	}

	public void setRotation(SimpleVector rotation) {
		mRotation.b(rotation);
	}

	/**
	 * Returns the stored vector itself, so changes made by a caller alter this component's
	 * rotation.
	 */
	public SimpleVector rotation() {
		return mRotation;
	}

	public void setModelUpAngle(float upZAngle) {
		mAnimZAngle = upZAngle;
	}

	public float getModelUpAngle() {
		return mAnimZAngle;
	}

	/**
	 * Rotation and translation are cleared first, then the start rotation is reapplied on the
	 * cleared mesh, and the shader state is handled last.
	 */
	@Override
	public void reset() {
		super.reset();
		// 还原模型的角度
		clearRotation();
		// 还原模型的偏移
		clearTranslation();
		eulerAngles.b(0, 0, 0);
		isInAir = false;
		setRotateStart();
		
	resetShader();
	}
	
	/**
	 * Runs only if usePlayerShader has obtained a player effect.
	 */
	public void resetShader() {
		if (mInvisiblePlayerShader != null) {
			mInvisiblePlayerShader.setInvisibleState();
			mInvisiblePlayerShader.resetState();
		}
	}

	/**
	 * Applies the y component first, then x, then z; for the x and z steps an axis is taken from
	 * the mesh through the shared scratch vector.
	 */
	private void setRotateStart() {
		if (mRotationStart != null) {
			mObj.c(mRotationStart.y);
			mObj.a(mObj.v().b(msTmpVec_0),
					mRotationStart.x);
			mObj.a(mObj.v().d(msTmpVec_0),
					mRotationStart.z);
		}
	}

	public void rotateX(float rad) {
		mObj.b(rad);
	}

	public void rotateY(float rad) {
		mObj.c(rad);
	}

	public void rotateZ(float rad) {
		mObj.d(rad);
	}

    public void setOrientation(SimpleVector simpleVector, SimpleVector simpleVector1)
    {
        mObj.a(simpleVector, simpleVector1);
    }
	
	public void translate(SimpleVector simpleVector)
    {
        mObj.a(simpleVector);
    }

	public SimpleVector upSide(SimpleVector reuse) {
		return mObj.e(reuse);
	}

}
