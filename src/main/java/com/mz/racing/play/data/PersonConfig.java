package com.mz.racing.play.data;

import com.mz.racing.util.ResourceManager;

/**
 * A rider: id, animated model and optional texture. The id also picks the rider's NPC weapon.
 */
public class PersonConfig {
	private final int id;
	private final String model;
	private final String texture;

	public PersonConfig(int id, String name, String model, String texture) {
		this.id = id;
		this.model = model;
		this.texture = texture;
	}

	public int getId() {
		return id;
	}

	public String getModelName() {
		return model;
	}

	/** The texture, or null when the config gives none. */
	public String getSubModelName() {
		return texture;
	}

	/** The key under which the rider object hangs on the car model. */
	public String getModelTag() {
		return model;
	}

	public String getResourceName() {
		return model;
	}

	public int getWeaponType() {
		return id;
	}

	/** Marks the rider's model and texture in use, as CarAttribute.preload does for cars. */
	public static void preload(PersonConfig person) {
		if (person == null)
			return;
		ResourceManager rm = ResourceManager.getInstance();
		rm.markInUse(person.model, 3);
		if (person.texture != null && !"".equals(person.texture))
			rm.markInUse(person.texture, 1);
	}
}
