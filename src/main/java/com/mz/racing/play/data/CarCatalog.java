package com.mz.racing.play.data;

/**
 * All ids are positions in the attributes array. An out-of-range id throws
 * ArrayIndexOutOfBoundsException.
 */
public final class CarCatalog {
   private CarAttribute[] attributes;

    public CarCatalog(CarAttribute[] attList) {
        this.attributes = attList;
    }
    /**
     * Returns a new CarAttribute built from the stored one. The other getters return the stored
     * objects and arrays themselves.
     */
    public CarAttribute copyAttribute(int index) {
        return new CarAttribute(attributes[index]);
    }
    public CarAttribute[] getAttributes() {
        return attributes;
    }
    /**
     * Returns the stored parts array, not a copy.
     */
    public CarAttribute.PartInfo[] getOptions(int attributeId) {
        return attributes[attributeId].parts;
    }
    public String getName(int id) {
        return attributes[id].title;
    }
    public String getLabel(int id) {
        return attributes[id].label;
    }
    public String getOption(int attributeId, int optionId) {
        return attributes[attributeId].getPartIcon(optionId);
    }
    public String getDescription(int attributeId, int optionId) {
        return attributes[attributeId].getPartDesc(optionId);
    }
    public String getHint(int attributeId, int optionId) {
        return attributes[attributeId].getPartName(optionId);
    }
    public int getLevel(int attributeId) {
        return attributes[attributeId].level;
    }
    public int getPrice(int attributeId) {
       return attributes[attributeId].price;
    }
    public CarAttribute.SkillInfo[] getUpgrades(int skillId) {
        return attributes[skillId].skills;
    }
}
