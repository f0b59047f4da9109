/*
 * Reads the server's XML replies with an Android pull parser, walking start tags in document
 * order. getRequestCode pulls out a base64 verification image or maps an error code to a string.
 * getLoginResponse1 turns a login reply into one of the numeric result constants and stores any
 * token. The other methods test for or return uid, token_id or code elements. Each method needs a
 * non-null string, because StringReader rejects null and only parser and IO errors are caught.
 */
package com.vellavik.othersdk.utils;

import android.util.Xml;

import com.vellavik.othersdk.activity.KZMobGameInstance;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserUtils {

	public static final int NEED_REQUEST_CODE = 1001;// 需要请求验证码
	public static final int CODE_ERROR = 1002;// 验证码不匹配
	public static final int REQUEST_SUCCESS = 1003;// 成功
	public static final int EXCEED_COUNT = 1004;// ip登录错误达到次数
	public static final int USER_ERROR = 1005;// 用户错误
	public static final int USER_EXCEED_COUNT = 1006;// 单个用户登录错误达到次数
	public static final String GET_CODE_ERROR = "get_code_error";// 获取验证码出错
	public static final String GET_EXCEED_COUNT = "exceed_count";// ip登录错误达到次数

	/**
	 * Returns the text of the first verification_code_base64 element, GET_CODE_ERROR for a code of
	 * 10011, GET_EXCEED_COUNT for 10012, or null if none of these appears or parsing fails. Other
	 * code values are skipped and the scan goes on.
	 */
	public static String getRequestCode(String xmlStr) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(new StringReader(xmlStr));
			int eventType = parser.getEventType(); // 得到事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName(); // 获得节点名
					if (tag.equals("verification_code_base64")) {
						return parser.nextText();
					}

					if (tag.equals("code")) {
						// nextText leaves the parser on the end tag, so the following next()
						// continues after this element.
						String code = parser.nextText();
						if (code.equals("10011")) {
							return GET_CODE_ERROR;
						}
						if (code.equals("10012")) {
							return GET_EXCEED_COUNT;
						}
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Starts from REQUEST_SUCCESS at START_DOCUMENT and lets each later matching tag overwrite the
	 * result. The last match in the document wins, and an unlisted code leaves success in place.
	 */
	public static int getLoginResponse1(String xmlStr) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		int result = 0;
		try {
			parser.setInput(new StringReader(xmlStr));
			int eventType = parser.getEventType(); // 得到事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = "";
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					result = REQUEST_SUCCESS;
					break;

				case XmlPullParser.START_TAG:
					tag = parser.getName(); // 获得节点名
					
					// Stores the token as soon as it is seen, even if a later code changes the
					// result or a parse error resets it to 0.
					if (tag.equals("token_id")) {
						String token_id = parser.nextText();
						KZMobGameInstance.setTokenId(token_id);
					}
					if (tag.equals("upgrade_type")) {
						result = NEED_REQUEST_CODE;
					}

					if (tag.equals("code")) {
						String code = parser.nextText();

						// Worked case: <code>10010</code> gives CODE_ERROR, 10012 gives
						// EXCEED_COUNT, 10003 gives USER_EXCEED_COUNT, 10001 gives USER_ERROR and
						// 20006 gives NEED_REQUEST_CODE, the same result an upgrade_type tag sets.
						if (code.equals("10010")) {
							result = CODE_ERROR;
						}
						if (code.equals("10012")) {
							result = EXCEED_COUNT;
						}
						if (code.equals("10003")) {
							result = USER_EXCEED_COUNT;
						}
						if (code.equals("10001")) {
							result = USER_ERROR;
						}
						if (code.equals("20006")) {
							result = NEED_REQUEST_CODE;
						}
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// A malformed reply yields 0, which matches none of the result constants.
			result = 0;
		} catch (IOException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;

	}

	/**
	 * Returns the text of whichever of token_id, uid or code comes first, matching names
	 * case-insensitively, so the caller gets a token, a user id or an error code from the same
	 * call. Returns null when none is found or parsing fails.
	 */
	public static String getXmlParserNoticedate(String xmlStr) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(new StringReader(xmlStr));
			int eventType = parser.getEventType(); // 得到事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = "";
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName(); // 获得节点名
					if (tag.equalsIgnoreCase("token_id") || tag.equalsIgnoreCase("uid")) {
						return parser.nextText();
					} else if (tag.equalsIgnoreCase("code")) {
						return parser.nextText();
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	public static boolean getLoginResponse(String xmlStr) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(new StringReader(xmlStr));
			int eventType = parser.getEventType(); // 得到事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:
					parser.getName(); // 获得节点名
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true as soon as a uid or token_id start tag appears, ignoring case; returns false
	 * when neither appears or the XML is malformed.
	 */
	public static boolean getDocflag(String xmlStr) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(new StringReader(xmlStr));
			int eventType = parser.getEventType(); // 得到事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = "";
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName(); // 获得节点名
					if (tag.equalsIgnoreCase("uid") || tag.equalsIgnoreCase("token_id")) {
						return true;
					}
					break;

				default:
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Applies the same uid or token_id test as getDocflag.
	 */
	public static boolean getDocErrcode(String xmlStr) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		try {
			parser.setInput(new StringReader(xmlStr));
			int eventType = parser.getEventType(); // 得到事件类型
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = "";
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tag = parser.getName(); // 获得节点名
					if (tag.equalsIgnoreCase("uid") || tag.equalsIgnoreCase("token_id")) {
						return true;
					}
					break;

				default:
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;

	}

}
