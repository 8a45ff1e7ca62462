// Stand-in for jPCT-AE (com.threed.jpct): no engine is rebuilt, only what the game calls.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

/** Textures registered by name, with ids in the order of registration. */
public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();
	private final Map<String, Texture> textures = new HashMap<String, Texture>();
	private final Map<String, Integer> ids = new HashMap<String, Integer>();

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	/** addTexture */
	public void a(String name, Texture t) {
		textures.put(name, t);
		ids.put(name, ids.size());
	}

	/** removeTexture */
	public void b(String name) {
		textures.remove(name);
		ids.remove(name);
	}

	public boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	public Texture getTexture(String name) {
		return textures.get(name);
	}

	/** getTextureID: -1 for an unknown name */
	public int d(String name) {
		Integer id = ids.get(name);
		return id == null ? -1 : id;
	}

	/** unloadTexture / preWarm: nothing is on a GPU here */
	public void a(FrameBuffer fb, Texture t) {
	}

	public void a(FrameBuffer fb) {
	}

	/** flush: forgets every texture */
	public void c() {
		textures.clear();
		ids.clear();
	}
}
