package com.vellavik.dwzb.net.api;

/**
 * Hosts of the backend. All of them come from one setting, the system property "api.host"
 * (host:port), read once when the class loads.
 */
public class ApiConfig {

	public static final String API_HOST = System.getProperty("api.host", "127.0.0.1:8080");

	// web pages, bridge and protocol pages
	public static final String BASE_URL = "http://" + API_HOST;
	public static final String baseUrl = BASE_URL;
	public static final String webUrl = BASE_URL;
	public static final String HTML_URL = BASE_URL;
	public static final String BASE_DOMAIN = BASE_URL;
	public static final String h5Host = BASE_URL;
	public static final String lotterySourceHost = BASE_URL;
	public static final String lotteryPageHost = BASE_URL;
	public static final String swfBaseUrl = BASE_URL + "/swf/";

	// json api
	public static final String HOST = BASE_URL + "/api";
	public static final String PAY_HOST = HOST;

	// room socket, set from the room before connecting
	public static String socketUrl;

	// Result.code of a successful call (99 is a local failure, 100501-100503 force a new login)
	public static final int CODE_SUCCESS = 200;
}
