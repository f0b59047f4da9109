/*
 * Owns one OkHttp client, opens a WebSocket through it, and sends text frames on the socket the
 * caller hands back. connect only enqueues the handshake, and the listener must pass the open
 * socket to setWebSocket before send does anything. close cancels the pending or open call.
 */
package com.jalbetec.live.socket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SocketManager {
    private static SocketManager instance;

    private Context context;
    private OkHttpClient client;
    private Request request;
    private WebSocketCall webSocketCall;

    /**
     * connectTimeout and writeTimeout are passed with TimeUnit.MILLISECONDS below. readTimeout stays
     * in TimeUnit.SECONDS: it also bounds each read of the open socket, which is quiet for up to
     * 23 s between logins.
     */
    private final int connectTimeout = 3000;
    /**
     * This value is passed with TimeUnit.SECONDS, so the read bound is 3000 seconds while the
     * other two are 3000 milliseconds.
     */
    private final int readTimeout = 3000;
    private final int writeTimeout = 3000;

    private WebSocket webSocket;

    private SocketManager(Context context) {
        this.context = context;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public static SocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new SocketManager(context);
        }
        return instance;
    }

    public void connect(String host, WebSocketListener callback) {

        request = new Request.Builder().url(host).build();
        webSocketCall = WebSocketCall.create(client, request);
        // enqueue returns at once, and the handshake result is delivered to callback from OkHttp's
        // threads.
        webSocketCall.enqueue(callback);
    }

    public void close() {
        try {
            // Before any connect call webSocketCall is null, and the resulting
            // NullPointerException is caught and printed here.
            webSocketCall.cancel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setWebSocket(WebSocket socket) {
        this.webSocket = socket;
    }

    public void send(String cmd) {
        try {
            // A null socket skips the send, and an IllegalStateException or IOException from
            // sendMessage is caught so the method returns normally.
            if (this.webSocket != null) {
                webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, cmd));
            }
        } catch (IllegalStateException ex) {
            ex.getMessage();

        } catch (IOException ex1) {

        }
    }
}
