/*
 * Serializable holder of one integer count, num, exposed read-only.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class ContinueRechargeRewardConfig implements Serializable {

	private int num;

	public int getNum() {
		return num;
	}
}
