// Stand-in for Umeng push: click tracking, recorded in memory and sent nowhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UTrack {
    private static UTrack instance;

    /** Messages whose click was tracked, in order. */
    public final List<UMessage> clicked = Collections.synchronizedList(new ArrayList<UMessage>());

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) instance = new UTrack();
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        clicked.add(msg);
    }
}
