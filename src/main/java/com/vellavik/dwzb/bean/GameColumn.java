/*
 * Serializable description of one column: a numeric id, a name, an icon string and three colour
 * strings. Colours are kept exactly as given, with no parsing or format check, so a malformed
 * value only surfaces where it is used.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class GameColumn implements Serializable {
	/**
	 * id is a long and defaults to 0 when never set, which cannot be told apart from a real id of
	 * 0.
	 */
	private long id;
	private String name; // 名称
	private String page_icon; // 图标
	private String color; //选择字体颜色
	private String color_h5; //未选择字体颜色
	private String bg_color; //背景颜色

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPage_icon() {
		return page_icon;
	}

	public void setPage_icon(String page_icon) {
		this.page_icon = page_icon;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColor_h5() {
		return color_h5;
	}

	public void setColor_h5(String color_h5) {
		this.color_h5 = color_h5;
	}

	public String getBg_color() {
		return bg_color;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}
}
