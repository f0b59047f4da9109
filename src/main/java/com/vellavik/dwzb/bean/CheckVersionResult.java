/*
 * Holds a message string and a PlatformInfo. Both are null until set, and each is replaced only
 * through its setter.
 */
package com.vellavik.dwzb.bean;

public class CheckVersionResult{
	private String msg;
	private PlatformInfo platform_info;
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	public PlatformInfo getPlatform_info() {
		return platform_info;
	}
	public void setPlatform_info(PlatformInfo platform_info) {
		this.platform_info = platform_info;
	}

}
