/*
 * Holds a list of Notice entries under the followed_list name; it is null until set, and the
 * getter returns the stored list itself.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class NoticeListResult {

	private List<Notice> followed_list;
	
	public List<Notice> getFollowed_list() {
		return followed_list;
	}

	public void setFollowed_list(List<Notice> followed_list) {
		this.followed_list = followed_list;
	}
}
