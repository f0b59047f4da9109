// Stand-in for Umeng push: a received push message, kept as its JSON.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public final JSONObject json;

    public UMessage(JSONObject json) throws JSONException {
        if (json == null) throw new JSONException("null message");
        this.json = json;
    }
}
