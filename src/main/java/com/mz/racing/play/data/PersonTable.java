/*
 * Wraps the person array built by GameConfig, indexed by person id. getPerson and getConfig are
 * the same lookup and throw on an out-of-range index.
 */
package com.mz.racing.play.data;

public class PersonTable {

	private PersonConfig[] persons;
	
	public PersonTable(PersonConfig[] infectPersons) {
		persons = infectPersons;
	}

	public PersonConfig[] getPersons() {
		return persons;
	}

	public PersonConfig getPerson(int index) {
		return persons[index];
	}

	public PersonConfig getConfig(int index) {
		return persons[index];
	}

	public PersonConfig[] toArray() {
		return persons;
	}
	
	
}
