package com.vellavik.dwzb.bean;

import java.io.Serializable;

/**
 * mic_key names the link-mic request; token starts the conference.
 */
public class LinkMic implements Serializable {

	private String mic_key;
	private String token;

	public String getMic_key() {
		return mic_key;
	}

	public String getToken() {
		return token;
	}
}
