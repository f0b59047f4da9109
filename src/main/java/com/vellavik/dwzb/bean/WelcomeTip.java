/*
 * Serializable holder of a single welcome tip text, read through getTip.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class WelcomeTip implements Serializable {

	private String tip;

	public String getTip() {
		return tip;
	}
}
