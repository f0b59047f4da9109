/*
 * Result of an order status query: the order id and an Identity object, both read-only.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class OrderStatus implements Serializable {

	private String orderId;
	private Identity identity_obj;

	public String getOrderId() {
		return orderId;
	}

	public Identity getIdentity_obj() {
		return identity_obj;
	}
}
