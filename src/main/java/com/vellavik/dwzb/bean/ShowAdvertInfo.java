/*
 * Serializable advert entry: an image reference and the url it leads to.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class ShowAdvertInfo implements Serializable {

	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
