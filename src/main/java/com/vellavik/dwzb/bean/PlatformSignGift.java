/*
 * Holds two image URLs for a sign-in gift, one for the sign state and one for the finished state.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class PlatformSignGift implements Serializable {

	private String sign_image_url;
	private String finish_sign_image_url;

	public String getSign_image_url() {
		return sign_image_url;
	}

	public String getFinish_sign_image_url() {
		return finish_sign_image_url;
	}
}
