package com.mz.racing.play;

/**
 * 一场赛车比赛的道路环境参数.
 * 
 */
public class RaceEnvironment
{	
	public String variantName;
	
	//比赛类型
	public Race.RaceType raceType;
	//道路模型名称
	public String modelName;
	//Share文件根据这个来找
	public String roadShareName;
	//天气强度
	public int weatherLevel;
	//是天气雨还是晴天
	public boolean hasRain;
	//是否有雪
	public boolean hasSnow;
	//时间：白天/黑夜
	public String timeName = "";
	//时间索引
	public int timeIndex;
	//场景非碰撞车量
	public boolean hasTraffic;
	//贴图名称
	public String textureName;
	//是否允许碰撞后的破坏效果
	public boolean enableCollisionDestroy;
	public String skyName;
	public String lightName;
	public long seed;
	// lensflare
	public boolean hasLensFlare = true;
	
	public String cameraName;
	
	public boolean hasFog = false;
	public float fogDensity;
	
	public boolean hasShadow = true;

	// From the race file's env node (RaceFactory).
	public String subModelName;
	public int lapCount;
	public boolean enableRain;
	public boolean enableLensFlare;
	public boolean enableLightMap;
	public boolean collisionSpeedLoss;
	public boolean hasCivilians;
	public int civilianCount;
	public boolean hasGoldCarrier;
	public boolean destroyable;
	/** Null when the race has no boss. */
	public String bossName;
	/** Chance of a police chase, 0 to 1. */
	public float policeLevel;
	public String preGameDialog;
	public long timeLimit;
	public String label;

	/**
	 * Only the exact string "night" gets the night color. Any other value, including null or
	 * empty, gets the other color.
	 */
	public static int getTimeColor(String time)
	{
		if ("night".equals(time))
		{
			return 0x161c3b00;
		}
		return 0x21398900;
	}
}
