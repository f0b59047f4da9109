/*
 * Serializable red packet tier offered for purchase: id, name, gold, price, product id and pay
 * type, all read-only through getters.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A red packet tier; num holds the packet counts on offer.
 */
public class RedPacketConfigObj implements Serializable {

	private int id;
	private String name;
	private int gold;
	/**
	 * Holds boxed Integer values, so an element can be null and must be unboxed with care; an
	 * empty list offers no count.
	 */
	private List<Integer> num;
	private int pay_type;
	private double price;
	private String product_id;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getGold() {
		return gold;
	}

	public List<Integer> getNum() {
		return num;
	}

	public int getPay_type() {
		return pay_type;
	}

	public double getPrice() {
		return price;
	}

	public String getProduct_id() {
		return product_id;
	}
}
