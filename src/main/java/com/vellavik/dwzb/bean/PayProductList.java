/*
 * Carries a public recharge product list, a public show-ticket flag that defaults to 0, and a
 * separate private product list with its own accessors.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

/**
 * 充值列表
 */
public class PayProductList {

	public List<PayProduct> product_list;

	public int is_show_ticket;
	private List<PayProduct> payProductList;

	public List<PayProduct> getPayProductList() {
		return payProductList;
	}

	public void setPayProductList(List<PayProduct> payProductList) {
		this.payProductList = payProductList;
	}
}
