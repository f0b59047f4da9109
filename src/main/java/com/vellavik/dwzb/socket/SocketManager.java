/*
 * Keeps one app-wide WebSocket connection to the configured socket URL and turns the server's JSON
 * text into typed beans for registered room listeners. connect() builds a client whose listener
 * posts Message objects with what codes 1001 to 1004 to a static Handler, which calls back into
 * the singleton's onConnect, handleMessage, onDisconnect or onError. onConnect starts a 23-second
 * heartbeat and sends a login_server request; the login_server response then triggers a login_room
 * request when PingMessage holds a room id. handleMessage routes each message by its act/opt or
 * its action/switch fields to a Gson parse with a matching generic type and passes the bean to
 * every listener. Disconnects are retried after five seconds while the count allows, then the user
 * is asked to reconnect through a dialog.
 */
package com.vellavik.dwzb.socket;

import android.os.Handler;
import android.os.Message;

import com.common.util.Utils;
import com.common.util.Constant;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.App;
import com.vellavik.dwzb.dialog.DisconnectDialog;
import com.vellavik.dwzb.bean.socketBean.AddmanagerMessage;
import com.vellavik.dwzb.bean.socketBean.AnimMessage;
import com.vellavik.dwzb.bean.socketBean.BaseMessage;
import com.vellavik.dwzb.bean.socketBean.ChatMessage;
import com.vellavik.dwzb.bean.socketBean.Fruit100Message;
import com.vellavik.dwzb.bean.socketBean.GetRedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.GrabAnchorMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.LoginRoomReqMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.NobleMessage;
import com.vellavik.dwzb.bean.socketBean.PingMessage;
import com.vellavik.dwzb.bean.socketBean.RedPacketMessage;
import com.vellavik.dwzb.bean.socketBean.RefreshMessage;
import com.vellavik.dwzb.bean.socketBean.ReqMessage;
import com.vellavik.dwzb.bean.socketBean.ResMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;
import com.vellavik.dwzb.bean.socketBean.SendGiftMessage;
import com.vellavik.dwzb.bean.socketBean.UpgradeMessage;
import com.common.util.GsonUtils;
import com.vellavik.dwzb.util.Logger;
import com.jalbetec.live.socket.JsonParser;
import com.ta.utdid2.android.utils.StringUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
    /**
     * Compared with reconnectCount in onDisconnect: counts 0 to 4 each schedule a retry, so five
     * retries run and the sixth consecutive disconnect, with the count at 5, shows the confirm
     * dialog instead.
     */
    private final int maxReconnectCount = 5 ;//最大断线重连次数
    /**
     * Reset only in onConnect, so it counts consecutive disconnects without a successful
     * connection in between.
     */
    private int reconnectCount = 0;//当前重连次数

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * initializes this class and all four event kinds are handled there. It reaches the singleton
     * through the static instance field, which connect() sets by calling getInstance() before any
     * event can be posted.
     */
    static Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1001:
                    instance.onConnect();
                    break;
                case 1002:
                    try {
                        // The raw frame text is passed through Utils.decompress before any JSON
                        // parsing.
                        String response = Utils.decompress((String) msg.obj);
                        // A decompressed text starting with "[" is a batch: each element object is
                        // turned back into a string and handled on its own in array order, so
                        // "[{...},{...}]" yields two handleMessage calls; any other text is
                        // handled as one message.
                        if (!StringUtils.isEmpty(response) && response.startsWith("[")){
                            JSONArray array = new JSONArray(response);
                            if (array != null && array.length() > 0){
                                int size = array.length();
                                for (int i = 0; i < size; i++){
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    response = jsonObject.toString();
                                    instance.handleMessage(response);
                                }
                            }
                        } else {
                            instance.handleMessage(response);
                        }

                    } catch (Exception e) {
                    }

                    break;
                case 1003:
                    // arg1 carries the close code and obj the reason string, as packed by the
                    // listener's onDisconnect.
                    instance.onDisconnect(msg.arg1, (String)msg.obj);
                    break;
                case 1004:
                    instance.onError((Exception)msg.obj);
                    break;
            }
        }
    };

    private static SocketManager instance;

    private SocketManager() {
    }

    /**
     * Lazily creates the single instance on the first call; the handler and the listener callbacks
     * reach it through the static field.
     */
    public static SocketManager getInstance() {
        if (null == instance) {
            instance = new SocketManager();
        }
        return instance;
    }



    /**
     * Replaced by every connect() call; only the latest listener is kept.
     */
    private static WebSocketClient.WebSocketListener socketListener;
    /**
     * Read by send, disconnect, onDisconnect and onError; replaced, never cleared, by connect().
     */
    private static WebSocketClient socketClient;
    /**
     * Each call builds a new listener and a new client and overwrites the static fields. The
     * previous client is closed first.
     */
    public static void connect() {
        getInstance().disconnect();
        List<BasicNameValuePair> headers = Arrays.asList(
                new BasicNameValuePair(" ", " "));
        // Connect, disconnect, text and error events are posted to the handler so the instance
        // handles them on the handler's thread; binary frames call onBinaryMessage directly
        // without passing through the handler.
        socketListener = new WebSocketClient.WebSocketListener(){

            @Override
            public void onConnect() {
                //连接成功
                Message msg = new Message();
                msg.what = 1001;
                handler.sendMessage(msg);
            }
            @Override
            public void onDisconnect(int i, String s) {
                //断开连接
                Message msg = new Message();
                msg.what = 1003;
                msg.arg1 = i;
                msg.obj = s;
                handler.sendMessage(msg);
            }
            @Override
            public void onMessage(String s) {
                //接收消息
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = s;
                handler.sendMessage(msg);
            }
            @Override
            public void onMessage(byte[] buffer) {
                //接收消息
                instance.onBinaryMessage(buffer);
            }

            @Override
            public void onError(Exception exeption) {
                //连接错误
                Message msg = new Message();
                msg.what = 1004;
                msg.obj = exeption;
                handler.sendMessage(msg);
            }
        };

        // URI.create throws IllegalArgumentException if ApiConfig.socketUrl is not a valid URI;
        // the connection attempt starts right after the client is built.
        socketClient = new WebSocketClient(URI.create(com.vellavik.dwzb.net.api.ApiConfig.socketUrl), socketListener, headers);
        socketClient.connect();
    }

    /**
     * Stops and disconnects the current client but leaves the static field set, so later send
     * calls and the retry logic in onDisconnect still see this client.
     */
    public  void disconnect(){
        if (socketClient != null) {
            socketClient.stop();
            socketClient.disconnect();
        }
    }
    /**
     * Created in onConnect and cancelled and cleared in onDisconnect and onError.
     */
    private Timer heartbeatTimer;
    /**
     * Runs on the handler's thread for what code 1001. The heartbeat is scheduled before the login
     * request is sent, and the login_server response is what leads handleMessage to rejoin a room.
     */
    private void onConnect() {
        Logger.log("SocketControler", "onConnect");
        reconnectCount = 0;//连接成功，后台连接数置0
        heartbeatTimer = new Timer();
        TimerTask timerTask = new TimerTask(){
            @Override
            public void run() {
                // A ping is sent only once Constant.identity is set; the current user sign is
                // copied into the shared PingMessage singleton before it is serialized.
                if(Constant.identity!=null){
                    PingMessage.getInstance().setUser_sign(Constant.getLocalIdentity().getUser_sign());
                    send(GsonUtils.parseJson(PingMessage.getInstance()));
                }
            }
        };
        // Delay 0 sends the first ping at once, then every 23 * 1000 = 23000 ms on the timer's own
        // thread.
        heartbeatTimer.schedule(timerTask, 0, 23*1000);
        send(GsonUtils.parseJson(new ReqMessage("login_server")));
    }

    /**
     * Checks run in a fixed order: the code field first, then act "response" by its opt, then the
     * action field read by JsonParser with its switch value. Each branch parses into
     * RoomMessage<MsgMessage<T>> with T chosen by the switch; parse failures are printed and
     * dropped, and unmatched values are ignored.
     */
    private void handleMessage(String msg) {
        // getCode returns 0 when the field is missing, so only an explicit 100011 calls
        // App.forceLogin, and nothing else in the message is handled.
        if (getCode(msg) == 100011) {
            App.forceLogin();
            return;
        }

        if ("response".equals(getAct(msg))) {
            if("login_server".equals(getOpt(msg))){

                // Because onConnect sends login_server on every connection, this rejoins the room
                // stored in PingMessage after each reconnect; a null or empty room id skips the
                // room login.
                if(PingMessage.getInstance().getRoom_id()!=null&&!"".equals(PingMessage.getInstance().getRoom_id())){
                    LoginRoomReqMessage res = new LoginRoomReqMessage("login_room");
                    res.setRoom_id(""+PingMessage.getInstance().getRoom_id());
                    SocketManager.getInstance().send(GsonUtils.parseJson(res));
                }
            }else if ("login_room".equals(getOpt(msg)) || "logout_room".equals(getOpt(msg)) || "send_group_message".equals(getOpt(msg))) {
                try {
                    ResMessage bean = GsonUtils.parseObject(msg, new TypeToken<ResMessage>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if("system_room".equals(JsonParser.parseMsgAction(msg))){
            //房间内的系统消息
            if("coming".equals(JsonParser.parseMsgSwitch(msg))){
                try {
                    RoomMessage<MsgMessage<AnimMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<AnimMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if ("add_follow".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "tick_out_room".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "allow_shout".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "allow_speak".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "forbid_shout".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "forbid_speak".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "anchor_offline".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "accept_link_mic".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "success_link_mic".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "finish_link_mic".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }else if ("add_manager".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "del_manager".equals(JsonParser.parseMsgSwitch(msg)) ) {
                try {
                    RoomMessage<MsgMessage<AddmanagerMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<AddmanagerMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("upgrade_intimacy".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "upgrade_user".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "upgrade_anchor".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<UpgradeMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<UpgradeMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("buy_guard".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<GuardMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<GuardMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("refresh_chatroom_data".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<RefreshMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<RefreshMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("distribute_red_packet".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<RedPacketMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<RedPacketMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("get_red_packet".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<GetRedPacketMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<GetRedPacketMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("grab_anchor_group".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "bring_anchor_group".equals(JsonParser.parseMsgSwitch(msg))||
                    "leave_anchor_group".equals(JsonParser.parseMsgSwitch(msg))){
                try {
                    RoomMessage<MsgMessage<GrabAnchorMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<GrabAnchorMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if("system_all".equals(JsonParser.parseMsgAction(msg))){
            //全局的系统消息
            if("send_gift".equals(JsonParser.parseMsgSwitch(msg))){
                try {
                    RoomMessage<MsgMessage<SendGiftMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if ("buy_guard".equals(JsonParser.parseMsgSwitch(msg))||
                    "lottery_gurad".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<GuardMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<GuardMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else if ("buy_noble".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<NobleMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<NobleMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }else if ("lottery".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "send_crit_gift".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "send_crit_gift_result".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<SendGiftMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("fruit_100".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "red_packet".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<Fruit100Message>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<Fruit100Message>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if ("grab_anchor_group".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "bring_anchor_group".equals(JsonParser.parseMsgSwitch(msg))) {
                try {
                    RoomMessage<MsgMessage<GrabAnchorMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<GrabAnchorMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if("message_room".equals(JsonParser.parseMsgAction(msg))){
            //房间内的聊天消息
            if("chat".equals(JsonParser.parseMsgSwitch(msg)) ||
                    "shout".equals(JsonParser.parseMsgSwitch(msg))){
                try {
                    RoomMessage<MsgMessage<ChatMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<ChatMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }else if("send_gift".equals(JsonParser.parseMsgSwitch(msg))||
                    "lottery".equals(JsonParser.parseMsgSwitch(msg))){
                try {
                    RoomMessage<MsgMessage<SendGiftMessage>> bean = GsonUtils.parseObject(msg, new TypeToken<RoomMessage<MsgMessage<SendGiftMessage>>>(){}.getType());
                    dispatchToListeners(bean);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Listeners are called in the order they were added; while none has ever been added, the list
     * is null and parsed beans are dropped.
     */
    private void dispatchToListeners(BaseMessage bean){
        if(listeners!=null)
            for(RoomEventListener listener:listeners){
                listener.onMessage(bean);
            }
    }
    /**
     * Binary frames are discarded; only text frames reach handleMessage.
     */
    private void onBinaryMessage(byte[] data) {
        //忽略二进制消息
    }

    /**
     * The heartbeat is stopped first so no pings are scheduled after the close. Nothing happens
     * unless a client exists. The dialog path does not reset reconnectCount, so if a
     * dialog-triggered connect() never reaches onConnect, the next disconnect shows the dialog
     * again at once.
     */
    private void onDisconnect(int code, String reason) {
        Logger.log("SocketControler", "onDisconnect: int : " + code + " reason : " + reason);
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (socketClient != null) {
            if (reconnectCount < maxReconnectCount) {
                TimerTask timerTask = new TimerTask(){
                    @Override
                    public void run() {
                        // Reconnects whichever client the static field holds when the task runs,
                        // not a newly built one.
                        socketClient.connect();
                    }
                };
                Timer timer = new Timer();
                // Each retry uses a new one-shot Timer firing 5000 ms later; the count is raised
                // right after scheduling.
                timer.schedule(timerTask, 5000);
                reconnectCount++;
            } else {
                // Confirming the dialog calls connect(), which closes the current client and
                // builds a fresh listener and client.
                App.showConfirmDialog("服务器中断连接，点击确认重连", new DisconnectDialog.ConfirmListener(){

                    @Override
                    public void onClick() {
                        getInstance().connect();
                    }
                });
            }
        }
    }

    /**
     * Unlike onDisconnect, an error shows the reconnect dialog at once, whatever the value of
     * reconnectCount, after closing the client and stopping the heartbeat.
     */
    private void onError(Exception exception) {
        Logger.log("SocketControler", "onError " + exception);
        socketClient.disconnect();
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
            this.heartbeatTimer = null;
        }

        App.showConfirmDialog("服务器中断连接，点击确认重连", new DisconnectDialog.ConfirmListener() {
            @Override
            public void onClick() {
                getInstance().connect();
            }
        });
    }
    /**
     * Every outgoing text is logged, heartbeats included; when no client has been created yet, the
     * message is dropped.
     */
    public void send(String msg) {
        Logger.log("SocketControler", "send: " + msg);
        if (socketClient != null) {
            socketClient.send(msg);
        }
    }
    /**
     * Returns "" when the text is not a JSON object or has no "act" string, after printing the
     * stack trace; handleMessage compares against literals, so "" never matches a branch.
     */
    public static String getAct(String message) {
        String act = "";
        try {
            JSONObject json = new JSONObject(message);
            act = json.getString("act");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return act;
    }

    /**
     * Returns 0 on parse failure or a missing "code" field, without printing anything.
     */
    public static int getCode(String message) {
        int code = 0;
        try {
            JSONObject json = new JSONObject(message);
            code = json.getInt("code");
        } catch (JSONException e) {

        }
        return code;
    }

    /**
     * Same pattern for the "opt" field: "" on failure, with the stack trace printed.
     */
    public static String getOpt(String message) {
        String opt = "";
        try {
            JSONObject json = new JSONObject(message);
            opt = json.getString("opt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return opt;
    }

    /**
     * Same pattern for the "callback" field, returning "" when it cannot be read.
     */
    public static String getCallback(String message) {
        String callback = "";
        try {
            JSONObject json = new JSONObject(message);
            callback = json.getString("callback");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callback;
    }

    /**
     * Same pattern for the "msg" field, returning "" when it cannot be read.
     */
    public static String getMsg(String message) {
        String msg = "";
        try {
            JSONObject json = new JSONObject(message);
            msg = json.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }



    /**
     * Each listener receives every dispatched bean, whatever its kind, and has to check its type
     * and switch itself.
     */
    public interface RoomEventListener{
        public void onMessage(BaseMessage bean);
    }
    private ArrayList<RoomEventListener> listeners;
    /**
     * Creates the list on first use; a listener already present by equals is not added twice.
     */
    public void addListener(RoomEventListener roomListener){
        if(listeners==null)listeners=new ArrayList<>();
        if(!listeners.contains(roomListener))listeners.add(roomListener);
    }
    /**
     * Does nothing when no listener has ever been added.
     */
    public void removeListener(RoomEventListener roomListener){
        if(listeners!=null)listeners.remove(roomListener);
    }
    /**
     * Adds to the list rather than replacing earlier listeners.
     */
    public void setListener(RoomEventListener roomListener){
        addListener(roomListener);
    }
    /**
     * Same as disconnect(); registered listeners stay in place.
     */
    public void close(){
        disconnect();
    }
    /**
     * Key of a sent message: its act, which the reply names as its opt.
     */
    public static String messageKey(String message) {
        // Returns "" for text that is not a JSON object or lacks an act string.
        return getAct(message);
    }
}
