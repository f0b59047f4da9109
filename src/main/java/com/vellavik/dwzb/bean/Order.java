/*
 * Read-only order data returned for a payment: an order id plus the fields each payment channel
 * needs, all exposed only through getters. orderId is the only camelCase field.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * A placed order: out_trade_no/token_id for SwiftPass, partner/seller/rsa_private for Alipay.
 */
public class Order implements Serializable {

	private String orderId;
	private String out_trade_no;
	private String token_id;
	private String partner;
	private String seller;
	private String rsa_private;

	public String getOrderId() {
		return orderId;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getToken_id() {
		return token_id;
	}

	public String getPartner() {
		return partner;
	}

	public String getSeller() {
		return seller;
	}

	public String getRsa_private() {
		return rsa_private;
	}
}
