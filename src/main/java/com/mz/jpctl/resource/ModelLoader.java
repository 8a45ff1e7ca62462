package com.mz.jpctl.resource;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * One scene node read from a model XML: the placed models (&lt;object3d name file texture
 * position rotation scale&gt;) and the game objects (&lt;gameobject type ...&gt;, whose other
 * attributes are named like the GameObjectDef fields). Vectors are written "x,y,z".
 */
public class ModelLoader {

	public static class GameObjectDef {
		public Res.GAMEOBJECT_TYPE gameObjectType = Res.GAMEOBJECT_TYPE.NONE;
		public SimpleVector position, rotation, scale;
		public Object3D object3D;
		public int intArg0, intArg1, intArg2, intArg3;
		public float floatArg0, floatArg1, floatArg2, floatArg3, floatArg4;
		public boolean isDecelerate, npcCanPick, playerCanPick, playerCanAccelerate, playerCanDecelerate;
		public float deceleratePercent;
	}

	public static class ModelGroup {
		public ArrayList<GameObjectDef> objectDefs = new ArrayList<GameObjectDef>();
	}

	private static class Node {
		String name, file, texture;
		SimpleVector position, rotation;
		float scale;
	}

	public ModelGroup modelGroup = new ModelGroup();
	private World world;
	private ArrayList<Node> nodes = new ArrayList<Node>();
	private Object3D[] objects;

	private ModelLoader(World world) {
		this.world = world;
	}

	ModelLoader(World world, XmlDocument doc) {
		this(world);
		NodeList nl = doc.getElements("object3d");
		for (int i = 0; i < nl.getLength(); i++) {
			NamedNodeMap attrs = nl.item(i).getAttributes();
			Node node = new Node();
			node.name = doc.getAttribute(attrs, "name", true);
			node.file = doc.getAttribute(attrs, "file", true);
			node.texture = doc.getAttribute(attrs, "texture", false);
			node.position = Res.vector(doc.getAttribute(attrs, "position", false));
			node.rotation = Res.vector(doc.getAttribute(attrs, "rotation", false));
			node.scale = Float.parseFloat(doc.getAttribute(attrs, "scale", "1"));
			nodes.add(node);
		}
		nl = doc.getElements("gameobject");
		for (int i = 0; i < nl.getLength(); i++) {
			modelGroup.objectDefs.add(readDef(doc, nl.item(i).getAttributes()));
		}
		objects = new Object3D[nodes.size()];
	}

	private GameObjectDef readDef(XmlDocument doc, NamedNodeMap attrs) {
		GameObjectDef def = new GameObjectDef();
		def.gameObjectType = Res.GAMEOBJECT_TYPE.valueOf(doc.getAttribute(attrs, "type", true));
		def.position = Res.vector(doc.getAttribute(attrs, "position", false));
		def.rotation = Res.vector(doc.getAttribute(attrs, "rotation", false));
		def.scale = Res.vector(doc.getAttribute(attrs, "scale", false));
		int[] ints = new int[4];
		float[] floats = new float[5];
		for (int k = 0; k < 5; k++) {
			if (k < 4) {
				ints[k] = Integer.parseInt(doc.getAttribute(attrs, "intArg" + k, "0"));
			}
			floats[k] = Float.parseFloat(doc.getAttribute(attrs, "floatArg" + k, "0"));
		}
		def.intArg0 = ints[0];
		def.intArg1 = ints[1];
		def.intArg2 = ints[2];
		def.intArg3 = ints[3];
		def.floatArg0 = floats[0];
		def.floatArg1 = floats[1];
		def.floatArg2 = floats[2];
		def.floatArg3 = floats[3];
		def.floatArg4 = floats[4];
		def.isDecelerate = Boolean.parseBoolean(doc.getAttribute(attrs, "isDecelerate", false));
		def.npcCanPick = Boolean.parseBoolean(doc.getAttribute(attrs, "npcCanPick", false));
		def.playerCanPick = Boolean.parseBoolean(doc.getAttribute(attrs, "playerCanPick", false));
		def.playerCanAccelerate = Boolean.parseBoolean(doc.getAttribute(attrs, "playerCanAccelerate", false));
		def.playerCanDecelerate = Boolean.parseBoolean(doc.getAttribute(attrs, "playerCanDecelerate", false));
		def.deceleratePercent = Float.parseFloat(doc.getAttribute(attrs, "deceleratePercent", "0"));
		// A game object with a model file gets its own model, placed at its position in the world.
		String model = doc.getAttribute(attrs, "model", false);
		if (model != null) {
			def.object3D = Res.models.load(model);
			def.object3D.a(def.position);
			world.addObject(def.object3D);
		}
		return def;
	}

	/** A second node with the same models and game objects; its models are made by buildObjects. */
	public ModelLoader copy() {
		ModelLoader other = new ModelLoader(world);
		other.modelGroup = modelGroup;
		other.nodes = nodes;
		other.objects = new Object3D[nodes.size()];
		return other;
	}

	/** Loads and adds the models not made yet, puts every model back where the file places it and shows it. */
	public void buildObjects() {
		for (int i = 0; i < objects.length; i++) {
			Node node = nodes.get(i);
			if (objects[i] == null) {
				objects[i] = Res.models.load(node.name, node.file);
				if (node.texture != null) {
					objects[i].setTexture(node.texture);
				}
				world.addObject(objects[i]);
			}
			Object3D obj = objects[i];
			obj.A();
			obj.y();
			obj.a(node.position);
			obj.b(node.rotation.x);
			obj.c(node.rotation.y);
			obj.d(node.rotation.z);
			obj.f(node.scale);
		}
		setEnabled(true);
	}

	/** Moves every model of this node by offset. */
	public void applyOffset(SimpleVector offset) {
		for (Object3D obj : objects) {
			if (obj != null) {
				obj.a(offset);
			}
		}
	}

	/** Shows or hides the models of this node. */
	public void setEnabled(boolean enabled) {
		for (Object3D obj : objects) {
			if (obj != null) {
				obj.setVisibility(enabled);
			}
		}
	}

	boolean hasContent() {
		return !nodes.isEmpty() || !modelGroup.objectDefs.isEmpty();
	}
}
