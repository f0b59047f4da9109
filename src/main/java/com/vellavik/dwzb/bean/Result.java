package com.vellavik.dwzb.bean;

/**
 * Envelope of every HttpApi response: {code, msg, result}.
 */
public class Result<T> {

	private int code;

	private String msg;

	private T result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getResult() {
		return result;
	}
}
