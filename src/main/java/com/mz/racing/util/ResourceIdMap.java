/*
 * Maps a conversation key to its drawable id by comparing it against fixed names, giving 0 for any
 * other key. convKey must not be null, since equals is called on it. For example, conv_avatar_wang
 * resolves to R.drawable.conv_avatar_wang.
 */
package com.mz.racing.util;

import com.mz.app.res.R;

public class ResourceIdMap {
	
	public static int resolveConvId( final String convKey )
	{
		int id = 0;
		
		if( convKey.equals( "conv_avatar_afei" ) )
			id = R.drawable.conv_avatar_afei;
		else if( convKey.equals( "conv_bg_afei_shadow" ) )
			id = R.drawable.conv_bg_afei_shadow;
		else if( convKey.equals( "conv_avatar_wang" ) )
			id = R.drawable.conv_avatar_wang;
		else if( convKey.equals( "conv_bg_wang_welo" ) )
			id = R.drawable.conv_bg_wang_welo;
		else if( convKey.equals( "conv_avatar_welo" ) )
			id = R.drawable.conv_avatar_welo;
		else if( convKey.equals( "conv_avatar_smr" ) )
			id = R.drawable.conv_avatar_smr;
		else if( convKey.equals( "conv_bg_afei_shadow" ) )
			id = R.drawable.conv_bg_afei_shadow;
		else if( convKey.equals( "conv_avatar_unknow" ) )
			id = R.drawable.conv_avatar_unknow;
		
		return id;
	}

}
