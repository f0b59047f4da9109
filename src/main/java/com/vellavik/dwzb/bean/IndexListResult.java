/*
 * Gathers the parts of the home listing into one object: column lists, a single headline Room,
 * lists of other Rooms, banners, game columns and a ColumnRoom special recommendation. Each part
 * has its own getter and setter and starts as null, and nothing checks that the parts agree with
 * each other. A screen that reads one part must handle the case where the response left it unset.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class IndexListResult {

	
	private List<Column> index_column; //首页模块
	
	private Room first_max_recommend; //首页头条推荐
	
	private List<Room> first_min_recommend;//首页非头条
	
	private List<Room> column_related_list;//同栏目主播
	
	/**
	 * Null if the response had no banners; callers should check before iterating.
	 */
	private List<Banner> banner_list;
	
	 
	/**
	 * Declared up here, while its accessors appear after special_recommend further down.
	 */
	private List<GameColumn> game_column;
	
	
	
	public List<Column> getIndex_column() {
		return index_column;
	}

	public void setIndex_column(List<Column> index_column) {
		this.index_column = index_column;
	}

	public Room getFirst_max_recommend() {
		return first_max_recommend;
	}

	public void setFirst_max_recommend(Room first_max_recommend) {
		this.first_max_recommend = first_max_recommend;
	}

	public List<Room> getFirst_min_recommend() {
		return first_min_recommend;
	}

	public void setFirst_min_recommend(List<Room> first_min_recommend) {
		this.first_min_recommend = first_min_recommend;
	}

	public List<Room> getColumn_related_list() {
		return column_related_list;
	}

	public void setColumn_related_list(List<Room> column_related_list) {
		this.column_related_list = column_related_list;
	}

	public List<Banner> getBanner_list() {
		return banner_list;
	}

	public void setBanner_list(List<Banner> banner_list) {
		this.banner_list = banner_list;
	}

	/**
	 * Declared after the earlier accessors but is still an ordinary field, null until set.
	 */
	private ColumnRoom special_recommend;
	
	
	
	public List<GameColumn> getGame_column() {
		return game_column;
	}

	public void setGame_column(List<GameColumn> game_column) {
		this.game_column = game_column;
	}

	public ColumnRoom getSpecial_recommend() {
		return special_recommend;
	}

	public void setSpecial_recommend(ColumnRoom special_recommend) {
		this.special_recommend = special_recommend;
	}
	
	
}
