/*
 * Gives read-only lookups by index over an array of CarAttribute records, returning names, labels,
 * prices, parts, skills and model names. Several getters are aliases that read a field under
 * another name: getLampCount returns price, getTexture returns the icon name, and part model, bone
 * and tag come from each part's name, desc and icon. Every index goes straight into the array, so
 * an out-of-range id throws ArrayIndexOutOfBoundsException.
 */
package com.mz.racing.play.data;

public final class CarCatalog {
   private CarAttribute[] attributes;

    public CarCatalog(CarAttribute[] attList) {
        // Keeps the caller's array itself, so later changes to that array show through every
        // getter.
        this.attributes = attList;
    }
    /**
     * Builds a new CarAttribute from the stored one, whereas getAttribute returns the stored
     * object itself.
     */
    public CarAttribute copyAttribute(int index) {
        return new CarAttribute(attributes[index]);
    }
    public CarAttribute[] getAttributes() {
        return attributes;
    }
    /**
     * Returns the same array as getParts, without a copy.
     */
    public CarAttribute.PartInfo[] getOptions(int attributeId) {
        return attributes[attributeId].parts;
    }
    public String getName(int id) {
        return attributes[id].name;
    }
    public String getLabel(int id) {
        return attributes[id].label;
    }
    /**
     * getOption gives the part's icon, getDescription its desc and getHint its name.
     */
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
    /**
     * Returns the skills array of that attribute; getSkills and getSkillInfos return the same
     * array.
     */
    public CarAttribute.SkillInfo[] getUpgrades(int skillId) {
        return attributes[skillId].skills;
    }
    public CarAttribute getAttribute(int id) {
        return attributes[id];
    }
    public CarAttribute[] toArray() {
        return attributes;
    }
    public String getModel(int id) {
        return attributes[id].modelName;
    }
    /** The texture, which the configs pass in the icon slot. */
    public String getTexture(int id) {
        return attributes[id].iconName;
    }
    public int getGrade(int id) {
        // Returns the grade's enum position rather than the enum value.
        return attributes[id].grade.ordinal();
    }
    public CarAttribute.PartInfo[] getParts(int id) {
        return attributes[id].parts;
    }
    public CarAttribute.SkillInfo[] getSkills(int id) {
        return attributes[id].skills;
    }
    public CarAttribute.SkillInfo[] getSkillInfos(int id) {
        return attributes[id].skills;
    }
    /** The lamp (pipe) count, which the configs pass in the price slot. */
    public int getLampCount(int id) {
        return attributes[id].price;
    }
    /** Parts keep their model in name, their bone in desc and their tag in icon. */
    public String getPartModel(int id, int partId) {
        return attributes[id].parts[partId].name;
    }
    public String getPartBone(int id, int partId) {
        return attributes[id].parts[partId].desc;
    }
    public String getPartTag(int id, int partId) {
        return attributes[id].parts[partId].icon;
    }
}
