/*
 * Holds a label, a unit and a list of floats; getValues returns the list itself, so callers fill
 * it directly.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

public class ValueGroup {

	private String unit;
	private String label;
	private ArrayList<Float> values = new ArrayList<>();

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public ArrayList<Float> getValues() {
		return values;
	}

}
