/*
 * Keeps camera configs by name in a map, with each name registered at most once.
 */
package com.mz.racing.play.data;

import java.util.HashMap;

public class CameraConfigRegistry {

    private HashMap<String, CameraConfig> configs = new HashMap<String, CameraConfig>(4);

    public void register(String name, CameraConfig config) {
        // A second registration under the same name throws rather than replacing the first.
        if(configs.containsKey(name)) {
            throw new RuntimeException("已经有一个同名的CameraConfig了！ : " + name);
        }
        configs.put(name, config);
    }

    /**
     * Returns null for a name that was never registered.
     */
    public CameraConfig find(String name) {
        return configs.get(name);
    }

}
