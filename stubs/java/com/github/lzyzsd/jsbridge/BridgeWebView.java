// Stand-in for lzyzsd JsBridge: a WebView with named native handlers; page calls come in through dispatch(), calls to the page are kept in sent.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    /** A call from native code to a handler of the page, waiting for the page's answer. */
    public static class Message {
        public final String handlerName;
        public final String data;
        public final CallBackFunction callback;

        Message(String handlerName, String data, CallBackFunction callback) {
            this.handlerName = handlerName;
            this.data = data;
            this.callback = callback;
        }
    }

    public final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    public BridgeHandler defaultHandler = new DefaultHandler();
    public final List<Message> sent = Collections.synchronizedList(new ArrayList<Message>());

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        sent.add(new Message(handlerName, data, callBack));
    }

    /** A call from the page: runs the handler registered under the name, else the default handler. */
    public void dispatch(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlerName != null && messageHandlers.containsKey(handlerName)
                ? messageHandlers.get(handlerName) : defaultHandler;
        if (handler != null) {
            handler.handler(data, function);
        }
    }
}
