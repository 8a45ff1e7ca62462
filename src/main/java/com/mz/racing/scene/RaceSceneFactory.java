/*
 * Builds scenes by id for the scene framework: id 1 yields a RaceScene with the factory's context,
 * and any other id throws.
 */
package com.mz.racing.scene;

import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.scene.Scene;

public class RaceSceneFactory extends SceneFactory {

    @Override
    public Scene createScene(int sceneId) {
        switch (sceneId) {
            case 1:
                return new RaceScene(sceneId, getContext());
            default:
                throw new RuntimeException("Undefined Scene! id: " + sceneId);
        }
    }
}
