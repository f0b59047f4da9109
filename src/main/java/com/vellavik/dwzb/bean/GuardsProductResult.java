/*
 * Wraps a single list of Guard entries behind a getter and setter.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class GuardsProductResult {
	
	private List<Guard> guards_product_list;

	/**
	 * Returns the stored list itself, or null if setGuards_product_list was never called.
	 */
	public List<Guard> getGuards_product_list() {
		return guards_product_list;
	}

	public void setGuards_product_list(List<Guard> guards_product_list) {
		this.guards_product_list = guards_product_list;
	}
	
	
}
