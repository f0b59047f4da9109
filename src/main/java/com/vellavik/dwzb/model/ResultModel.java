package com.vellavik.dwzb.model;

/**
 * Envelope of the ApiClient responses: {errorCode, errorMessage, result}; errorCode 200 is success.
 */
public class ResultModel<T> {

	private int errorCode;

	private String errorMessage;

	private T result;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public T getResult() {
		return result;
	}
}
