/*
 * Read-only title and URL pair, exposed through two getters.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
