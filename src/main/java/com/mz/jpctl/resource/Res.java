package com.mz.jpctl.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mz.jpctl.level.LevelContext;
import com.mz.jpctl.resource.ResourceTypes.Resource;
import com.mz.racing.util.ResourceManager;
import com.threed.jpct.Matrix;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkinClip;
import raft.jpct.bones.SkinClipSequence;

/**
 * Static access to the game's files and loaded resources. Files are read from the assets, or from
 * external storage for LoadType.SD. Loaded models and textures are cached by name in the stores
 * below.
 */
public class Res {

	public enum LoadType {
		ASSETS, SD
	}

	public enum SHADER_TYPE {
		DEFAULT, PLAYER, FAKE_LIGHT_SHADER, NITROGEN, BOSS_HITED, BOSS_LASER, BOSS_WARNING, GOLD_AI_HITTED
	}

	public enum GAMEOBJECT_TYPE {
		NONE, LAP_COUNTER, PREGAME_CAMERA, SLOW_TIME_CAMERA, PICKUP_OBJECT, SCENE_TRIGGER, ACCELERATOR_TRIGGER, FOLLOW_FRONT_CAMERA
	}

	/** A file split into its folder and its name inside that folder. */
	public static class ResourcePath {
		public String folder;
		public String fileName;
		public LoadType loadType = LoadType.ASSETS;

		ResourcePath(String fullPath) {
			int cut = fullPath.lastIndexOf('/');
			folder = cut < 0 ? "" : fullPath.substring(0, cut);
			fileName = fullPath.substring(cut + 1);
		}
	}

	/** Resources cached by name. */
	public static class Store<T> {
		protected final HashMap<String, T> map = new HashMap<String, T>();

		public T get(String name) {
			return map.get(name);
		}

		public boolean contains(String name) {
			return map.containsKey(name);
		}

		public void put(String name, T value) {
			map.put(name, value);
		}

		public void remove(String name) {
			map.remove(name);
		}

		public void release() {
			map.clear();
		}
	}

	/**
	 * Models cached by name. load reads a model file from the assets: any file with at least one
	 * byte is accepted, and the result is a small box named as asked. A file ending in "bones"
	 * gives an Animated3D whose joints are named by the file's text lines, in order, with one
	 * still clip of a second.
	 */
	public static class Models extends Store<Object3D> {
		private final int mType;

		Models(int type) {
			mType = type;
		}

		/** A model not loaded yet is loaded, with its texture, from the ResourceManager's record of the packages. */
		@Override
		public Object3D get(String name) {
			ResourceManager rm = ResourceManager.getInstance();
			Resource res = !contains(name) && rm != null ? rm.getResource(name, mType) : null;
			if (res != null) {
				put(name, load(name, res.file));
				Resource tex = rm.getTexture(((ResourceTypes.ObjectResource) res).texture);
				if (tex != null && !TextureManager.getInstance().containsTexture(tex.name)) {
					TextureManager.getInstance().a(tex.name, textures.load(tex.file, true));
				}
			}
			return super.get(name);
		}

		public Object3D load(String file) {
			return load(file, file);
		}

		public Object3D load(String name, String file) {
			byte[] data = readAll(file);
			if (data.length == 0) {
				throw new RuntimeException("empty model file: " + file);
			}
			// A placeholder model is a box 2 wide, or as wide as the number its file ends with. A
			// first line "raised N" centres the box N along y, where the guns' shots at an airborne
			// boss pass (MachineBulletBase, mShootAir): the flying bosses' parts.
			String text = new String(data, Charset.forName("UTF-8")).trim();
			float raised = 0;
			if (text.startsWith("raised ")) {
				String[] first = text.split("\\s*\n\\s*", 2);
				raised = Float.parseFloat(first[0].substring(7));
				text = first.length > 1 ? first[1] : "";
			}
			String[] words = text.split("\\s+");
			String width = words[words.length - 1];
			boolean sized = width.matches("\\d+");
			float half = sized ? Integer.parseInt(width) * 0.5f : 1f;
			Object3D model = new Object3D(new Mesh(new float[] { -half, half, raised - half, raised + half, -half, half }));
			if (file.endsWith("bones")) {
				String[] lines = text.split("\\s*\n\\s*");
				// A last line that is a number is the box's width, not a joint.
				Joint[] joints = new Joint[sized ? lines.length - 1 : lines.length];
				for (int i = 0; i < joints.length; i++) {
					joints[i] = new Joint(i, lines[i], new Matrix());
				}
				model = new Animated3D(model.C(), new Skeleton(joints));
				((Animated3D) model).setSkinClipSequence(new SkinClipSequence(new SkinClip(1f, new Matrix[0][])));
			}
			model.a(name);
			return model;
		}
	}

	/** Textures cached by name; load reads an image file of the assets (decoded by BitmapFactory). */
	public static class Textures extends Store<Texture> {

		public Texture load(String file, boolean useAlpha) {
			InputStream is = open(context, file, LoadType.ASSETS);
			Texture t = new Texture(BitmapFactory.decodeStream(is), useAlpha);
			close(is);
			return t;
		}
	}

	/** Looks loaded models up by name and unloads resources described by ResourceTypes. */
	public static class Loader {

		/** A static model first, then an animated one; null when neither is loaded. */
		public Object3D load(String name) {
			Object3D model = models.get(name);
			return model != null ? model : animated.get(name);
		}

		public void unload(Resource res) {
			if (res.type == 1) {
				textures.remove(res.name);
				if (TextureManager.getInstance().containsTexture(res.name)) {
					TextureManager.getInstance().b(res.name);
				}
			} else if (res.type == 2) {
				models.remove(res.name);
			} else if (res.type == 3) {
				animated.remove(res.name);
			}
		}
	}

	/**
	 * Loads package XML files: each &lt;texture name file&gt; is decoded and registered in the
	 * TextureManager, each &lt;object3d name file&gt; and &lt;animated3d name file&gt; is loaded
	 * into models or animated; names already loaded are skipped. Loaded with a LevelContext, the
	 * file's &lt;object3d&gt; and &lt;gameobject&gt; elements also become the scene, built into
	 * that context's world.
	 */
	public static class XmlLoader {
		private ModelLoader scene;

		public void load(String path) {
			loadPackage(document(path));
		}

		public void load(LevelContext level, String path) {
			XmlDocument doc = document(path);
			loadPackage(doc);
			ModelLoader loader = new ModelLoader(level.getGameContext().getWorld(), doc);
			if (loader.hasContent()) {
				scene = loader;
				scene.buildObjects();
			}
		}

		/** The scene of the last file that placed objects, or null. */
		public ModelLoader getModelLoader() {
			return scene;
		}

		private void loadPackage(XmlDocument doc) {
			NodeList nl = doc.getElements("texture");
			for (int i = 0; i < nl.getLength(); i++) {
				NamedNodeMap attrs = nl.item(i).getAttributes();
				String name = doc.getAttribute(attrs, "name", true);
				if (!textures.contains(name)) {
					Texture t = textures.load(doc.getAttribute(attrs, "file", true), true);
					textures.put(name, t);
					if (!TextureManager.getInstance().containsTexture(name)) {
						TextureManager.getInstance().a(name, t);
					}
				}
			}
			loadModels(doc, "object3d", models);
			loadModels(doc, "animated3d", animated);
		}

		private void loadModels(XmlDocument doc, String tag, Models store) {
			NodeList nl = doc.getElements(tag);
			for (int i = 0; i < nl.getLength(); i++) {
				NamedNodeMap attrs = nl.item(i).getAttributes();
				String name = doc.getAttribute(attrs, "name", true);
				if (!store.contains(name)) {
					store.put(name, store.load(name, doc.getAttribute(attrs, "file", true)));
				}
			}
		}
	}

	private static Context context;

	public static Models models;
	public static Models animated;
	public static Textures textures;
	public static Store<Bitmap> bitmaps;
	public static Store<Integer> sounds;
	public static Loader loader;
	public static XmlLoader xmlLoader;

	/** Keeps the context for file access and creates the stores that are not there yet. */
	public static void init(Context c) {
		context = c;
		if (models == null) {
			models = new Models(2);
			animated = new Models(3);
			textures = new Textures();
			bitmaps = new Store<Bitmap>();
			sounds = new Store<Integer>();
			loader = new Loader();
			xmlLoader = new XmlLoader();
		}
	}

	/** Drops every store; the next init creates empty ones. */
	public static void reset() {
		models = null;
		animated = null;
		textures = null;
		bitmaps = null;
		sounds = null;
		loader = null;
		xmlLoader = null;
	}

	public static ResourcePath resolve(String path) {
		return new ResourcePath(path);
	}

	/** Opens folder/fileName in the assets; a missing file throws a RuntimeException. */
	public static InputStream open(Context c, String folder, String fileName) {
		return open(c, folder.isEmpty() ? fileName : folder + "/" + fileName, LoadType.ASSETS);
	}

	/** SD paths are taken from the file system root, e.g. "sdcard/...". */
	public static InputStream open(Context c, String path, LoadType type) {
		try {
			if (type == LoadType.SD) {
				return new FileInputStream("/" + path);
			}
			return c.getAssets().open(path);
		} catch (IOException e) {
			throw new RuntimeException("cannot open " + path, e);
		}
	}

	static XmlDocument document(String path) {
		InputStream is = open(context, path, LoadType.ASSETS);
		XmlDocument doc = new XmlDocument(is);
		close(is);
		return doc;
	}

	static byte[] readAll(String path) {
		InputStream is = open(context, path, LoadType.ASSETS);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = is.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot read " + path, e);
		} finally {
			close(is);
		}
		return out.toByteArray();
	}

	static SimpleVector vector(String text) {
		if (text == null) {
			return new SimpleVector();
		}
		String[] xyz = text.split(",");
		return new SimpleVector(Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2]));
	}

	private static void close(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
