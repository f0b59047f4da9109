/*
 * Returns a LinkMic object together with the user's Identity in one response wrapper.
 */
package com.vellavik.dwzb.bean;

public class LinkMicResult {

	private LinkMic link_mic_obj;
	
	private Identity identity_obj;

	public Identity getIdentity_obj() {
		return identity_obj;
	}

	public void setIdentity_obj(Identity identity_obj) {
		this.identity_obj = identity_obj;
	}

	public LinkMic getLink_mic_obj() {
		return link_mic_obj;
	}

	public void setLink_mic_obj(LinkMic link_mic_obj) {
		this.link_mic_obj = link_mic_obj;
	}
	
	
}
