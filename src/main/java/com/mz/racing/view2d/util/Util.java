/*
 * Static helpers shared by the game's 2D screens and race code. They read and change player
 * progress held in PlayerInfo and LevelManager, turn numbers into rows of digit images, start
 * flash and looping animations, queue the current car and garage assets for asynchronous loading,
 * and pick the hourly double-reward stage. State lives in public static fields: reusable
 * SimpleVector scratch objects, the parallel garage model and texture path tables, and the
 * imageResIds list that showNumber clears and refills on every call. getSkillDescriptions writes
 * titleColor and detailColor, and showSkill then applies and resets them, so the two must run in
 * that order.
 */
package com.mz.racing.view2d.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.jpctl.math.MathUtil;
import com.mz.app.res.R;
import com.mz.baseutils.StringUtil;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.audio.SoundManager;
import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.randomenemies.RandomEnemiesDialog;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapData;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.util.ResourceIdMap;
import com.mz.racing.util.StringResourceIds;
import com.mz.racing.view2d.dialog.DoubleRewardDialog;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.UpgradeInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.Overlay;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class Util
{
	public static int primaryValue;
	public static int secondaryValue;
	public static boolean loadingFlag = false;
	/**
	 * Reusable vectors that any caller may overwrite, so a value left in one holds only until the
	 * next user writes to it.
	 */
	public static SimpleVector vectorB = SimpleVector.create();
	public static SimpleVector vectorC = SimpleVector.create();
	public static SimpleVector vectorD = SimpleVector.create();
	public static SimpleVector vectorE = SimpleVector.create();
	public static SimpleVector vectorF = SimpleVector.create();
	public static SimpleVector vectorG = SimpleVector.create();
	public static SimpleVector vectorH = SimpleVector.create();
	public static SimpleVector vectorI = SimpleVector.create();
	public static SimpleVector vectorJ = SimpleVector.create();
	public static SimpleVector vectorK = SimpleVector.create();
	// Scratch vectors of the race code, which runs on one thread.
	public static SimpleVector attackerPos = SimpleVector.create(), axisVec = SimpleVector.create(), civilianPos = SimpleVector.create(),
			npcPos = SimpleVector.create(), scratchVector = SimpleVector.create(), spareVector = SimpleVector.create(),
			targetPos = SimpleVector.create(), sTmpDelta = SimpleVector.create(), sTmpPos = SimpleVector.create(),
			sTmpTranslation = SimpleVector.create(), sTmpVec0 = SimpleVector.create(), sTmpVec1 = SimpleVector.create(),
			tempAxis = SimpleVector.create(), tempCenter = SimpleVector.create(), tempDirection = SimpleVector.create(),
			tempOffset = SimpleVector.create(), tempPoint = SimpleVector.create(), tempPosition = SimpleVector.create(),
			tempRotation = SimpleVector.create(), tempTranslation = SimpleVector.create(), tempVector = SimpleVector.create(),
			tmpAxis = SimpleVector.create(), tmpAxis2 = SimpleVector.create(), tmpPosition = SimpleVector.create(),
			tmpPosition2 = SimpleVector.create(), tmpStartPos = SimpleVector.create(), tmpVec = SimpleVector.create(),
			tmpVec2 = SimpleVector.create(), tmpVector = SimpleVector.create();
	/**
	 * The real map while a random-enemy race runs on another one (see setGarageLoaded).
	 */
	public static int pendingMapId;
	public static int pendingMapIndex;

	/**
	 * Filled by showNumber with the least significant digit first; a later call clears it, so
	 * callers must not keep a reference across calls.
	 */
	public static ArrayList<Integer> imageResIds = new ArrayList<Integer>();

	/**
	 * Read and written only through isGarageLoaded and setGarageLoaded.
	 */
	private static boolean garageLoaded = false;
	
	public static boolean debugFlag = false;
	
	/**
	 * final fixes only the reference; the x, y and z components are shared by every user and can
	 * still be changed through it.
	 */
	public static final SimpleVector offsetLeft = SimpleVector.create(-25,0,25);
	public static final SimpleVector offsetBack = SimpleVector.create(0.0f,0.0f,-50.0f);

  	/**
  	 * Entry i pairs with texturePaths[i] in loadGameResources, and the length also sizes models,
  	 * so the two path arrays must keep the same length and order.
  	 */
  	public static String[] modelPaths = {    "garage/models/cheku.ser",
											  "garage/models/ditai.ser",
											  "garage/models/fanLeft.ser",
											  "garage/models/fanRight.ser",
											  "garage/models/fanLeafLeft.ser",
											  "garage/models/fanLeafRight.ser",
											  "garage/models/ground.ser",
											  "garage/models/guanka.ser",
										      "garage/models/fanmaiji.ser",
										      "garage/models/laohuji.ser"
  									  };
  	
  	/**
  	 * One slot per entry of modelPaths; releaseResources sets every slot to null.
  	 */
  	public static Object3D[] models = new Object3D[modelPaths.length];
  	
  	public static String[] texturePaths = {
  		                                      "garage/textures/cheku.jpg",
  		                                      "garage/textures/cheku.jpg",
  		                                      "garage/textures/paiqishan.jpg",
  		                                      "garage/textures/paiqishan.jpg",
  		                                      "garage/textures/paiqishan.jpg",
  		                                      "garage/textures/paiqishan.jpg",
  		                                      "garage/textures/ground.jpg",
  		                                      "garage/textures/guanka.jpg",
  		                                      "garage/textures/fanmaiji.jpg",
  		                                      "garage/textures/laohuji.jpg" 
  	                                       };
  	public static String backgroundTexturePath = "garage/textures/garagebg.jpg";
  	/**
  	 * These constants alias the same array and string objects, so they see changes to the array's
  	 * slots, but a new array later assigned to models would not reach sGarageModels.
  	 */
  	public static final Object3D[] sGarageModels = models;
  	public static final String[] sGarageModelNames = modelPaths;
  	public static final String sGarageBgTexture = backgroundTexturePath;
  	
	public static Overlay overlay = null;
	
	/**
	 * getCanBuy returns every value here except NEED_STARS.
	 */
	public enum CAN_BUY {
		YES_WITH_GOLD, YES_WITH_MONEY, YES_WITH_DIAMOND, ALREADY_HAVE, NEED_STARS, NEED_GOLD, NEED_DIAMOND;
	}
	
	/**
	 * "Next level" after a race (msg 3406).
	 */
	public static int advanceMap() {
		// Same return codes and side effects as advanceToNextLevel.
		return advanceToNextLevel();
	}

	// 移到下一关；返回 0 成功，-1 没有该地图存档，-2 星数不足
	public static int advanceToNextLevel() {
		// Scans LevelManager's map list for the player's current MAP_ID. On a middle stage it
		// stays on the same map with index + 1; after the last stage it moves to the next map id
		// at index 1. If the map is not listed, both become 0. PlayerInfo is updated before the
		// save and star checks, so the player has moved even when -1 or -2 is returned.
		int nextIndex = 1;
		int result = 0;
		List<MapData> maps = LevelManager.getInstance().getMapList();
		int i = 0;
		int nextMapId;
		while (true) {
			if (i >= maps.size()) {
				nextIndex = 0;
				nextMapId = 0;
				break;
			}
			if (maps.get(i).getId() != PlayerInfo.getInstance().MAP_ID) {
				i++;
				continue;
			}
			// Index equals the model count only on the last stage, so stage indexes count from 1.
			// Example: map 2 with 5 models at index 5 and 3 maps moves to map 3, index 1; from map
			// 3, index 5, it wraps to map 1.
			if (maps.get(i).getModelList().size() == PlayerInfo.getInstance().MAP_ID_INDEX) {
				if (PlayerInfo.getInstance().MAP_ID == maps.size()) {
					nextMapId = 1;
				} else {
					nextMapId = PlayerInfo.getInstance().MAP_ID + 1;
				}
			} else {
				nextMapId = PlayerInfo.getInstance().MAP_ID;
				nextIndex = PlayerInfo.getInstance().MAP_ID_INDEX + 1;
			}
			break;
		}
		PlayerInfo.getInstance().MAP_ID = nextMapId;
		PlayerInfo.getInstance().MAP_ID_INDEX = nextIndex;
		// hasMapSave is checked first because getMapLevel throws for a map id that is not in the
		// list; the star requirement is the target map's door value.
		if (hasMapSave(nextMapId)) {
			if (LevelManager.getInstance().getTotalStars() < getMapLevel(nextMapId)) {
				result = -2;
			}
		} else {
			result = -1;
		}
		return result;
	}
	
	/**
	 * Linear scan of the player's map saves; stops at the first save with a matching id.
	 */
	public static boolean hasMapSave(int mapId) {
		boolean found = false;
		for (int i = 0; i < PlayerInfo.getInstance().getMapSaves().size(); i++) {
			if (((MapSave) PlayerInfo.getInstance().getMapSaves().get(i)).getId() == mapId) {
				found = true;
				break;
			}
		}
		return found;
	}
	
    public static boolean isDisabled(int i) {
    	return false;
    }
	
	/**
	 * With full set, returns the number of levels. Otherwise returns the car's level clamped to
	 * 0..accelValues.size(). Returns 0 when the car info or the car data is missing.
	 */
	public static int getCappedCarLevel(int carId, boolean full) {
		int count = 0;
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().findCarInfo(carId);
		CarData carData = Init.findCarById(carId);
		if (carInfo != null && carData != null) {
			if (full) {
				count = carData.accelValues.size();
			} else if (carInfo.getLevel() >= carData.accelValues.size()) {
				count = carData.accelValues.size();
			} else if (carInfo.getLevel() > 0) {
				count = carInfo.getLevel();
			}
		}
		return count;
	}
	
	public static float getProgress(int index) {
		return 0.0f;
	}
	
	/**
	 * True only when PlayerInfo has an entry for the car and that entry reports isBuyable; a car
	 * with no entry gives false.
	 */
	public static boolean isCarRented(int carId) {
		boolean canbuy = false;
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().findCarInfo(carId);
		if (carInfo != null) {
			canbuy = carInfo.isBuyable();
		}
    	return canbuy;
    }
	
    /**
     * A car counts as available when PlayerInfo reports it owned; otherwise it falls back to the
     * entry's rent state through isCarBought.
     */
    public static boolean isCarAvailable(int carId) {
    	boolean bought = true;
		boolean isOwnedCar = PlayerInfo.getInstance().isCarOwned(carId);
		if (!isOwnedCar) {
			bought = isCarBought(carId);
		}
    	return bought;
    }
    
	/**
	 * Reads isRentState from the car's entry; false when PlayerInfo has no entry for the id.
	 */
	public static boolean isCarBought(int carId) {
		boolean bought = false;
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().findCarInfo(carId);
		if (carInfo != null) {
			bought = carInfo.isRentState();
		}
    	return bought;
    }
    
    public static boolean canAffordCarWithGold(int i) {
    	// i is a position in Init.carList. The gold price is the wheel-level field scaled by the
    	// buy discount percent and truncated: a field of 5000 with a discount of 80 gives 4000.
    	int price = (int) (Init.carList.get(i).getWheelLevel() * (GameInterface.getDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100.0f));
    	return (PlayerInfo.getInstance().getGold() >= price);
    }
    
    public static boolean canAffordCarWithDiamond(int i) {
    	// The diamond price is the brake-level field as stored, with no discount applied.
    	int price = Init.carList.get(i).getBrakeLevel();
    	return (PlayerInfo.getInstance().getDiamond() >= price);
    }
	
	/**
	 * Looks the path up under the app's internal files directory and reports false when that
	 * directory is unavailable.
	 */
	public static boolean isFileExist(String relativePathAndName, Context context) {
		Logger.log("isFileExist 1");
		File filePath = context.getFilesDir();
		Logger.log("isFileExist 2");    			
		if(filePath == null) {
			Logger.log("isFileExist 3");    			
			return false;    			
		}
		
		// relativePathAndName is appended after a "/", so it should not start with one.
		String fullPath = filePath.getAbsolutePath() + "/" + relativePathAndName;
		Logger.log("full path: " + fullPath);    			
		
		File file = new File(fullPath);
		return file.exists();
	}
    
    public static boolean isFirstMap() {
    	// Compares the player's current map id with 1.
    	return PlayerInfo.getInstance().MAP_ID == 1;
    }
    
    public static boolean isGoldRace(int mapId, int modelId) {
    	// Asks LevelManager for the stage's race type, so it depends on the level data being
    	// loaded.
    	return LevelManager.getInstance().getRaceType(mapId, modelId) == Race.RaceType.GOLD;
    }
    
    public static boolean isBossStage(int modelId) {
    	return modelId == 7;
    }
    
	public static int getStoreNumberRes(int i) {
		// Digits 0 to 9 map to their store drawables; any other value keeps the initial 0 drawable
		// because no case matches.
		int result = R.drawable.store_num0;
		switch (i) {
		case 0:
			result = R.drawable.store_num0;
			break;
		case 1:
			result = R.drawable.store_num1;
			break;
		case 2:
			result = R.drawable.store_num2;
			break;
		case 3:
			result = R.drawable.store_num3;
			break;
		case 4:
			result = R.drawable.store_num4;
			break;
		case 5:
			result = R.drawable.store_num5;
			break;
		case 6:
			result = R.drawable.store_num6;
			break;
		case 7:
			result = R.drawable.store_num7;
			break;
		case 8:
			result = R.drawable.store_num8;
			break;
		case 9:
			result = R.drawable.store_num9;
			break;
		}
		return result;
	}

	
	public static int getNumRedRes(int i) {
		// Red digit drawables, with the same out-of-range fallback to 0; used by showTimer for
		// image types 3 and 7.
		int result = R.drawable.num_red_0;
		switch (i) {
		case 0:
			result = R.drawable.num_red_0;
			break;
		case 1:
			result = R.drawable.num_red_1;
			break;
		case 2:
			result = R.drawable.num_red_2;
			break;
		case 3:
			result = R.drawable.num_red_3;
			break;
		case 4:
			result = R.drawable.num_red_4;
			break;
		case 5:
			result = R.drawable.num_red_5;
			break;
		case 6:
			result = R.drawable.num_red_6;
			break;
		case 7:
			result = R.drawable.num_red_7;
			break;
		case 8:
			result = R.drawable.num_red_8;
			break;
		case 9:
			result = R.drawable.num_red_9;
			break;
		}
		return result;
	}

	
	public static int getGoldNumRes(int i) {
		// Gold digit drawables; showNumber uses them for type 50.
		int result = R.drawable.gold_num_0;
		switch (i) {
		case 0:
			result = R.drawable.gold_num_0;
			break;
		case 1:
			result = R.drawable.gold_num_1;
			break;
		case 2:
			result = R.drawable.gold_num_2;
			break;
		case 3:
			result = R.drawable.gold_num_3;
			break;
		case 4:
			result = R.drawable.gold_num_4;
			break;
		case 5:
			result = R.drawable.gold_num_5;
			break;
		case 6:
			result = R.drawable.gold_num_6;
			break;
		case 7:
			result = R.drawable.gold_num_7;
			break;
		case 8:
			result = R.drawable.gold_num_8;
			break;
		case 9:
			result = R.drawable.gold_num_9;
			break;
		}
		return result;
	}

	
	public static int getNumYellowRes(int i) {
		// Yellow digit drawables; showNumber type 1 and showTimer type 1, and toBackgroundRes maps
		// them to white template ids.
		int result = R.drawable.num_yellow_0;
		switch (i) {
		case 0:
			result = R.drawable.num_yellow_0;
			break;
		case 1:
			result = R.drawable.num_yellow_1;
			break;
		case 2:
			result = R.drawable.num_yellow_2;
			break;
		case 3:
			result = R.drawable.num_yellow_3;
			break;
		case 4:
			result = R.drawable.num_yellow_4;
			break;
		case 5:
			result = R.drawable.num_yellow_5;
			break;
		case 6:
			result = R.drawable.num_yellow_6;
			break;
		case 7:
			result = R.drawable.num_yellow_7;
			break;
		case 8:
			result = R.drawable.num_yellow_8;
			break;
		case 9:
			result = R.drawable.num_yellow_9;
			break;
		}
		return result;
	}

	
	public static int getMoneyNumRes(int i) {
		// Money digit drawables; showNumber type 3, which updateMoneyAndStars uses for both gold
		// and stars.
		int result = R.drawable.money_num_0;
		switch (i) {
		case 0:
			result = R.drawable.money_num_0;
			break;
		case 1:
			result = R.drawable.money_num_1;
			break;
		case 2:
			result = R.drawable.money_num_2;
			break;
		case 3:
			result = R.drawable.money_num_3;
			break;
		case 4:
			result = R.drawable.money_num_4;
			break;
		case 5:
			result = R.drawable.money_num_5;
			break;
		case 6:
			result = R.drawable.money_num_6;
			break;
		case 7:
			result = R.drawable.money_num_7;
			break;
		case 8:
			result = R.drawable.money_num_8;
			break;
		case 9:
			result = R.drawable.money_num_9;
			break;
		}
		return result;
	}

	
	public static int getVipLevelTitleRes(int i) {
		// These drawables serve as digits for showNumber type 2 and showTimer type 2.
		int result = R.drawable.vip_level_title_0;
		switch (i) {
		case 0:
			result = R.drawable.vip_level_title_0;
			break;
		case 1:
			result = R.drawable.vip_level_title_1;
			break;
		case 2:
			result = R.drawable.vip_level_title_2;
			break;
		case 3:
			result = R.drawable.vip_level_title_3;
			break;
		case 4:
			result = R.drawable.vip_level_title_4;
			break;
		case 5:
			result = R.drawable.vip_level_title_5;
			break;
		case 6:
			result = R.drawable.vip_level_title_6;
			break;
		case 7:
			result = R.drawable.vip_level_title_7;
			break;
		case 8:
			result = R.drawable.vip_level_title_8;
			break;
		case 9:
			result = R.drawable.vip_level_title_9;
			break;
		}
		return result;
	}

	
	public static int getComboNumRes(int i) {
		// Combo digit drawables; showNumber type 4, and toBackgroundRes maps them to combo
		// template ids.
		int result = R.drawable.combo_num_0;
		switch (i) {
		case 0:
			result = R.drawable.combo_num_0;
			break;
		case 1:
			result = R.drawable.combo_num_1;
			break;
		case 2:
			result = R.drawable.combo_num_2;
			break;
		case 3:
			result = R.drawable.combo_num_3;
			break;
		case 4:
			result = R.drawable.combo_num_4;
			break;
		case 5:
			result = R.drawable.combo_num_5;
			break;
		case 6:
			result = R.drawable.combo_num_6;
			break;
		case 7:
			result = R.drawable.combo_num_7;
			break;
		case 8:
			result = R.drawable.combo_num_8;
			break;
		case 9:
			result = R.drawable.combo_num_9;
			break;
		}
		return result;
	}
	
	public static int getMapLevel(int mapId) {
		// Returns the door value of the first listed map with this id; advanceToNextLevel compares
		// it with the player's total stars. An unknown id throws rather than returning 0.
		int level = 0;
		boolean flag = false;
		for (int i = 0; i < LevelManager.getInstance().getMapList().size(); i++) {
			if (LevelManager.getInstance().getMapList().get(i).getId() == mapId) {
				flag = true;
				level = LevelManager.getInstance().getMapList().get(i).getDoor();
				break;
			}
		}
		if (flag) {
			return level;
		} else {
			throw new RuntimeException("this is error the map is lock! mapId=" + mapId);
		}
	}
	 
	/**
	 * @param layContainer  承载各个数字图片的容器
	 * @param context
	 * @param num  需要显示的最终数字
	 * @param type  数字图片的类别
	 * @param customRes 提供背景（如果为null使用其他方法提供背景）
	 */
	public static void showNumber(ViewGroup layContainer, Context context, long num, int type,LinearLayout customRes) {
		// Splits num into digits from the right into the shared list, then lays them out left to
		// right in layContainer, reusing children, adding ImageView2 views as needed and hiding
		// extras. Example: num 305 with type 3 builds [5, 0, 3]; child 0 shows 3, child 1 shows 0,
		// child 2 shows 5, and a fourth child left from an earlier 1024 is set to GONE.
		imageResIds.clear();		
		int count;
		final ArrayList<Integer> ids = imageResIds;
		// The digit loop below adds nothing for 0 or a negative number, so a single 0 image is
		// added here; negative values are shown as 0.
		if (num <= 0) {
			// 对0的特殊处理，否则当作num==0是不会调用到下面的循环添加一张
			
			switch (type) {
				case 0:
					ids.add(Util.getStoreNumberRes(0));
					break;
				case 1:
					ids.add(Util.getNumYellowRes(0));
					break;
				case 2:
					ids.add(Util.getVipLevelTitleRes(0));
					break;
				case 3:
					ids.add(Util.getMoneyNumRes(0));
					break;
				case 4:
					ids.add(Util.getComboNumRes(0));
					break;
				case 50:
					ids.add(Util.getGoldNumRes(0));
					break;
					
				// Types 0 to 4 and 50 are the only ones accepted; any other type throws here and
				// again in the digit loop.
				default:
					throw new RuntimeException("没有该类型" + type);				
			}

		}
		
		while (num > 0) {
			switch (type) {
				case 0:
					ids.add(Util.getStoreNumberRes((int) num % 10));
					break;
				case 1:
					ids.add(Util.getNumYellowRes((int) num % 10));
					break;
				case 2:
					ids.add(Util.getVipLevelTitleRes((int) num % 10));
					break;
				case 3:
					ids.add(Util.getMoneyNumRes((int) num % 10));
					break;
				case 4:
					ids.add(Util.getComboNumRes((int) num % 10));
					break;
				case 50:
					ids.add(Util.getGoldNumRes((int) num % 10));
					break;
					
				default:
					throw new RuntimeException("没有该类型");				
			}
			
			// Integer division drops the digit just added, so the loop ends after the most
			// significant digit.
			num /= 10;
		}
		count = ids.size();
		for (int i = 0; i < count; i++) {
			ImageView imageView;
			// Existing children are reused and made visible again, since an earlier call may have
			// set them to GONE.
			if (layContainer.getChildCount() > i) {
				imageView = (ImageView)layContainer.getChildAt(i);
				imageView.setVisibility(ViewGroup.VISIBLE);
			} else {
				imageView = new ImageView2(context);
				layContainer.addView(imageView);
				
			}
			// The list holds digits least significant first, so reading it from the end puts the
			// most significant digit in child 0.
			Integer resId = ids.get(ids.size() - 1 - i);
			if(customRes!=null){
				// customRes holds template views whose ids come from toBackgroundRes; a digit with
				// no matching template falls back to its own drawable.
				View res = customRes.findViewById(Util.toBackgroundRes(resId));
				if(res == null){
					imageView.setBackgroundResource(resId);
				}else{
					imageView.setBackgroundDrawable(res.getBackground());
				}
				
			}else{
				imageView.setBackgroundResource(resId);
			}
			
		}
		
		// Children beyond the current digit count were left by a longer earlier number and are
		// hidden rather than removed.
		for (int i = ids.size(); i < layContainer.getChildCount(); i++) {
			layContainer.getChildAt(i).setVisibility(ViewGroup.GONE);
		}
	}
	/**
	 * 把数字图片的id转换成数字背景的id
	 * @param backgroundRes
	 */
	public static int toBackgroundRes(int backgroundRes){
		// Two separate chains: yellow digit drawables map to the white_* view ids, and combo digit
		// drawables map to the combo_* ids. Any other drawable, including red, gold, money and
		// store digits, gives 0.
		int resultId = 0;
		if (backgroundRes == R.drawable.num_yellow_0) {
			resultId = R.id.white_0;
		} else if (backgroundRes == R.drawable.num_yellow_1) {
			resultId = R.id.white_1;
		}else if (backgroundRes == R.drawable.num_yellow_2) {
			resultId = R.id.white_2;
		}else if (backgroundRes == R.drawable.num_yellow_3) {
			resultId = R.id.white_3;
		}else if (backgroundRes == R.drawable.num_yellow_4) {
			resultId = R.id.white_4;
		}else if (backgroundRes == R.drawable.num_yellow_5) {
			resultId = R.id.white_5;
		}else if (backgroundRes == R.drawable.num_yellow_6) {
			resultId = R.id.white_6;
		}else if (backgroundRes == R.drawable.num_yellow_7) {
			resultId = R.id.white_7;
		}else if (backgroundRes == R.drawable.num_yellow_8) {
			resultId = R.id.white_8;
		}else if (backgroundRes == R.drawable.num_yellow_9) {
			resultId = R.id.white_9;
		}
		
		if (backgroundRes == R.drawable.combo_num_0) {
			resultId = R.id.combo_0;
		} else if (backgroundRes == R.drawable.combo_num_1) {
			resultId =  R.id.combo_1;
		}else if (backgroundRes == R.drawable.combo_num_2) {
			resultId =  R.id.combo_2;
		}else if (backgroundRes == R.drawable.combo_num_3) {
			resultId =  R.id.combo_3;
		}else if (backgroundRes == R.drawable.combo_num_4) {
			resultId =  R.id.combo_4;
		}else if (backgroundRes == R.drawable.combo_num_5) {
			resultId =  R.id.combo_5;
		}else if (backgroundRes == R.drawable.combo_num_6) {
			resultId =  R.id.combo_6;
		}else if (backgroundRes == R.drawable.combo_num_7) {
			resultId =  R.id.combo_7;
		}else if (backgroundRes == R.drawable.combo_num_8) {
			resultId =  R.id.combo_8;
		}else if (backgroundRes == R.drawable.combo_num_9) {
			resultId =  R.id.combo_9;
		}
		
		
		return resultId;
	}
	
	/**
	 * @param millisecs 毫秒数，按秒显示
	 * @param imgIndex 数字图片的类别
	 */
	public static void showTimer(View viewHundred,View viewTen,View viewDigits,long millisecs, int imgIndex,LinearLayout customRes) {
		// Whole seconds, truncated. Example: 75400 ms gives 75, so hundreds is GONE, tens shows 7
		// and units 5. Only the last three digits appear: 1234 s shows 2, 3 and 4.
		int seconds = (int) (millisecs / 1000);
		if (seconds < 100&&seconds >= 10) {
			viewHundred.setVisibility(View.GONE);
			viewTen.setVisibility(View.VISIBLE);
			viewDigits.setVisibility(View.VISIBLE);
		}else if(seconds<10){
			viewHundred.setVisibility(View.GONE);
			viewTen.setVisibility(View.GONE);
			viewDigits.setVisibility(View.VISIBLE);
		}else{
			viewHundred.setVisibility(View.VISIBLE);
			viewTen.setVisibility(View.VISIBLE);
			viewDigits.setVisibility(View.VISIBLE);
		}
		int res1,res2,res3;
		// Types 3 and 7 both use red digits; any type other than 0, 1, 2, 3 or 7 throws.
		switch(imgIndex){
		case 0:
			res1 = getStoreNumberRes(seconds/100%10);
			res2 = getStoreNumberRes(seconds/10%10);
			res3 = getStoreNumberRes(seconds%10);
			break;
		case 1:
			res1 = getNumYellowRes(seconds/100%10);
			res2 = getNumYellowRes(seconds/10%10);
			res3 = getNumYellowRes(seconds%10);
			break;
		case 2:
			res1 = getVipLevelTitleRes(seconds/100%10);
			res2 = getVipLevelTitleRes(seconds/10%10);
			res3 = getVipLevelTitleRes(seconds%10);
			break;
		case 3:
			res1 = getNumRedRes(seconds/100%10);
			res2 = getNumRedRes(seconds/10%10);
			res3 = getNumRedRes(seconds%10);
			break;
		case 7:
			res1 = getNumRedRes(seconds/100%10);
			res2 = getNumRedRes(seconds/10%10);
			res3 = getNumRedRes(seconds%10);
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgIndex);
		}
		if(customRes!=null){
			int bgRes1 = toBackgroundRes(res1);
			int bgRes2 = toBackgroundRes(res2);
			int bgRes3 = toBackgroundRes(res3);
			// Backgrounds are copied from customRes only when all three digits map to a background
			// id. Otherwise (the red digits) the digits' own drawables are applied.
			if(bgRes1!=0&&bgRes2!=0&&bgRes3!=0){
				View bgimg1 = customRes.findViewById(bgRes1);
				View bgimg2 = customRes.findViewById(bgRes2);
				View bgimg3 = customRes.findViewById(bgRes3);
				
				viewHundred.setBackgroundDrawable(bgimg1.getBackground());
				viewTen.setBackgroundDrawable(bgimg2.getBackground());
				viewDigits.setBackgroundDrawable(bgimg3.getBackground());

				
			}
			else{
				viewHundred.setBackgroundResource(res1);
				viewTen.setBackgroundResource(res2);
				viewDigits.setBackgroundResource(res3);				
			}
			
		}else{
			viewHundred.setBackgroundResource(res1);
			viewTen.setBackgroundResource(res2); 
			viewDigits.setBackgroundResource(res3);
		}
	}

	/**
	 * Calls rentCar for the id of every car in Init.carList, in list order.
	 */
	public static void saveAllCars(Context context) {
		PlayerInfo.Info sf = PlayerInfo.getInstance();			
		
		for (int i = 0; i < Init.carList.size(); i++) {
			sf.rentCar(context, Init.carList.get(i).getCarId());
		}
	}
	
	public static void resetLevels() {
		// Delegates to LevelManager.unlockAll.
		LevelManager.getInstance().unlockAll();
	}
	
	public static CAN_BUY getCanBuy(int index) {
		// Checks run in a fixed priority: an available car, then a non-zero wheel-level field
		// (gold price), then a non-zero brake-level field (diamond price), then a non-zero
		// engine-level field (money). A car with none of them set reports NEED_GOLD.
		CAN_BUY canBuy = CAN_BUY.ALREADY_HAVE;
		if (isCarAvailable(index)) {
			canBuy = CAN_BUY.ALREADY_HAVE;
		} else if (Init.carList.get(index).getWheelLevel() > 0) {
			boolean canAfford = canAffordCarWithGold(index);
			canBuy = canAfford? CAN_BUY.YES_WITH_GOLD : CAN_BUY.NEED_GOLD;
		} else if (Init.carList.get(index).getBrakeLevel() > 0) {
				boolean canAfford = canAffordCarWithDiamond(index);
				canBuy = canAfford? CAN_BUY.YES_WITH_DIAMOND : CAN_BUY.NEED_DIAMOND;
		} else if (Init.carList.get(index).getEngineLevel() > 0) {
				canBuy = CAN_BUY.YES_WITH_MONEY;
		} else {
				canBuy = CAN_BUY.NEED_GOLD;
		}
		return canBuy;
	}
	
	public static int toCarId(int index) {
		// List position 0 becomes id 101, so the names 101 to 108 in getCarName cover positions 0
		// to 7.
		return index + 101;
	}
	
	public static int getCarLevel(int carId) {
		// Level stored in the car's PlayerInfo entry, or 0 when there is none.
		PlayerInfo.Info sf = PlayerInfo.getInstance();
		PlayerInfo.Info.CarInfo carInfo = sf.findCarInfo(carId);
		if (carInfo != null) {
			return carInfo.getLevel();
		}
		return 0;
	}

	/**
	 * Both start at LTGRAY, getSkillDescriptions may raise them to WHITE, and showSkill puts them
	 * back after use so each call starts from gray.
	 */
	private static int titleColor = Color.LTGRAY;
	private static int detailColor = Color.LTGRAY;
	
	/**
	 * Indexed by the skill index 0 to 7 in showSkill; an index of 8 or more runs past the end of
	 * these arrays.
	 */
	private static final int[] infoBackgrounds = {R.drawable.attribute_collision,
			R.drawable. attribute_combo ,
			R.drawable. attribute_gold ,
			R.drawable. attribute_defence ,
			R.drawable. attribute_iron ,
			R.drawable. attribute_cooldown,
			R.drawable. attribute_escape ,
			R.drawable. attribute_supply
	};
	
	/**
	 * Only index 7 ever fills details[1], so among these entries only the last one reaches a
	 * highlight view.
	 */
	private static final int[] infoHighlights = {R.drawable. attribute_collision ,
			R.drawable. attribute_collision,
			R.drawable. attribute_collision ,
			R.drawable. attribute_collision ,
			R.drawable. attribute_collision ,
			R.drawable. attribute_collision ,
			R.drawable. attribute_collision ,
			R.drawable. attribute_vip
	};	
	private static String[] getSkillDescriptions(int index, int level) {
		// Returns the next-tier text for the skill at the given level in details[0], and for index
		// 7 a second line in details[1]. Each case except 0 sets titleColor to WHITE, and only
		// case 7 also sets detailColor. Example: index 2 at level 3 gives the lv4 gold text.
		// Levels past the last tier, such as index 0 at level 7, leave details[0] null.
		String[] details = new String[2];
		switch (index) {
			case 0:
				// Case 0 is the only one where the white title depends on the level; at level 7 or
				// more the color stays gray.
				if (level <= 6) {
					details[0] = "lv6 : Crashing won't cause slowdown";
					
					titleColor = Color.WHITE;
				}
				break;
			case 1:
				titleColor = Color.WHITE;
				if (level < 3) {
					details[0] = "lv3 : COMBO interval + 20%";;
				} else if (level >= 3 && level < 5) {
					details[0] = "lv5 : COMBO interval + 50%";;
				} else if (level >= 5) {
					details[0] = "lv6 : COMBO won't be interrupted";;
				}
				break;
			case 2:
				titleColor = Color.WHITE;
				if (level < 2) {
					details[0] = "lv2 : Gold reward + 30% in normal races";
				} else if (level >= 2 && level < 4) {
					details[0] = "lv4 : Gold reward + 40% in normal races";
				} else if (level >= 4 && level <= 5) {
					details[0] = "lv6 : Gold reward + 100% in normal races";
				}
				break;
			case 3:
				titleColor = Color.WHITE;
				if (level == 0) { 
					// At level 0, the text depends on the isBuyable flag that isCarRented reads
					// for this index.
					if (!isCarRented(index))
						details[0] = "All debuff duration - 20%";
					else
						details[0] = "lv6 : All debuff duration - 50%";
				} else if (level > 0 && level <= 5){
					details[0] = "lv6 : All debuff duration - 50%";
				}
				break;
			case 4:
				titleColor = Color.WHITE;
				if (level < 2) {
					details[0] = "lv3 : Won't be attacked twice in a row within 5s";
				} else if (level >= 2) {
					details[0] = "lv6 : Won't be attacked twice in a row within 10s";
				}
				break;
			case 5:
				titleColor = Color.WHITE;
				if (level == 0) {
					if (!isCarRented(index))
						details[0] = "All items CD - 10%";
					else
						details[0] = "lv3 : All items CD - 20%";
				} else if (level >= 1 && level < 3) {
					details[0] = "lv5 : All items CD - 40%";
				} else if (level >= 3) {
					details[0] = "lv6 : All items CD - 50%";
				}
				break;
			case 6:
				titleColor = Color.WHITE;
				if (level < 1) {
					details[0] = "lv4 : + 5% Dash effect upon hit, stacking up to 5";
				} else if (level >= 1 && level <= 3) {
					details[0] = "lv6 : + 5% Dash effect upon hit, stacking up to 10";
				}
				break;
			case 7:
				titleColor = Color.WHITE;
				detailColor = Color.WHITE;					
				if (level < 1) {
					details[0] = "lv4 :  Euipped items + 1 when running into speedup zones";
					details[1] = "lv6 : Role level + 1 permanently";
				} else if (level >= 1 && level <= 3) {
					details[0] = "lv6 :  Euipped items + 2 when running into speedup zones";
					details[1] = "lv6 : Role level + 1 permanently";
				}
				break;
			default:
				break;
		}
		
		return details;
	}
	
	public static boolean showSkill(ImageView imgView, TextView textView, ImageView highlight, TextView textViewDetail,int index) {
		// Shows the icon and title, hides the highlight and detail line, then shows those two only
		// when getSkillDescriptions produced a non-empty second line. It always returns true.
		imgView.setVisibility(View.VISIBLE);	
		textView.setVisibility(View.VISIBLE);
		
		highlight.setVisibility(View.INVISIBLE);
		textViewDetail.setVisibility(View.INVISIBLE);
		
		// The skill index is passed on as the car id for the level lookup.
		int currentLevel = getCarLevel(index);
		String[] details = getSkillDescriptions(index, currentLevel);
		
		// details[1] is null for every index except 7, so the null test must come before equals.
		if ((details[1] != null) && (!details[1].equals(""))) {
			highlight.setBackgroundResource(infoHighlights[index]);
			textViewDetail.setText(details[1]);
			textViewDetail.setTextColor(detailColor);
			
			highlight.setVisibility(View.VISIBLE);	
			textViewDetail.setVisibility(View.VISIBLE);
		}
		imgView.setBackgroundResource(infoBackgrounds[index]);
		textView.setText(details[0]);
		textView.setTextColor(titleColor);
		
		// The colors are static, so without this reset a white title from one skill would carry
		// over to the next call.
		titleColor = Color.LTGRAY;
		detailColor = Color.LTGRAY;			
		return true;		
	}	
	
	public static void startFlashAnimation(Activity activity, ImageView img, ImageView flashView) {
		// Each view gets its own loaded Animation and ViewFlashListener, so the two animations and
		// their listeners do not share state; each starts after a 100 ms offset.
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once); 
		anim.setStartOffset(100);
		anim.setAnimationListener(new ViewFlashListener((View)img, activity));
		img.setAnimation(anim);				
		
		Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once); 
		anim2.setStartOffset(100);
		anim2.setAnimationListener(new ViewFlashListener((View)flashView, activity));
		flashView.setAnimation(anim2);				
	}
	
	public static void startFlashAnimationIfReady(Activity activity, ImageView img, ImageView flashView, int check) {
		// Only a check value above 3 shows and animates img; otherwise img is hidden while
		// flashView still gets its restarting flash.
		if (check > 3) {
			img.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once); 
			anim.setStartOffset(100);
			anim.setAnimationListener(new ViewFlashRestartListener((View)img, activity));
			img.setAnimation(anim);						
		} else {
			img.setVisibility(View.INVISIBLE);
		}
		
		Animation anim2 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
		anim2.setStartOffset(100);
		anim2.setAnimationListener(new ViewFlashRestartListener((View)flashView, activity));
		flashView.setAnimation(anim2);				
	}	
	
	public static void updateMoneyAndStars(Activity activity) { 
		LinearLayout layMoney = (LinearLayout) activity.findViewById(R.id.money); 
		if(layMoney!=null){
			// A negative gold balance is shown as 0. Both rows use type 3 money digits, and a row
			// missing from the activity's layout is skipped.
			int goldNum = PlayerInfo.getInstance().getGold() > 0 ? PlayerInfo.getInstance().getGold() : 0;
			Util.showNumber(layMoney, activity, goldNum, 3,null);		
		}
		
				
		LinearLayout layStar = (LinearLayout) activity.findViewById(R.id.star);
		if(layStar!=null){
			Util.showNumber(layStar, activity, LevelManager.getInstance().getTotalStars(), 3,null);
		}
		
	}
	
	public static String getCarName(int carId) {
		// Known ids are 101 to 108 and 402; any other id gives an empty string.
		String carName = "";
		switch(carId) {
		case 402:
			carName = "Unlock Map";
			break;	
			
		case 101:
			carName = "E-Bike";
			break;
		case 102:
			carName = "BMW";
			break;
		case 103:
			carName = "Soul Fighter";
			break;
		case 104:
			carName = "Patrol Giant";
			break;	
		case 105:
			carName = "Flashy Aurora";
			break;
		case 106:
			carName = "Lush Wheel";
			break;
		case 107:
			carName = "Wolf Fenrir";
			break;
		case 108:
			carName = "Dark Knight";
			break;
		default:
			carName = "";
			break;
		}
		return carName;	
	}
	
	public static String getCarNameByIndex(int index) {
		return getCarName(toCarId(index));
	}

	public static boolean loadGameResources(Activity activity) {
		// Creates AsyncLoading and Res on first use, then returns false without queuing anything
		// while a load is already running. Otherwise it queues one task with the current car, its
		// child models and the garage assets, attaches ShaderSetupListener, starts loading and
		// returns true.
		boolean loadScheduled = false;

		if(AsyncLoading.getInstance() == null){
			AsyncLoading.init();
		}
		if(Res.models == null) {
			Res.init(activity);
		}
		if(AsyncLoading.getInstance().isBusy()) {
			return loadScheduled;
		}

		if(Init.carList == null) {        	
			Init.loadCars(activity);
		}			
		// CAR_ID is used here as a position in Init.carList, not looked up as a car id.
		CarData carData = Init.carList.get(PlayerInfo.getInstance().CAR_ID);

		// The array holds two items for the car, two per child model (sized by numChildren), two
		// per garage model, and one spare. Example: numChildren 3 and 10 garage models give
		// (3+1+10)*2+1 = 29 slots. The loops below fill 2 + 2*children.length + 20 of them, so
		// children.length must not exceed numChildren or the array index runs past the end.
		int numFirst = (carData.numChildren + 1 + modelPaths.length) * 2 + 1;
		AsyncLoading.LoadTask group1 = AsyncLoading.getInstance().new LoadTask();
		AsyncLoading.LoadTask[] groups = { group1 };
		group1.items = new AsyncLoading.LoadTask.LoadItem[numFirst];
		for (int i = 0; i < group1.items.length; i++)
		{
			// Every slot gets its own LoadItem before any field is set, including any slot the
			// loops below do not fill.
			group1.items[i] = group1.new LoadItem();
		}
		AsyncLoading.LoadTask.LoadItem[] items = group1.items; 
		int index = 0;
		// 车
		if (carData.modelName.endsWith(".bones")) {
			items[index].type = AsyncLoading.DATA_TYPE.ANIMATED3D;
		} else {
			items[index].type = AsyncLoading.DATA_TYPE.OBJECT3D;
		}
		items[index].path = carData.modelName;
		items[index++].key = carData.modelName;
		items[index].type = AsyncLoading.DATA_TYPE.TEXTURE;
		items[index].path = carData.textureName;
		items[index++].key = carData.textureName;

		// 车的关卡对应的车模型
		for (int i = 0; i < carData.children.length; i++) {
			items[index].type = AsyncLoading.DATA_TYPE.OBJECT3D;
			items[index].path = carData.children[i].modelName;
			// The index is appended to each child model's key so that children sharing one model
			// file still get separate keys; textures are keyed by name alone, so repeats share one
			// key.
			items[index++].key = carData.children[i].modelName + i;
			items[index].type = AsyncLoading.DATA_TYPE.TEXTURE;
			items[index].path = carData.children[i].textureName;
			items[index++].key = carData.children[i].textureName;
		}

		// 车库纹理和模型
		for (int i = 0; i < modelPaths.length; i++) {
			// Each garage entry queues its texture before its model, in the order of the path
			// tables.
			items[index].type = AsyncLoading.DATA_TYPE.TEXTURE;
			items[index].path = texturePaths[i];
			items[index++].key = texturePaths[i];

			items[index].type = AsyncLoading.DATA_TYPE.OBJECT3D;
			items[index].path = modelPaths[i];
			items[index++].key = modelPaths[i];
		}

		// The listener must be set before load and start hand the task to AsyncLoading.
		group1.listener = new ShaderSetupListener();

		AsyncLoading.getInstance().load(groups);
		AsyncLoading.getInstance().start();
		loadScheduled = true;
		
		return loadScheduled;
	}

	public static void releaseResources(Activity activity) {
		// Clearing the slots also clears sGarageModels, since both names refer to the same array;
		// the Res pools and AsyncLoading are then released as well.
		if(models != null) {
			for (int i = 0; i < models.length; i++) {
				models[i] = null;
			}
		}
		
		if(Res.models != null) {
			Res.models.release();
		}
		if(Res.sounds != null) {
			Res.sounds.release();
		}
		if(Res.bitmaps != null) {
			Res.bitmaps.release();
		}

		if (AsyncLoading.getInstance() != null) {
			AsyncLoading.release();
		}
	}
	public static int parseVersion(String worldValue) {		
		// A null or empty value gives -1; anything else is resolved through ResourceIdMap.
		if(worldValue == null || "".equals(worldValue)) {
			return -1;
		} else {
			return ResourceIdMap.resolveConvId(worldValue);
		}		
	}
	
	public static int parseSecondValue(String worldValue) {		
		// Same null and empty handling as parseVersion, but resolved through StringResourceIds.
		if(worldValue == null || "".equals(worldValue)) {
			return -1;
		} else {
			return StringResourceIds.getStringResourceId(worldValue);
		}		
	}
	
	public static boolean isRewardMapReached() {
		PlayerInfo.Info sf = PlayerInfo.getInstance();
		
		// True when the player's current map and stage equal the pair that tryGiveReward last
		// stored.
		return (sf.mRewardMapId == sf.MAP_ID) && (sf.mRewardMapModelIndex == sf.MAP_ID_INDEX);
	}
	
	public static void showRandomEnemiesDialog(long difftime, Activity activity) {
		// A difftime of 0 starts a new cycle: the dialog gets the full 900000 ms, and the start
		// time and next refresh time (now + 900000) are stored. Otherwise the remaining time is
		// 900000 minus (difftime - last start): a start of 1000000 and a difftime of 1300000 leave
		// 600000.
		if (difftime == 0) {
			long leftTime = 900000L;//15分钟
			new RandomEnemiesDialog(activity, leftTime, true).show();
			PlayerInfo.getInstance().mIsRandomEnimes = false;
			PlayerInfo.getInstance().mLastRandomEnemiesTime = new Date().getTime();
			PlayerInfo.getInstance().mLastRefreshDate = new Date().getTime() + leftTime;
		} else {
			long leftTime = 900000L;//15分钟
			leftTime -= (difftime - PlayerInfo.getInstance().mLastRandomEnemiesTime);
			new RandomEnemiesDialog(activity,leftTime,false).show();	
		}
	}
	
	public static boolean updateHasRandomEnemy() {
		// Rolls only once at least 3600000 ms have passed since mLastRefreshDate; nextInt(10) < 3
		// matches 0, 1 or 2, so 3 rolls in 10 succeed. The result is stored in mHasRandomEnemy.
		// Earlier calls return false and leave the stored flag as it is.
		boolean hasRandomEnemy = false;
		PlayerInfo.Info sf = PlayerInfo.getInstance();
		long lastRefresh = sf.mLastRefreshDate;
		long currentTime = new Date().getTime();

		if (currentTime - lastRefresh >= 3600000L) {//1小时
			if (MathUtil.random.nextInt(10) < 3) {
				hasRandomEnemy = true;
			}
			sf.mHasRandomEnemy = hasRandomEnemy;
			return sf.mHasRandomEnemy;
		} 
		
		return false;
	}
	
	public static boolean isRandomEnemiesCooldown() {
		//15分钟冷却
		long diff = new Date().getTime();
		// Still cooling down while less than 900000 ms have passed. Once expired, the start time
		// and refresh count are zeroed, so later calls keep returning false until a new start time
		// is stored.
		if ((diff - PlayerInfo.getInstance().mLastRandomEnemiesTime) 
				>= 900000L) {
			PlayerInfo.getInstance().mLastRandomEnemiesTime = 0;
			PlayerInfo.getInstance().mIsRefrshCounts = 0;
			return false;
		}
		return true;
	}
	
	public static boolean isGarageLoaded() {
		return garageLoaded;
	}
	
	public static void setGarageLoaded(boolean flag) {
		garageLoaded = flag;
	}	
	
	public static void checkHourlyReward(Activity activity) {
		// Works in whole epoch seconds. An exact hour boundary, a previous reward time, or else
		// the last login time decides whether tryGiveReward runs.
		long currentTime = System.currentTimeMillis() / 1000;
		PlayerInfo.Info sf = PlayerInfo.getInstance();
		
		// An epoch second divisible by 3600 occurs only at the first second of each UTC hour.
		if ((currentTime % 3600 == 0)) {
			if (sf.mLastRewardDate != currentTime) {
				// The reward date is recorded only when a reward is given, so a player with no
				// passed level gets one as soon as a level is passed.
				if (tryGiveReward(activity)) {
					sf.mLastRewardDate = currentTime;
				}
			}
		} else if (sf.mLastRewardDate != 0) {
			// Compares hour numbers, not elapsed time: a last reward at 7199 s (hour 1) and now at
			// 7200 s (hour 2) already qualify.
			long hourStart = sf.mLastRewardDate / 3600;
			long hourCurrent = currentTime / 3600;
			
			if( Math.abs(hourCurrent - hourStart) >= 1) {
				if (sf.mLastRewardDate != currentTime) {
					// The time is stored before the attempt, so a failed attempt still waits for
					// the next hour.
					sf.mLastRewardDate = currentTime;
					tryGiveReward(activity);
				}					
			}
		} else if (sf.mLastLoginDate != 0) {
			long hourStart = sf.mLastLoginDate / 3600000;
			long hourCurrent = currentTime / 3600;
			
			if( Math.abs(hourCurrent - hourStart) >= 1) {
				if (sf.mLastRewardDate != currentTime) {
					if (tryGiveReward(activity)) {
						// In this branch the time is stored only when a reward was actually given.
						sf.mLastRewardDate = currentTime;
					}
				}					
			}			
		} 
	}
	
	public static void playGoldAnimation(Activity activity, ImageView gold, int star) {
		// Stars 1 to 4 pick a start and end animation pair; both go to one AnimationLoopListener,
		// which is attached to the start animation before it is started.
		if (gold != null) {
			int startId = 0;
			int endId = 0;
			switch(star) {
				case 1:
					startId = R.anim.game_gold_1_start;
					endId = R.anim.game_gold_1_end;
					break;					
				case 2:
					startId = R.anim.game_gold_2_start;
					endId = R.anim.game_gold_2_end;
					break;
				case 3:
					startId = R.anim.game_gold_3_start;
					endId = R.anim.game_gold_3_end;
					break;					
				case 4:
					startId = R.anim.game_gold_4_start;
					endId = R.anim.game_gold_4_end;
					break;					
			}
			Animation main = AnimationUtils.loadAnimation(activity, startId);
			AnimationLoopListener loopAnimation = new AnimationLoopListener(gold);
			loopAnimation.addAnimation(main, true);
			Animation transitionTwo = AnimationUtils.loadAnimation(activity, endId);
			loopAnimation.addAnimation(transitionTwo, false);
			main.setAnimationListener(loopAnimation);
			gold.startAnimation(main);
		}
	}
	
	public static void playPoliceShine(Activity activity, ImageView shine, int star) {
		if (shine != null) {
			Animation main;
			// 0 stars picks police_shine3, 1 star police_shine2, and any other value
			// police_shine1.
			if (star ==0) {
				main = AnimationUtils.loadAnimation(activity, R.anim.police_shine3); 
			} else if (star == 1) {
				main = AnimationUtils.loadAnimation(activity, R.anim.police_shine2); 				
			} else {
				main = AnimationUtils.loadAnimation(activity, R.anim.police_shine1); 
			}			
			AnimationLoopListener loopAnimation = new AnimationLoopListener(shine);
			loopAnimation.addAnimation(main, false);
			main.setAnimationListener(loopAnimation);
			shine.startAnimation(main);
		}
	}

	public static boolean tryGiveReward(Activity activity) {
		// Builds copies of the map saves that keep only stages with stars; null stages and maps
		// with no such stage are left out. It returns false when nothing qualifies. Otherwise it
		// picks a random qualifying stage, stores it in PlayerInfo, and either shows the dialog
		// now or marks it as waiting when mShowConvDialog is set.
		boolean isSuccess = false;
		
		int rewardMapId = -1;
		int rewardMapModelIndex = -1;		
		PlayerInfo.Info sf = PlayerInfo.getInstance();	
		
		sf.mRewardMapSuccess = false;
		isSuccess = false;

		List<MapSave> passedLevels = new ArrayList<MapSave>();
		
		List<MapSave> mapSaves = sf.getMapSaves();
		
		for (int i = 0; i < mapSaves.size(); i++) {			
			List<ModelSave> models = null;
			List<ModelSave> modelSaves =  mapSaves.get(i).getModelSaves();
			for (int j = 0; j < modelSaves.size(); j++) {
				ModelSave modelSave = modelSaves.get(j);
				if (modelSave == null || modelSave.getStars() == 0) {
					continue;
				} else {
					if (models == null) {
						models = new ArrayList<ModelSave>();
					}
					models.add(modelSave);
				}
			}
			if (models == null) {
				continue;
			}
			
			// A new MapSave is built so the player's own saves are not changed by dropping stages
			// without stars.
			MapSave map = new MapSave();
			map.setId(mapSaves.get(i).getId());
			map.setModelSaves(models);
			passedLevels.add(map);		
		}

		if (passedLevels.size() > 0 && hasRewardableStage(passedLevels)) {
			isSuccess = true;
		} else {
			return false;
		}
		
		// The loop stops only when it picks a passed stage whose race type is non-null and is
		// neither BOSS_FIGHT nor GOLD. It runs only when at least one such stage exists.
		while (isSuccess) {
			int index = MathUtil.randomInt(passedLevels.size() - 1);
			rewardMapId = passedLevels.get(index).getId();
			List<ModelSave> models = passedLevels.get(index).getModelSaves();
			if(models == null) {
				continue;
			}

			rewardMapModelIndex = models.get(MathUtil.randomInt(models.size() - 1)).getModelIndex();
			
			Race.RaceType raceType = LevelManager.getInstance().getRaceType(rewardMapId, rewardMapModelIndex);
			if(raceType != null && raceType != Race.RaceType.BOSS_FIGHT && raceType!= Race.RaceType.GOLD){
				isSuccess = false;
			}
		}
		
		sf.mRewardMapId = rewardMapId;
		sf.mRewardMapModelIndex = rewardMapModelIndex;
		if( ! sf.mShowConvDialog) {
			showConvDialog(activity);
		} else {
	    	sf.mHasWaitRewardDialog = true;
		}
		return true;
	}
	
	private static boolean hasRewardableStage(List<MapSave> levels) {
		// Must test the same race-type condition as the pick loop in tryGiveReward; if the two
		// drift apart, that loop could repeat without end.
		for (MapSave map : levels) {
			for (ModelSave model : map.getModelSaves()) {
				Race.RaceType raceType = LevelManager.getInstance().getRaceType(map.getId(), model.getModelIndex());
				if (raceType != null && raceType != Race.RaceType.BOSS_FIGHT && raceType != Race.RaceType.GOLD) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static void showConvDialog(Activity currentActivity) {	
		// Creates and shows a new DoubleRewardDialog on each call.
		new DoubleRewardDialog(currentActivity).show();        		
	}
	
	public static void unlockWeaponItems() {
		PlayerInfo.Info sf = PlayerInfo.getInstance();
		// Only claw, crossbow and cobweb item definitions are unlocked; every other item keeps its
		// lock state.
		for(int i = 0; i < sf.itemDefines.size(); i++){
			ItemDefine itemData  = sf.itemDefines.get(i);
			EItemType type = itemData.getType();
			if (type == EItemType.ECLAW || type == EItemType.ECROSSBOW || type == EItemType.ECOBWEB) {
				if (itemData.mLock) {
					itemData.setLock(false);	
				}
			}
		}		
	}
	
	public static void refreshCarInfos(Context context) {
		// For each list position, refreshes the permanent purchase before the rental state of the
		// entry found for that position.
		for (int i = 0; i < Init.carList.size(); i++) {
			PlayerInfo.Info.CarInfo car = PlayerInfo.getInstance().findCarInfo(i);
			// 刷新永久购买
			PlayerInfo.getInstance().purchaseCarInfo(context, car);
			
			// 刷新租用
			PlayerInfo.getInstance().rentCarInfo(context, car);

		}		
	}
	
	public static void refreshSecondaryInfos(Context context) {
		// Calls unlockCharacterById for each position 0 to size - 1 of the character list.
		for (int i = 0; i < Init.personList.size(); i++) {
			PlayerInfo.getInstance().unlockCharacterById(i, context);
		}		
	}
	
	// 票券和各类卡片道具
	/**
	 * What the car's upgrades add to its handling ratio: its rotate-speed value at the current
	 * level over the base level (0 for a car not upgraded).
	 */
	public static float getBonusRatio(int carId) {
		CarData car = findCarById(carId);
		int level = getCappedCarLevel(carId, false);
		// The level is capped by the accel table, so it is checked again against the nitro table.
		// Example: nitro values [1.0, 1.2, 1.5] at level 2 give 0.5; level 3 gives 0.
		if (car == null || level == 0 || level >= car.nitroValues.size()) {
			return 0f;
		}
		return car.nitroValues.get(level) - car.nitroValues.get(0);
	}

	public static boolean isFragmentOrCardType(EItemType type) {
		// Matches the three fragment types and every type that isCardItem accepts.
		return type == EItemType.ECLAW_FRAGMENT || type == EItemType.EBOW_FRAGMENT || type == EItemType.EWEB_FRAGMENT
				|| isCardItem(type);
	}

	/**
	 * A short buzz (crashing into a civilian) when the player has vibration on.
	 */
	public static void vibrate() {
		// Vibrates for 100 ms through the activity held by GameInterface.
		if (PlayerInfo.getInstance().isVibEnable) {
			((Vibrator) GameInterface.getInstance().getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
		}
	}

	public static boolean isCardItem(EItemType type) {
		// Thirteen types count as cards: the golden race ticket, the keep card, and the rent, mod
		// and upgrade card groups.
		boolean result;
		switch (type) {
			case EGOLDEN_RACE_TICKET:
			case EITEM_KEEP_CARD:
			case E_A_RENT_CARD:
			case E_B_RENT_CARD:
			case E_C_RENT_CARD:
			case E_D_RENT_CARD:
			case E_A_MOD_CARD:
			case E_B_MOD_CARD:
			case E_C_MOD_CARD:
			case E_D_MOD_CARD:
			case E_F_UPGRADE_CARD:
			case E_W_UPGRADE_CARD:
			case E_V_UPGRADE_CARD:
				result = true;
				break;
			default:
				result = false;
				break;
		}
		return result;
	}
	
	public static boolean isCurrentModelFree() {
		// Returns true without reading saves when the first-boss flag is set and a dialog is
		// showing. Otherwise it returns true only when the current stage's left count is 0 or
		// less.
		boolean PayFlag = false;
		if (!PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS 
			|| (!GameInterface.getInstance().isDialogShown())) {
			PlayerInfo.Info sf = PlayerInfo.getInstance();	
			List<MapSave> mapSaves = sf.getMapSaves();
			// Saves are read by position, so map ids and stage indexes must count from 1 in save
			// order: map 2, stage 3 reads mapSaves[1] and its modelSaves[2].
			List<ModelSave> modelSaves = mapSaves.get(sf.MAP_ID - 1).getModelSaves();
			ModelSave model = modelSaves.get(sf.MAP_ID_INDEX - 1);
			PayFlag = (model.getLeftCount() > 0);		
		}
		
		return !PayFlag;
	}
	
	public static void playExploreVoice() {
		int rand = MathUtil.randomInt(1);
		int id = 0;
		// 0 plays voice 1, 1 plays voice 2, and any other value also plays voice 2.
		switch (rand) {
			case 0:
				id = R.raw.voice_explore_1;
				break;
			case 1:
				id = R.raw.voice_explore_2;
				break;
			default:
				id = R.raw.voice_explore_2;
				break;
		}
		SoundManager.getInstance().playSound(id);
	}
	
	public static void playExploreVoice1() {
		SoundManager.getInstance().playSound(R.raw.voice_explore_1);
	}
	
	public static void playVoiceAndNotify(int id) {
		// Stops SoundPlayer before playing the clip through SoundManager, then posts message 29 to
		// the GameViewManager handler.
		com.mz.jpctl.audio.SoundPlayer.getInstance().stop();
		SoundManager.getInstance().playSound(id);	
		
		Message message = Message.obtain();
		message.what = 29;
		GameViewManager.getInstance().handler.sendMessage(message);
	}
	
	public static int getLastOwnedCarId() {
		// Scans the whole list and keeps the last available car, so the result is the available
		// car nearest the end of Init.carList, or 0 when none is available.
		int id = 0;
		for (int i = 0; i < Init.carList.size(); i++) {
			CarData car= Init.carList.get(i);
			if (Util.isCarAvailable(car.getCarId())) {
				id = car.getCarId();
			}
		}	
		return id;
	}
	
	public static CharacterData findEntryById(int id){
		// Returns the first character whose id matches, or null when none does.
		CharacterData ce = null;
		for(int i = 0; i < Init.personList.size(); i++){
			ce = Init.personList.get(i);
			if(id == ce.getCharacterId()){
				return ce;
			}
		}
		return null;
	}
	
	// 返回列表中最后一个匹配的车
	public static CarData findCarById(int id) {
		// Scans the whole list with no early exit.
		CarData car = null;
		for (int i = 0; i < Init.carList.size(); i++) {
			CarData candidate = Init.carList.get(i);
			if (id == candidate.getCarId()) {
				car = candidate;
			}
		}
		return car;
	}
	
	public static int getCurrentUpgradeValue(int id) {
		// Walks the character's equips in list order and keeps the cost of the last one whose
		// level does not exceed the character's level, or -1 when none does. Example: levels 1, 2,
		// 3 costing 10, 20, 30 at level 2 give 20.
		int level = PlayerInfo.getInstance().findCharacterInfo(id).getLevel();	
		CharacterData ce = findEntryById(id);
		
		int newPower = -1;
		for (int x = 0; x < ce.getEquips().size(); x++) {
			UpgradeInfo ui = (UpgradeInfo) ce.getEquips().get(x);	
			if (ui.getLevel() > level) {
				continue;
			}	
			newPower =	ui.getCost();
		}
		return newPower;
			
	}
	/**
	 * 从 raw 资源 car 中读取 subchannel
	 * @param context
	 */
	public static String readSubchannel(Context context) {
		// Reads the whole raw car resource as UTF-8 and takes the first line containing
		// "subchannel=". Any exception leaves the result empty, and an empty result falls back to
		// a fixed default. Longer values are cut to 10 characters.
		String content = "";
		try {
			InputStream is = context.getResources().openRawResource(R.raw.car);
			int length = is.available();
			byte [] buffer = new byte[length];
			is.read(buffer);
			//这里编码的方式要注意，是utf-8
			String text = EncodingUtils.getString(buffer, "utf-8");
			BufferedReader bf = new BufferedReader(new StringReader(text));
			String tempStr = "";
				while ((tempStr = bf.readLine()) != null) {

					if(tempStr.contains("subchannel=")){
						// indexOf finds the first '=' in the line, so the value is everything
						// after it, even when other text with an '=' comes before the key.
						content = tempStr.substring(tempStr.indexOf("=")+1);
						break;
					}
				}
				is.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(StringUtil.isEmpty(content)){
			content = "Terracotta5";
		}else{
			if(content.length()> 10){
				content = content.substring(0,10);
			}
		}
		return content;
	}
}
