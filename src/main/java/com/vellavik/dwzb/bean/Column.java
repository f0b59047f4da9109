/*
 * Serializable id and name pair for a column, readable only through its two getters.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class Column implements Serializable {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
