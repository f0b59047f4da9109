package com.jalbetec.live.socket;

import a.b.c_2;
import a.u;
import a.x;
import a.y;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SocketManager {
    private static SocketManager instance;

    private Context context;
    private u client;
    private x request;
    private a.b.b_2 webSocketCall;

    /**
     * These values are passed with TimeUnit.SECONDS below.
     */
    private final int connectTimeout = 3000;
    private final int readTimeout = 3000;
    private final int writeTimeout = 3000;

    private a.b.a_2 webSocket;

    private SocketManager(Context context) {
        this.context = context;
        this.client = new u.a_2()
                .b(connectTimeout, TimeUnit.SECONDS)
                .c(readTimeout, TimeUnit.SECONDS)
                .a(writeTimeout, TimeUnit.SECONDS)
                .a();
    }

    /**
     * Like DatabaseManager, the first caller's Context is the one kept.
     */
    public static SocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new SocketManager(context);
        }
        return instance;
    }

    /**
     * Each call replaces the stored request and call object. The previous call object is no longer
     * referenced by this class.
     */
    public void connect(String host, c_2 callback) {

        request = new x.a_2().a(host).a();
        webSocketCall = a.b.b_2.a(client, request);
        webSocketCall.a(callback);
    }

    /**
     * Before any connect, webSocketCall is null; the resulting exception is caught and only
     * printed.
     */
    public void close() {
        try {
            webSocketCall.a();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setWebSocket(a.b.a_2 socket) {
        this.webSocket = socket;
    }

    /**
     * Does nothing until setWebSocket has supplied a socket. Send failures are caught here, so
     * callers get no signal.
     */
    public void send(String cmd) {
        try {
            if (this.webSocket != null) {
                webSocket.a(y.a(a.b.a_2.a_5, cmd));
            }
        } catch (IllegalStateException ex) {
            ex.getMessage();

        } catch (IOException ex1) {

        }
    }
}
