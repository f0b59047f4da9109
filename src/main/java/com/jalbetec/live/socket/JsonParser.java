/*
 * Pulls single fields out of JSON text, parsing the whole string again on each call. On a
 * JSONException, such as malformed text, a missing key or a wrong type, the stack trace is printed
 * and a fallback is returned. parseCode falls back to 0 and the others to the empty string, so a
 * missing field looks the same as one holding that value.
 */
package com.jalbetec.live.socket;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static int parseCode(String message) {
        int result = 0;
        try {
            JSONObject jsonObj = new JSONObject(message);
            // getInt also accepts a numeric string, so "code":"200" gives 200, while a non-numeric
            // value throws and leaves 0.
            result = jsonObj.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String parseAct(String message) {
        String result = "";
        try {
            JSONObject jsonObj = new JSONObject(message);
            result = jsonObj.getString("act");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String parseOpt(String message) {
        String result = "";
        try {
            JSONObject jsonObj = new JSONObject(message);
            result = jsonObj.getString("opt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String parseMsgAction(String message) {
        String result = "";
        try {
            JSONObject jsonObj = new JSONObject(message);
            // m_action and m_switch are read from the nested "msg" object, and a missing or
            // non-object msg gives the empty string.
            JSONObject msgObj = jsonObj.getJSONObject("msg");
            result = msgObj.getString("m_action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String parseMsgSwitch(String message) {
        String result = "";
        try {
            JSONObject jsonObj = new JSONObject(message);
            JSONObject msgObj = jsonObj.getJSONObject("msg");
            result = msgObj.getString("m_switch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
