/*
 * Holds the data for building one race scene: the environment, the player's car and rider
 * configurations, and the entity references for NPC, civilian, police, boss and big cars. init
 * loads the road's texture XML files and then its model XML file through Res.xmlLoader, and moves
 * the loading bar between the steps. The file paths are built from names in env.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.level.LevelContext;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.PersonConfig;
import com.mz.racing.scene.LoadingView;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.LensFlare;

/**
 * 表示传递用于创建场景的数据.
 * 
 */
public abstract class RaceScene
{
	
	public RaceEnvironment env;
	
	/**
	 * 主车信息.
	 */
	public GameEntity playerCar;
	
	/**
	 * npc车.
	 */
	public GameEntity[] npcCars;
	
	public int npcNum;

	/**
	 * 平民.
	 */
	public GameEntity[] civilians;
	
	/**
	 * 警车.
	 */
	public GameEntity policeCar;

	/**
	 * boss车.
	 */
	public GameEntity bossCar;
	
	/**
	 * 大型车
	 */
	public GameEntity bigCar;
	
	/**
	 * 玩家车配置属性
	 */
	private CarAttribute playerAttribute;
	
	/**
	 * 玩家人配置属性
	 */
	private PersonConfig personAttribute;
	
	public RaceScene(RaceEnvironment env, CarAttribute attr, PersonConfig pAttr)
	{
		this.env = env;
		this.playerAttribute = attr;
		this.personAttribute = pAttr;
	}
	
	public final CarAttribute getPlayerAttribute()
	{
		return this.playerAttribute;
	}
	
	public final PersonConfig getPersonAttribute()
	{
		return this.personAttribute;
	}

	public GameEntity[] getCivilians()
	{
		return civilians;
	}
	
	public GameEntity getBigcars()
	{
		return bigCar;
	}
	
	public abstract Object3D[] getBar();
	
	public abstract boolean isFirstPlay();
	
	public boolean isPaused(){
		return false;
	}
	
	public LensFlare lensflare;
	
	public void onDestroy()
	{
		// Clears only these references; playerCar, env, lensflare and both configurations stay
		// set.
		npcCars = null;
		civilians = null;
		policeCar = null;
		bossCar = null;
		bigCar = null;
	}
	
	protected void init(LevelContext mContext)
	{		
		// Progress moves to 18, 27 and 38 around the texture step and the model step, and textures
		// load before models.
		LoadingView.get().setProgress(18);
		
		Assertions.beginTrace("create texture");

		createTextures(mContext);

		Assertions.endTrace("create texture");
		LoadingView.get().setProgress(27);
		
		Assertions.beginTrace("create model");
		
		createModels(mContext);
		
		Assertions.endTrace("create model");
		LoadingView.get().setProgress(38);
	}
	
	protected void createLensFlare(LevelContext context)
	{
		// RaceEnvironment sets hasLensFlare to true by default, so a flare is added unless the
		// environment turns it off.
		if (this.env.hasLensFlare)
		{
			lensflare = new LensFlare(SimpleVector.a(0, 5000, 0), "lensflare_burst", "lensflare_halo_1", "lensflare_halo_2", "lensflare_halo_3");
			context.getGameContext().getScene().addLensFlare(lensflare);
		}
	}
	
	private static final String MODEL_DIR = "road/models/xml/";	
	
	private static final String TEXTURE_DIR = "road/textures/xml/";
	private static final String GLOBAL_SHARE_TEXTURE = TEXTURE_DIR + "share.xml";

	private void createModels(LevelContext mContext)
	{
		Res.xmlLoader.load(mContext, getModelFile());
	}

	private void createTextures(LevelContext mContext)
	{		
		// Three texture files load in this order: the road's own file, its road share file, then
		// the global share.xml.
		Res.xmlLoader.load(mContext, getTextureFile());
		Res.xmlLoader.load(mContext, getRoadShareTextureFile());
		Res.xmlLoader.load(mContext, getGolobalShareTexture());
	}

	private String getTextureFile() {
		// A textureName of "city" gives "road/textures/xml/city.xml"; a null name is concatenated
		// as "null".
		return TEXTURE_DIR + env.textureName + ".xml";
	}

	private String getGolobalShareTexture()
	{
		return GLOBAL_SHARE_TEXTURE;
	}

	private String getRoadShareTextureFile() {
		// A roadShareName of "city" gives "road/textures/xml/city_share.xml".
		return TEXTURE_DIR + env.roadShareName + "_share.xml";
	}

	private String getModelFile() {
		// A modelName of "city" gives "road/models/xml/city.xml".
		return MODEL_DIR + env.modelName + ".xml";
	}
}
