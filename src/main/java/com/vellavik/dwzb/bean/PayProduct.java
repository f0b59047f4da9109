/*
 * Payment product entry whose id and price are both kept as Strings, so callers must parse the
 * price before any arithmetic.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class PayProduct implements Serializable {

	private String id;
	private String pay_name;
	private String pay_desc;
	private String price;

	public String getId() {
		return id;
	}

	public String getPay_name() {
		return pay_name;
	}

	public String getPay_desc() {
		return pay_desc;
	}

	public String getPrice() {
		return price;
	}
}
