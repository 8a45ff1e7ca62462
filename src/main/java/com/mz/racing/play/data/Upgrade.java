/*
 * Holds an upgrade asset's cost, tier, slot, factor and weight. Like Boost.apply, its apply marks
 * the primary and secondary resources in use on the shared ResourceManager.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourceManager;

public class Upgrade extends Asset {

    private int cost;//stamina
    private int tier;//rank
    private int slot;//type
    private float factor;
    private float weight = 1f;
    public Upgrade(String id, String name, String key, int stamina, float factor, float weight, int rank, int type) {
        super(id, name, key);
        this.cost = stamina;
        this.tier = rank;
        this.slot = type;
        this.factor = factor;
        this.weight = weight;
    }
    public float getWeight() {
        return weight;
    }

    public int getCost() {
        return cost;
    }
    public int getTier() {
        return tier;
    }
    public int getSlot() {
        return slot;
    }
    public float getFactor() {
        return factor;
    }
    /**
     * Ignores a null upgrade; otherwise marks the primary resource with 2 and the secondary with
     * 1.
     */
    public static void apply(Upgrade upgrade) {
        if (upgrade != null) {
            ResourceManager rm = ResourceManager.getInstance();
            rm.markInUse(upgrade.getPrimaryResource(), 2);
            rm.markInUse(upgrade.getSecondaryResource(), 1);
        }
    }

}
