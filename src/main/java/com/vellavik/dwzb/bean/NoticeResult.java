/*
 * Wraps the announcement list of NoticeInfo entries; the getter returns the stored list itself, or
 * null if it was never set.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

/**
 * desc:公告
 * 
 */
public class NoticeResult {

	private List<NoticeInfo> notice_list;

	public List<NoticeInfo> getNotice_list() {
		return notice_list;
	}

	public void setNotice_list(List<NoticeInfo> notice_list) {
		this.notice_list = notice_list;
	}

}
