/*
 * Police car settings: the Boost fields, plus two tire parts and the timing, radius and health
 * values read from the police element. The label and note are set later through setters.
 * preloadPoliceModels marks the model, texture, label, note and tire models as in use in the
 * ResourceManager.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourceManager;

public class PoliceCar extends Boost {

	private String label;//指定标签
	private String note;//批注
	
	private long stickNeckOut;
	
	private long securityTime;
	
	private CarAttribute.PartInfo[] tires;
	
	private float radius;
	
	/**
	 * Holds the value passed to the constructor as duration; read it with getDuration2.
	 */
	private long duration2;
	
	private long suppress;
	
	private long escape;
	
	private int health;
	
	public PoliceCar(String key, String model, String texture, CarAttribute.PartInfo[] tires,float acc,float speed,float radius,
					 long stickNeckOut,long securityTime,long duration,long suppress,long escape,int health) {
		super(key, model, texture,acc,speed);
		this.tires=tires;
		this.radius=radius;
		this.stickNeckOut=stickNeckOut;
		this.securityTime=securityTime;
		this.duration2=duration;
		this.suppress=suppress;
		this.escape=escape;
		this.health=health;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getStickNeckOut() {
		return stickNeckOut;
	}

	public long getSecurityTime() {
		return securityTime;
	}

	public CarAttribute.PartInfo[] getTires() {
		return tires;
	}

	/**
	 * Returns the same array as getTires.
	 */
	public CarAttribute.PartInfo[] getParts() {
		return tires;
	}

	/** The chosen rider's model is kept as the label, its texture as the note. */
	public void setRiderModelName(String name) {
		this.label = name;
	}

	public void setRiderSubModelName(String name) {
		this.note = name;
	}

	public float getRadius() {
		return radius;
	}

	public long getDuration2() {
		return duration2;
	}

	public long getSuppress() {
		return suppress;
	}

	public long getEscape() {
		return escape;
	}

	public int getHealth() {
		return health;
	}

	/**
	 * Does nothing for a null police car, and null tire slots are skipped. The second argument to
	 * markInUse is 3 for the model and label, 1 for the texture and note, and 2 for the tires.
	 */
	public static void preloadPoliceModels(PoliceCar police) {
		if(police==null)
			return;
    	ResourceManager rm = ResourceManager.getInstance();
    	rm.markInUse(police.getModel(), 3);
    	rm.markInUse(police.getTexture(), 1);
    	rm.markInUse(police.getLabel(), 3);
    	rm.markInUse(police.getNote(), 1);
    	for (CarAttribute.PartInfo t : police.tires) {
			if (t != null)
				rm.markInUse(t.name, 2);
    	}
    }
}
