/*
 * Holds the recommended room list, naming the Room type by its full package path; the accessors
 * store and return the list as given.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class QueryRecommendResult {

	private List<com.vellavik.dwzb.bean.Room> recommend_list;

	public List<com.vellavik.dwzb.bean.Room> getRecommend_list() {
		return recommend_list;
	}

	public void setRecommend_list(
			List<com.vellavik.dwzb.bean.Room> recommend_list) {
		this.recommend_list = recommend_list;
	}

}
