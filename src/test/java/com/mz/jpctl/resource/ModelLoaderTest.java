/*
 * Builds a scene from inline XML with one model and one pickup definition, copies the loader,
 * builds the copy and shifts it, then checks the parsed pickup fields. It also checks that the
 * first two world objects are distinct and hold separate z positions.
 */
package com.mz.jpctl.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Road: a scene node places its models, a copy gets its own, and offsets move one node only. */
@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {

	@Test
	public void copiedNodeIsBuiltAndMovedOnItsOwn() {
		// Reset comes before init here, the same order as in ResTest's setUp.
		Res.reset();
		Res.init(RuntimeEnvironment.getApplication());
		World world = new World();
		XmlDocument doc = new XmlDocument(new ByteArrayInputStream(("<scene>"
				+ "<object3d name='road' file='models/wheel.ser' position='0,0,5'/>"
				+ "<gameobject type='PICKUP_OBJECT' intArg0='1' floatArg4='2.5' playerCanPick='true'/>"
				+ "</scene>").getBytes()));
		ModelLoader first = new ModelLoader(world, doc);
		first.buildObjects();
		ModelLoader second = first.copy();
		second.buildObjects();
		// Only the copy is offset: 5 plus 15000 gives the 15005 expected for the second object,
		// while the first stays at 5.
		second.applyOffset(new SimpleVector(0, 0, 15000));

		ModelLoader.GameObjectDef def = first.modelGroup.objectDefs.get(0);
		assertEquals(Res.GAMEOBJECT_TYPE.PICKUP_OBJECT, def.gameObjectType);
		assertEquals(1, def.intArg0);
		assertEquals(2.5f, def.floatArg4, 0f);
		assertTrue(def.playerCanPick);

		Enumeration<Object3D> objects = world.g();
		Object3D a = objects.nextElement();
		Object3D b = objects.nextElement();
		assertNotSame(a, b);
		assertEquals(5f, a.b(new SimpleVector()).z, 0f);
		assertEquals(15005f, b.b(new SimpleVector()).z, 0f);

		// Building the copy again puts its object back at the file's z of 5, so the offset does
		// not outlast a rebuild.
		second.buildObjects();
		assertEquals(5f, b.b(new SimpleVector()).z, 0f);
	}
}
