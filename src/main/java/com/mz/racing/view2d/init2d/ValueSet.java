/*
 * Holds a label, a unit and a float list that callers fill through getValues, and can duplicate
 * itself.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

public class ValueSet {
	protected String label;
	protected String unit;
	protected ArrayList<Float> values = new ArrayList<>();

	/**
	 * Returns copy(), whose new list holds the same Float objects, so adding to the copy leaves
	 * this list unchanged.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public ArrayList<Float> getValues() {
		return values;
	}

	public ValueSet copy() {
		ValueSet dst = new ValueSet();

		dst.setLabel(label);
		dst.setUnit(unit);

		for (Float v : values) {
			dst.getValues().add(v);
		}

		return dst;
	}
}
