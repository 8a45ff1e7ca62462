/*
 * Singleton wrapper around a sky renderer. The constructor registers one texture per face for the
 * chosen variant and, for SKY_BOX, also loads one model per face, then hands them to a box or
 * plane renderer. create does nothing while an instance exists, so switching to a different
 * variant needs destroy first, and get throws until create has run. render passes each frame on to
 * the renderer, and destroy releases the renderer and clears the singleton.
 */
package com.mz.racing.scene;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.SkyBoxRenderer;
import com.mz.jpctl.util.SkyPlaneRenderer;
import com.mz.jpctl.util.SkyRenderer;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class Sky {

    private static Sky instance;

    /**
     * This order fixes the order of both the texture names and the models passed to the renderer;
     * each entry is used both in file paths and in registered names.
     */
    protected String[] faces = {"up", "down", "front", "back", "left", "right"};
    private SkyRenderer impl;

    private Sky(String variantName, SkyType type) {
        ArrayList<String> textures = loadTextures(variantName);

        switch (type) {
            case SKY_BOX:
                impl = new SkyBoxRenderer(loadModels(), textures);
                break;
            case SKY_PLANE:
                impl = new SkyPlaneRenderer(textures);
                break;
        }
    }

    public static void create(String variantName, SkyType type) {
        if (instance == null) {
            instance = new Sky(variantName, type);
        }
    }

    public static Sky get() {
        if (instance == null) {
            throw new RuntimeException("call Sky.createSingleton() first!");
        }
        return instance;
    }

    public void destroy() {
        impl.release();
        instance = null;
    }

    public void render(World world, FrameBuffer fb) {
        impl.render(world, fb);
    }

    protected ArrayList<Object3D> loadModels() {
        ArrayList<Object3D> skymodels = new ArrayList<>();
        for (int i = 0; i < faces.length; i++) {
            // For face "up", the model comes from sky/models/up.ser and is registered as "skyup".
            Object3D plane = Res.models.load("sky" + faces[i], "sky/models/" + faces[i] + ".ser");
            plane.y();
            plane.A();
            plane.i(SimpleVector.ORIGIN);
            plane.f(0.005f);
            plane.a(0f, -10f, 0f);
            plane.a(false);
            skymodels.add(plane);
        }

        return skymodels;
    }

    protected ArrayList<String> loadTextures(String variantName) {
        ArrayList<String> skytextures = new ArrayList<>();
        for (int i = 0; i < faces.length; i++) {
            // For a variant named "night" and face "front", this loads
            // sky/textures/night/front.jpg, which is then registered as "skyfront".
            Texture t = Res.textures.load("sky/textures/" + variantName + "/" + faces[i] + ".jpg", true);
            t.g(false);
            String texturename = "sky" + faces[i];
            TextureManager.getInstance().a(texturename, t);

            skytextures.add(texturename);
        }

        return skytextures;
    }

    public enum SkyType {SKY_BOX, SKY_PLANE}
}
