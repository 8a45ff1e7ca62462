package com.mz.jpctl.resource;

import com.mz.jpctl.resource.loader.ModelResource;

/**
 * Descriptors of the resources a package XML names: a name, the asset file and whether the
 * current scene uses it. type is 1 for a texture, 2 for an object3d and 3 for an animated3d.
 */
public class ResourceTypes {

	public static class Resource {
		public int type;
		public String name;
		public String file;
		public boolean inUse;
	}

	public static class TextureResource extends Resource {
		public TextureResource() {
			type = 1;
		}
	}

	public static class ObjectResource extends ModelResource {
		public String texture;
		public String secondTexture;

		public ObjectResource() {
			type = 2;
		}
	}

	public static class AnimatedResource extends ObjectResource {
		public AnimatedResource() {
			type = 3;
		}
	}
}
