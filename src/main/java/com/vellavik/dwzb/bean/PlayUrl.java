/*
 * Holds the FLV stream URLs for the raw, high and low qualities of one stream, as a Serializable
 * bean with plain accessors.
 */
package com.vellavik.dwzb.bean;

import java.io.Serializable;

public class PlayUrl implements Serializable {

	/**
	 * Nothing here falls back from one quality to another, so a caller that picks a quality must
	 * handle a null URL itself.
	 */
	private String flv_play_url_raw;
	private String flv_play_url_high;
	private String flv_play_url_low;

	public void setFlv_play_url_raw(String flv_play_url_raw) {
		this.flv_play_url_raw = flv_play_url_raw;
	}

	public String getFlv_play_url_raw() {
		return this.flv_play_url_raw;
	}

	public void setFlv_play_url_high(String flv_play_url_high) {
		this.flv_play_url_high = flv_play_url_high;
	}

	public String getFlv_play_url_high() {
		return this.flv_play_url_high;
	}

	public void setFlv_play_url_low(String flv_play_url_low) {
		this.flv_play_url_low = flv_play_url_low;
	}

	public String getFlv_play_url_low() {
		return this.flv_play_url_low;
	}
}
