/*
 * Serializable task award setting that carries one number, num.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class TaskAwardConfigModel implements Serializable {

	private int num;

	public int getNum() {
		return num;
	}
}
