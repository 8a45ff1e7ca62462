/*
 * Supplies jPCT shader source from the app's assets: a requested .src path becomes a .frag file if
 * it contains "Fragment", otherwise a .vert file.
 */
package com.mz.racing.scene;

import android.content.res.AssetManager;

import com.threed.jpct.Loader;
import com.threed.jpct.ShaderLocator;

import java.io.IOException;
import java.io.InputStream;

public class ShaderLoader extends ShaderLocator{
	private AssetManager assets;
	
	public ShaderLoader(AssetManager assets) {
		this.assets = assets;
	}
	@Override
	public String a(String path) throws IOException {
		String ext = null;
		if(path.contains("Fragment")){
			ext = path.replace(".src", ".frag");
		}else {
			ext = path.replace(".src", ".vert");
		}
		// The path is appended directly to "shader", so "/x/FragmentA.src" opens
		// "shader/x/FragmentA.frag"; the stream is closed even if reading fails.
		InputStream is = assets.open("shader" + ext,AssetManager.ACCESS_BUFFER);
		// 解析InputStream is 为String
		try {
			return Loader.a(is);
		} finally {
			is.close();
		}
	}

}
