package com.vellavik.dwzb.view;

/**
 * One tag of a TagCloudLinkView: the text it shows.
 */
public class TagItem {
	private String text;

	public TagItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
