/*
 * Loads bullet definitions and per-car bullet assignments from two XML files into one shared
 * instance, then works out which bullet level a given car fires. creatInstance must run before
 * getInstance. readBulletInfo must fill both lists before any lookup, because the lists stay null
 * until parsing begins. A lookup goes from car id to that car's entry for a level, which names a
 * gun and a bullet level, then from gun name to a BulletInfo, then to that bullet level's
 * BulletLevelInfo. Each search takes the first match in list order, so a repeated car id or gun
 * name after the first is never reached.
 */
package com.mz.racing.play.shoot;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.shoot.BulletLevelInfo.BulletModel;
import com.mz.racing.play.shoot.CarBulletInfo.CarBulletLevelInfo;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BulletManager {
	/**
	 * The single shared instance; only creatInstance sets it, and nothing here clears it.
	 */
	private static BulletManager mInstance ;
	
	private ArrayList<BulletInfo> mBulletInfos ;
	private ArrayList<CarBulletInfo>mCarBulletInfos;
	
	private BulletManager(){
		
	}
	
	/**
	 * A second call keeps the existing instance, so data already parsed survives.
	 */
	public static void creatInstance(){
		if(mInstance == null){
			mInstance = new BulletManager() ;
		}
	}
	
	/**
	 * Throws a RuntimeException rather than returning null when creatInstance has not run.
	 */
	public static BulletManager getInstance(){
		if(mInstance ==null ){
			throw new RuntimeException( "Not create " + BulletManager.class.getName() ) ;
		}
		
		return mInstance ;
	}
	
	/**
	 * Returns the field itself, so a caller that changes the list changes what later lookups see.
	 */
	public ArrayList<BulletInfo> getBulletInfos(){
		return mBulletInfos ;
	}
	
	public ArrayList<CarBulletInfo> getCarBulletInfos(){
		return mCarBulletInfos ;
	}
	
	/**
	 * Resolves the bullet level for a player car from the car level that PlayerInfo reports, and
	 * throws a RuntimeException at any step that finds nothing. Example: a car at level 1 whose
	 * level-1 entry names gun X and bullet level 2 resolves to entry 2 of the level infos of the
	 * BulletInfo whose gun name is X.
	 */
	public BulletLevelInfo getCarBulletLevelInfo(int carId){
		
		int carLevel = PlayerInfo.getInstance().getCarInfo(carId).getLevel() ;
		// During the first boss challenge, while GameInterface reports a dialog shown, the car is
		// treated as level 3 whatever its real level.
		if( PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS 
			&& GameInterface.getInstance().isDialogShown())
		{
			carLevel = 3 ;
		}
		
		CarBulletLevelInfo carBullet = null ;
		// Only the first CarBulletInfo with this car id is consulted. getCarBullet falls back to
		// that car's last configured level when no level matches, so the null check below fires
		// only for an unknown car or one with no levels.
		for(int i = 0 ; i < mCarBulletInfos.size() ; i++ ){
			if(mCarBulletInfos.get(i).getCarId() == carId){
				carBullet = mCarBulletInfos.get(i).getCarBullet(carLevel) ;
				break ;
			}
		}
		
		if(carBullet == null ){
			throw new RuntimeException("\u6ca1\u6709\u914d\u7f6e\u8f66\u8f86\u7684\u5b50\u5f39\u4fe1\u606f") ;
		}
		
		BulletInfo bulletInfo =  getBulletLevelInfo(carBullet.getBulletName() ) ;
		if(bulletInfo == null){
			throw new RuntimeException("\u6ca1\u6709\u8fd9\u4e2a\u5b50\u5f39\u4fe1\u606f") ;
		}
		
		// The bullet level from the car table picks the entry in the gun's level infos.
		BulletLevelInfo bulletLevelInfo = bulletInfo.getLevelInfos().get(carBullet.getBulletLevel()) ;
		if(bulletLevelInfo == null ){
			throw new RuntimeException("\u5b50\u5f39\u7b49\u7ea7\u9519\u8bef") ;
		}
		
		return  bulletLevelInfo ;
	}
	
	/**
	 * Same lookup chain for cars the player does not drive. It skips PlayerInfo and always asks
	 * for car level 0; through getCarBullet's fallback, this yields the last configured level when
	 * there is no level-0 entry.
	 */
	public BulletLevelInfo getNPCBullet( int carId ){
	    CarBulletLevelInfo carBullet = null ;
        for(int i = 0 ; i < mCarBulletInfos.size() ; i++ ){
            if(mCarBulletInfos.get(i).getCarId() == carId){
                carBullet = mCarBulletInfos.get(i).getCarBullet(0) ;
                break ;
            }
        }
	    
        if(carBullet == null ){
            throw new RuntimeException("\u6ca1\u6709\u914d\u7f6e\u8f66\u8f86\u7684\u5b50\u5f39\u4fe1\u606f") ;
        }
        
        BulletInfo bulletInfo =  getBulletLevelInfo(carBullet.getBulletName() ) ;
        if(bulletInfo == null){
            throw new RuntimeException("\u6ca1\u6709\u8fd9\u4e2a\u5b50\u5f39\u4fe1\u606f") ;
        }
        
        BulletLevelInfo bulletLevelInfo = bulletInfo.getLevelInfos().get(carBullet.getBulletLevel()) ;
        if(bulletLevelInfo == null ){
            throw new RuntimeException("\u5b50\u5f39\u7b49\u7ea7\u9519\u8bef") ;
        }
        
        return  bulletLevelInfo ;
	}
	
	
	/**
	 * Parses bullet.xml into mBulletInfos, then carBullet.xml into mCarBulletInfos. Both are read
	 * from external storage or from the app assets, depending on Init.isReadFromSd. Each file has
	 * its own try block, so a failure in the first still lets the second run. Any exception is
	 * printed and swallowed, and the list keeps whatever was added before the failure.
	 */
	public void readBulletInfo( Context context ){
		
		// Parser state carried between events: the element being built at each depth, plus
		// bullet-wide defaults used when a level has no level_model. The defaults are not reset at
		// each bullet tag, so a bullet that omits one of them keeps the value read for an earlier
		// bullet.
		BulletInfo bulletInfo = null ;
		BulletLevelInfo levelInfo = null ;
		BulletModel bulletModel = null ;
		String object = null ;
		String texture = null ;
		String particleName = null ;
		int bulletSound = -1 ;
		InputStream is = null;
		try {
			
			if( Init.isReadFromSd( context ) ){
				is = Res.open( context , "sdcard/gamestudio/car24/assets/record/bullet.xml", Res.LoadType.SD ) ;
			}else{
				is = context.getAssets().open("record/bullet.xml"); 
			}
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
	        int type = parser.getEventType();
	        while (type != XmlPullParser.END_DOCUMENT) {
	            switch (type) {
	            case XmlPullParser.START_DOCUMENT:
	            	// A fresh list on every parse, so calling readBulletInfo again replaces the
	            	// bullets rather than appending to them.
	            	this.mBulletInfos = new ArrayList<BulletInfo>() ;
	                break;
	                
	            case XmlPullParser.START_TAG:
	                if ("bullet".equals(parser.getName())) {
	                	// Child tags assume their parent's start tag came first. Otherwise the
	                	// holder is null, the call throws, and the catch ends parsing of this
	                	// file.
	                	bulletInfo = new BulletInfo() ;
	                }else if("gun_name".equals(parser.getName())){
	                	bulletInfo.setGunName(parser.nextText()) ;
	                }else if("bullet_object".equals(parser.getName())){
	                	object = parser.nextText() ;
	                }else if("bullet_texture".equals(parser.getName())){
	                	texture = parser.nextText() ;
	                }else if("bullet_sound".equals(parser.getName())){
	                	String sound = parser.nextText() ;
	                	// The sound name is resolved to a raw resource id in this package;
	                	// getIdentifier returns 0 when no such resource exists.
	                	bulletSound = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
	                }else if("particle".equals(parser.getName())){
	                	particleName = parser.nextText() ;
	                }else if("level".equals(parser.getName())){
	                	levelInfo = new BulletLevelInfo() ;
	                	// The level number comes from the first attribute of the level tag,
	                	// whatever that attribute is called.
	                	levelInfo.setLevel( Integer.parseInt(parser.getAttributeValue(0))) ;
	                }else if("lose_hp".equals(parser.getName())){
	                	levelInfo.setLoseHP( Float.parseFloat( parser.nextText() )) ;
	                }else if("fly_time".equals(parser.getName())){
	                	levelInfo.setFlyTime(Long.parseLong(parser.nextText())) ;
	                }else if("invertal_time".equals(parser.getName())){
	                	levelInfo.setInvertalTime(Long.parseLong(parser.nextText())) ;
	                }else if("speed".equals(parser.getName())){
	                	levelInfo.setSpeed(Long.parseLong(parser.nextText())) ;
	                }else if("category".equals(parser.getName())){
	                	levelInfo.setBulletName(parser.nextText()) ;
	                }else if("level_model".equals(parser.getName())){
	                	// An explicit model for this level. Only object and texture are set on it;
	                	// sound and particle are set only on the default model built when the
	                	// level closes.
	                	bulletModel = levelInfo.new BulletModel() ;
	                }else if("level_object".equals(parser.getName())){
	                	bulletModel.setObject(parser.nextText()) ;
	                }else if("level_texture".equals(parser.getName())){
	                	bulletModel.setTexture(parser.nextText()) ;
	                }
	                break;
	                
	            case XmlPullParser.END_TAG:
	                // bulletModel is non-null here only if a level_model appeared inside this
	                // level, because it is cleared again after each level.
	                if ("level".equals(parser.getName())) {
	                	//如果没有子子弹，则使用的是默认的模型
             		   	if( bulletModel == null ){
             		   		bulletModel = levelInfo.new BulletModel() ;
             			   	bulletModel.setObject(object);
             			    bulletModel.setTexture(texture);
             			    bulletModel.setBulletSound( bulletSound ) ;
             			    bulletModel.setParticleName(particleName) ;
             			    levelInfo.addBulletModels(bulletModel);
             		   	}
             		    
             		    bulletInfo.addLevelInfo(levelInfo) ;
             		    // Cleared so the next level starts without a model and gets the default
             		    // unless it declares its own.
             		    bulletModel = null ;
             		    
	                }
	                if ("bullet".equals(parser.getName())) {
	                	this.mBulletInfos.add(bulletInfo) ;
	                }
	                // Each closing level_model adds its model to the current level, so a level can
	                // hold several models.
	                if("level_model".equals(parser.getName())){
	                	levelInfo.addBulletModels(bulletModel) ;
	                }
	                break;
	            }
	            type = parser.next();
	       }
		  }catch (Exception e) {
			  e.printStackTrace();
		  }finally {
			  if (is != null) {
				  try { is.close(); } catch (IOException ignored) {}
			  }
		  }
		
		CarBulletInfo carBulletInfo = null ;
		CarBulletLevelInfo carBulletLevelInfo = null;
		try {
			is = null;
			
			// is was set back to null just before this, so a failed open here does not make the
			// finally block close the first stream a second time.
			if( Init.isReadFromSd( context ) ){
				is = Res.open( context , "sdcard/gamestudio/car24/assets/record/carBullet.xml", Res.LoadType.SD ) ;
			}else{
				is = context.getAssets().open("record/carBullet.xml"); 
			}

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
	        int type = parser.getEventType();
	        while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					this.mCarBulletInfos = new ArrayList<CarBulletInfo>() ;
					break;
					
				case XmlPullParser.START_TAG:
					if ("carBulletLevel".equals(parser.getName())) {
						carBulletInfo = new CarBulletInfo() ;
					}else if("carId".equals(parser.getName())){
						carBulletInfo.setCarId(Integer.parseInt(parser.nextText())) ;
					}else if("level".equals(parser.getName())){
						carBulletLevelInfo = carBulletInfo.new CarBulletLevelInfo() ;
						// Car level comes from the first attribute of the level tag, as in
						// bullet.xml.
						carBulletLevelInfo.setCarLevel(Integer.parseInt(parser.getAttributeValue(0))) ;
					}else if("bullet_name".equals(parser.getName())){
						carBulletLevelInfo.setBulletName(parser.nextText()) ;
					}else if("bullet_level".equals(parser.getName())){
						carBulletLevelInfo.setBulletLevel(Integer.parseInt(parser.nextText())) ;
					}
	                
	                break;
	                
	            case XmlPullParser.END_TAG:
	                if ("level".equals(parser.getName())) {
	                	// A level joins its car when the level closes. A car joins mCarBulletInfos
	                	// only when its carBulletLevel element closes, so a file cut off mid-car
	                	// drops that car.
	                	carBulletInfo.addCarLevelBulletInfos(carBulletLevelInfo) ;
	                }
	                if("carBulletLevel".equals(parser.getName())){
	                	mCarBulletInfos.add(carBulletInfo) ;
	                }
	                break;
	            }
	            type = parser.next();
	        }
	        
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (is != null) {
				try { is.close(); } catch (IOException ignored) {}
			}
		}
	}
	
	/**
	 * Linear search by gun name that returns the first match, or null when no BulletInfo carries
	 * that name.
	 */
	protected BulletInfo getBulletLevelInfo(String name){
		BulletInfo levelInfos = null ;
		for(int i = 0 ; i < mBulletInfos.size(); i++){
			if(mBulletInfos.get(i).getGunName().equals( name ) ){
				levelInfos = mBulletInfos.get(i) ;
				break ;
			}
		}
		return levelInfos ;
	}

}
