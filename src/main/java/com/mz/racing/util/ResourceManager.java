/*
 * Keeps a catalog of texture, object and animated-model descriptions read from XML packages and
 * turns entries into asynchronous load jobs. loadPackage opens a package from assets or the SD
 * card, and parseResources fills three name-keyed maps; the getters look entries up by name or by
 * numeric type code. markInUse flags entries and their textures, and releaseUnused hands flagged
 * entries to Res.loader.unload. loadAll and loadSingle build an AsyncLoading task whose items put
 * each texture ahead of the model that uses it. The singleton exists only after ensureInstance.
 */
package com.mz.racing.util;

import android.content.Context;

import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.AsyncLoading.LoadTask;
import com.mz.jpctl.components.AsyncLoading.LoadTask.LoadItem;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceTypes.AnimatedResource;
import com.mz.jpctl.resource.ResourceTypes.ObjectResource;
import com.mz.jpctl.resource.ResourceTypes.Resource;
import com.mz.jpctl.resource.ResourceTypes.TextureResource;
import com.mz.jpctl.resource.XmlDocument;
import com.mz.racing.view2d.init2d.Init;
import com.threed.jpct.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceManager {

	private static ResourceManager instance = null;

	public static void ensureInstance()

	{
		// Lazily creates the one instance; getInstance returns null until this has run.
		if (null == instance) {
			instance = new ResourceManager();
		}
	}

	public static ResourceManager getInstance() {
		return instance;
	}

    /**
     * Each map is keyed by the name attribute; a later entry with the same name, even from another
     * package, replaces the earlier one, and nothing here removes entries.
     */
    private Map<String, Resource> textureMap = new HashMap<String, Resource>();
    private Map<String, Resource> objectMap = new HashMap<String, Resource>();
    private Map<String, Resource> animatedMap = new HashMap<String, Resource>();
    
    private ResourceManager(){
    
    }

    public void loadPackage(String file, final Context context) {
        // rd supplies only the load type for the asset branch; the SD branch ignores it.
        Res.ResourcePath rd = Res.resolve(file);

        InputStream is = null;

        // When Init reports SD reading, the file name is appended to a fixed directory on external
        // storage and opened with the SD load type.
        if( Init.isReadFromSd( context ) )
        {
        	is = Res.open(context, "sdcard/examplestudio/car24/assets/" + file, 
        			Res.LoadType.SD);
        }
        else
        {
        	is = Res.open(context, file, rd.loadType);
        }

        XmlDocument doc = new XmlDocument(is);

		// The stream is closed before parseResources runs, so parsing relies on XmlDocument having
		// read everything in its constructor; a close failure is only printed.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

        parseResources(doc);
    }
    
    /**
     * Each parser scans the whole document for its own element name, so a package may mix the
     * three kinds in any order.
     */
    public void parseResources( XmlDocument doc ) {
        parseTextures(doc);
        parseObjects(doc);
        parseAnimations( doc );
    }

    /** A placement matrix: mount models are set to it before they are attached. */
    public static class MatrixEntry {
        public final Matrix matrix = new Matrix();
    }

    /**
     * The resource packages name no placement matrices, so every mount is placed with the
     * identity; its joint attachment does the positioning.
     */
    public MatrixEntry getMatrixEntry(String name) {
        return new MatrixEntry();
    }
    
    protected void parseTextures(XmlDocument doc) {
        NodeList nl = doc.getElements("texture");
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            NamedNodeMap attrs = node.getAttributes();
            TextureResource res = new TextureResource();
            res.name = doc.getAttribute(attrs, "name", true);
            res.file = doc.getAttribute(attrs, "file", true);
            textureMap.put(res.name, res);
        }
    }
    
    protected void parseObjects(XmlDocument doc) {
        NodeList nl = doc.getElements("object3d");
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            NamedNodeMap attrs = node.getAttributes();
            ObjectResource res = new ObjectResource();
            res.name = doc.getAttribute(attrs, "name", true);
            // The texture key stored here is resolved later, in markInUse and the load methods,
            // against textureMap.
            res.file = doc.getAttribute(attrs, "file", false);
            res.texture = doc.getAttribute(attrs, "texture", false);
            objectMap.put(res.name, res);
        }
    }
    
    protected void parseAnimations(XmlDocument doc) {
        NodeList nl = doc.getElements("animated3d");
        for (int i = 0; i < nl.getLength(); i++) {
            Node node = nl.item(i);
            NamedNodeMap attrs = node.getAttributes();
            AnimatedResource res = new AnimatedResource();
            res.name = doc.getAttribute(attrs, "name", true);
            res.file = doc.getAttribute(attrs, "file", false);
            res.texture = doc.getAttribute(attrs, "texture", false);
            animatedMap.put(res.name, res);
        }
    }

    public TextureResource getTexture(String key) {
        return (TextureResource)textureMap.get(key);
    }
    
    public ObjectResource getObject(String key) {
        return (ObjectResource)objectMap.get(key);
    }

    public AnimatedResource getAnimation(String key) {
        return (AnimatedResource)animatedMap.get(key);
    }
    
    // type: 1 = texture, 2 = object3d, 3 = animated3d
    public Resource getResource(String key, int type) {
        // Any type other than 1, 2 or 3, or an unknown key, yields null.
        Resource tmp = null;
        if( 1 == type ) {
            tmp = getTexture(key);
        } else if( 2 == type ) {
            tmp = getObject(key);
        } else if ( 3 == type ) {
            tmp = getAnimation(key);
        }
        return tmp;
    }

    public void markInUse(String key, int type) {
        
        // Null or empty keys are ignored, which also ends the recursion for models that lack a
        // texture or second texture.
        if (key != null && !key.isEmpty() ) {
            Resource tmp = getResource(key, type);
            
            if (tmp != null) {
                
                tmp.inUse = true;
                
                // Types 2 and 3 are treated as ObjectResource so their texture and secondTexture
                // get marked too. For example, marking object car with texture carTex flags both,
                // and the recursion stops there because textures take type 1.
                if ( 1 != type ) {
                    ObjectResource tmpObj = (ObjectResource)tmp;
                    markInUse( tmpObj.texture, 1);
                    markInUse( tmpObj.secondTexture, 1);
                }
                
            }
            
        }
    }
    
    public void releaseUnused(boolean keepWorldResource) {
        // release all textures
        for (Entry<String, Resource> e : textureMap.entrySet()) {
            TextureResource tmp = (TextureResource)e.getValue();
            
            if (tmp != null && tmp.inUse) {
                Res.loader.unload(tmp);
                // After unloading, keepWorldResource true clears the flag, while false leaves it
                // set, so a later call passes the same entry to unload again.
                tmp.inUse = !keepWorldResource;
            }
        }
        
        // release all objects
        for (Entry<String, Resource> e : objectMap.entrySet()) {
            ObjectResource tmp = (ObjectResource)e.getValue();
            
            if (tmp != null && tmp.inUse) {
                Res.loader.unload(tmp);
                tmp.inUse = !keepWorldResource;
            }
        }
        
        // release all animates
        for (Entry<String, Resource> e : animatedMap.entrySet()) {
            // Animated entries are cast to ObjectResource here, as in markInUse.
            ObjectResource tmp = (ObjectResource)e.getValue();
            
            if (tmp != null && tmp.inUse) {
                Res.loader.unload(tmp);
                tmp.inUse = !keepWorldResource;
            }
        }
        
    }
 		
	public void loadAll(Resource[] resources, AsyncLoading.OnFinishListener listener) {
		// addTasks takes an array, so the single task is wrapped in a one-element array.
		LoadTask[] tmpData = new LoadTask[1];

		tmpData[0] = AsyncLoading.getInstance().new LoadTask();
		LoadTask data = tmpData[0];

		List<LoadItem> tmpList = new ArrayList<LoadItem>(2);

		// Example: an object using texture t followed by a texture u yields items t, the object,
		// then u. A texture shared by several objects is queued once per object, and entries of
		// any type other than 1 or 2 add nothing here.
		for (int i = 0; i < resources.length; i++) {

			// object
			if (resources[i].type == 2) {

				// load object and its texture
				String textureKey = ((ObjectResource) resources[i]).texture;

				TextureResource textureinstance = this.getTexture(textureKey);
				if (null == textureinstance) {
					// Throwing here happens before addTasks, so a texture key with no textureMap
					// entry, including a null key, leaves nothing queued from this call.
					throw new RuntimeException("Log.Error.Cannot find texture: " + textureKey);
				}

				LoadItem asyncRequest = data.new LoadItem();

				asyncRequest.type = AsyncLoading.DATA_TYPE.TEXTURE;
				asyncRequest.file = textureinstance.file;
				asyncRequest.name = textureinstance.name;

				tmpList.add(asyncRequest);

				asyncRequest = data.new LoadItem();
				asyncRequest.type = AsyncLoading.DATA_TYPE.OBJECT3D;
				asyncRequest.file = resources[i].file;
				asyncRequest.name = resources[i].name;

				tmpList.add(asyncRequest);
			}

			else if (resources[i].type == 1) {

				// load single texture
				LoadItem asyncRequest = data.new LoadItem();

				asyncRequest.type = AsyncLoading.DATA_TYPE.TEXTURE;
				asyncRequest.file = resources[i].file;
				asyncRequest.name = resources[i].name;

				tmpList.add(asyncRequest);
			}
		}

		data.items = new LoadItem[tmpList.size()];
		for (int i = 0; i < tmpList.size(); i++) {
			data.items[i] = tmpList.get(i);
		}

		// The listener belongs to this task and is set before it is queued.
		data.listener = listener;

		AsyncLoading.getInstance().addTasks(tmpData);
		// start is called after every add, whether or not loading is already under way.
		AsyncLoading.getInstance().start();
	}

	/**
	 * Same steps as loadAll for one resource, but type 3 is also handled, queuing its texture and
	 * then an ANIMATED3D item. Any other type gives a task with zero items that is still queued
	 * and started.
	 */
	public void loadSingle(Resource resource, AsyncLoading.OnFinishListener listener) {
		LoadTask[] tmpData = new LoadTask[1];

		tmpData[0] = AsyncLoading.getInstance().new LoadTask();
		LoadTask data = tmpData[0];

		List<LoadItem> tmpList = new ArrayList<LoadItem>(2);

		// object
		if (resource.type == 2) {

			// load object and its texture
			String textureKey = ((ObjectResource) resource).texture;

			TextureResource textureinstance = this.getTexture(textureKey);
			if (null == textureinstance) {
				throw new RuntimeException("Log.Error.Cannot find texture: " + textureKey);
			}

			LoadItem asyncRequest = data.new LoadItem();

			asyncRequest.type = AsyncLoading.DATA_TYPE.TEXTURE;
			asyncRequest.file = textureinstance.file;
			asyncRequest.name = textureinstance.name;

			tmpList.add(asyncRequest);

			asyncRequest = data.new LoadItem();
			asyncRequest.type = AsyncLoading.DATA_TYPE.OBJECT3D;
			asyncRequest.file = resource.file;
			asyncRequest.name = resource.name;

			tmpList.add(asyncRequest);
		} else if (resource.type == 3) {

			// load animation and its texture
			String textureKey = ((AnimatedResource) resource).texture;

			TextureResource textureinstance = this.getTexture(textureKey);
			if (null == textureinstance) {
				throw new RuntimeException("Log.Error.Cannot find texture: " + textureKey);
			}

			LoadItem asyncRequest = data.new LoadItem();

			asyncRequest.type = AsyncLoading.DATA_TYPE.TEXTURE;
			asyncRequest.file = textureinstance.file;
			asyncRequest.name = textureinstance.name;

			tmpList.add(asyncRequest);

			asyncRequest = data.new LoadItem();
			asyncRequest.type = AsyncLoading.DATA_TYPE.ANIMATED3D;
			asyncRequest.file = resource.file;
			asyncRequest.name = resource.name;

			tmpList.add(asyncRequest);

		}

		else if (resource.type == 1) {

			// load single texture
			LoadItem asyncRequest = data.new LoadItem();

			asyncRequest.type = AsyncLoading.DATA_TYPE.TEXTURE;
			asyncRequest.file = resource.file;
			asyncRequest.name = resource.name;

			tmpList.add(asyncRequest);
		}

		data.items = new LoadItem[tmpList.size()];
		for (int i = 0; i < tmpList.size(); i++) {
			data.items[i] = tmpList.get(i);
		}

		data.listener = listener;

		AsyncLoading.getInstance().addTasks(tmpData);
		AsyncLoading.getInstance().start();
	}

}
