/*
 * Opens a WebSocket through a shared okhttp client with no read timeout and forwards its open,
 * message, failure and close events to one listener. Each connect() makes a fresh stopped flag and
 * socket slot that only its own callbacks capture; connectionStopped points at the newest flag, so
 * stop() silences only the latest connection. webSocket is cleared only by callbacks of the socket
 * it currently holds, and send and disconnect act on it under the object's lock.
 */
package com.vellavik.dwzb.socket;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okio.Buffer;

import org.apache.http.message.BasicNameValuePair;

/**
 * WebSocket client on okhttp-ws. Events arrive on okhttp's threads. connect() may be called again
 * on the same client to reconnect; after stop() the old connection's events are no longer passed
 * on.
 */
public class WebSocketClient {

    public interface WebSocketListener {
        public void onConnect();

        public void onMessage(String message);

        public void onMessage(byte[] data);

        public void onDisconnect(int code, String reason);

        public void onError(Exception error);
    }

    /**
     * A read timeout of 0 means none, so a quiet socket is not dropped while it waits for frames;
     * every instance shares this client.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private final URI uri;
    private final WebSocketListener listener;
    private final List<BasicNameValuePair> extraHeaders;
    private WebSocketCall call;
    private WebSocket webSocket;
    /**
     * Replaced on each connect(); earlier connections keep their own flag, so a later stop()
     * leaves them untouched.
     */
    private volatile AtomicBoolean connectionStopped = new AtomicBoolean();

    public WebSocketClient(URI uri, WebSocketListener listener, List<BasicNameValuePair> extraHeaders) {
        this.uri = uri;
        this.listener = listener;
        this.extraHeaders = extraHeaders;
    }

    public synchronized void connect() {
        // A fresh flag per connection: stopping this one later cannot silence a newer one, and a
        // new connect() does not reset an old one.
        final AtomicBoolean thisStopped = new AtomicBoolean();
        connectionStopped = thisStopped;
        // Records which socket this connection opened, so its failure or close clears webSocket
        // only if no newer socket has replaced it.
        final AtomicReference<WebSocket> thisSocket = new AtomicReference<WebSocket>();
        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (extraHeaders != null) {
            for (BasicNameValuePair header : extraHeaders) {
                // header() replaces any earlier value with the same name, so when extraHeaders
                // repeats a name the last value wins.
                builder.header(header.getName(), header.getValue());
            }
        }
        call = WebSocketCall.create(httpClient, builder.build());
        call.enqueue(new okhttp3.ws.WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // Set under the lock so send and disconnect see the new socket; the listener is
                // called only after the lock is released.
                synchronized (WebSocketClient.this) {
                    webSocket = socket;
                    thisSocket.set(socket);
                }
                if (!thisStopped.get()) {
                    listener.onConnect();
                }
            }

            @Override
            public void onFailure(IOException e, Response response) {
                synchronized (WebSocketClient.this) {
                    // A failure before open leaves thisSocket null, so webSocket is cleared only
                    // when it is already null; a socket from another connection is left alone.
                    if (webSocket == thisSocket.get()) {
                        closed();
                    }
                }
                if (!thisStopped.get()) {
                    listener.onError(e);
                }
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                // A stopped connection's frames are closed unread, which releases the body.
                if (thisStopped.get()) {
                    message.close();
                } else if (WebSocket.BINARY.equals(message.contentType())) {
                    listener.onMessage(message.bytes());
                } else {
                    listener.onMessage(message.string());
                }
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
                synchronized (WebSocketClient.this) {
                    if (webSocket == thisSocket.get()) {
                        closed();
                    }
                }
                if (!thisStopped.get()) {
                    listener.onDisconnect(code, reason);
                }
            }
        });
    }

    /**
     * Called while the lock is already held; Java locks are reentrant, so this does not block.
     */
    private synchronized void closed() {
        webSocket = null;
    }

    /**
     * Stops passing on this connection's events.
     */
    public void stop() {
        // Only flips the newest connection's flag; the socket stays open until disconnect().
        connectionStopped.set(true);
    }

    public synchronized void disconnect() {
        if (webSocket != null) {
            try {
                // 1000 is the WebSocket code for a normal closure.
                webSocket.close(1000, "");
            } catch (Exception e) {
                // already closed
            }
            webSocket = null;
        } else if (call != null) {
            call.cancel();
        }
    }

    /**
     * Sends a text frame; dropped while not connected.
     */
    public synchronized void send(String message) {
        if (webSocket == null) {
            return;
        }
        try {
            // A failed send is reported to the listener on the caller's thread, even when the
            // connection has been stopped.
            webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, message));
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
