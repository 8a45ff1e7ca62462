/*
 * Checks resource loading through Res after a reset and init against the Robolectric application.
 * It covers reading an XML asset by its resolved folder and file name, and the required, optional
 * and defaulted attribute lookups. It also covers a model package that registers models, animated
 * objects and textures, and loading a single model file or failing on a missing one.
 */
package com.mz.jpctl.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.threed.jpct.TextureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.NamedNodeMap;

import raft.jpct.bones.Animated3D;

/** XML files, model packages and model files load by asset path. */
@RunWith(RobolectricTestRunner.class)
public class ResTest {
	private Context context;

	/**
	 * Runs before each test, so every test starts from a freshly reset and initialised Res.
	 */
	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Res.reset();
		Res.init(context);
	}

	@Test
	public void xmlLoadsByResolvedPath() {
		Res.ResourcePath path = Res.resolve("record/models.xml");
		XmlDocument doc = new XmlDocument(Res.open(context, path.folder, path.fileName));
		NamedNodeMap attrs = doc.getElements("object3d").item(0).getAttributes();
		assertTrue(doc.getAttribute(attrs, "file", true).endsWith(".ser"));
		// With the flag false, a missing attribute gives null, while the overload with a String
		// returns that default instead.
		assertNull(doc.getAttribute(attrs, "no_such_attribute", false));
		assertEquals("7", doc.getAttribute(attrs, "no_such_attribute", "7"));
		assertEquals("", doc.getRootAttribute("version"));
	}

	@Test
	public void packageLoadsTexturesAndModelsByName() {
		Res.xmlLoader.load("record/models.xml");
		assertEquals("wheel", Res.models.get("wheel").m());
		assertTrue(((Animated3D) Res.animated.get("car0")).S().getNumberOfJoints() > 0);
		assertTrue(Res.textures.contains("wheel_tex"));
		assertTrue(TextureManager.getInstance().containsTexture("wheel_tex"));
		// A resource carrying only its name is enough to unload the texture from the
		// TextureManager.
		Res.loader.unload(textureResource("wheel_tex"));
		assertFalse(TextureManager.getInstance().containsTexture("wheel_tex"));
	}

	@Test
	public void modelFileLoadsUnderTheNameAsked() {
		// The first argument names the model, whatever the file is called.
		assertEquals("sky_up", Res.models.load("sky_up", "models/wheel.ser").m());
	}

	@Test(expected = RuntimeException.class)
	public void missingFileThrows() {
		Res.models.load("models/no_such_model.ser");
	}

	/**
	 * Makes a texture resource with only its name set, to be passed to unload.
	 */
	private static ResourceTypes.Resource textureResource(String name) {
		ResourceTypes.TextureResource res = new ResourceTypes.TextureResource();
		res.name = name;
		return res;
	}
}
