/*
 * An immutable pair of a school id and its name, as SqliteSchoolsDao stores them.
 */
package com.gartetor.school.document;

public class SchoolInfo {

	private final int id;
	private final String name;

	public SchoolInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
