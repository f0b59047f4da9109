/*
 * Feeds frames to SocketManager's handler in the form the socket delivers them and checks what the
 * listeners receive. wire encodes the JSON as UTF-8, deflates it with zlib and base64-encodes the
 * result; receive posts that string as message 1002. push builds a room push for room 20001 with
 * the given action, switch and obj JSON.
 */
package com.vellavik.dwzb.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vellavik.dwzb.AppRunner;
import com.vellavik.dwzb.Env;
import com.vellavik.dwzb.bean.socketBean.AnimMessage;
import com.vellavik.dwzb.bean.socketBean.BaseMessage;
import com.vellavik.dwzb.bean.socketBean.GuardMessage;
import com.vellavik.dwzb.bean.socketBean.MsgMessage;
import com.vellavik.dwzb.bean.socketBean.RoomMessage;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Frames of the global socket, as they come off the wire: base64 of zlib JSON, one object or a batch. */
@RunWith(AppRunner.class)
public class SocketFrameTest {

    private static String wire(String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources finishes the deflate and writes its trailer;
        // encoding before the close would give a cut-off stream.
        try (DeflaterOutputStream zip = new DeflaterOutputStream(bytes)) {
            zip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private static void receive(String json) throws Exception {
        // The frame travels as the message's obj, with what set to 1002.
        SocketManager.handler.obtainMessage(1002, wire(json)).sendToTarget();
        Env.waitFor(() -> true);
    }

    private static String push(String action, String kind, String obj) {
        return "{\"act\":\"push\",\"room_id\":\"20001\",\"msg\":{\"m_action\":\"" + action + "\",\"m_switch\":\""
                + kind + "\",\"user_obj\":{\"nickname\":\"u\"},\"obj\":" + obj + "}}";
    }

    @Test
    public void batchIsSplitAndEachParsedToItsType() throws Exception {
        List<BaseMessage> heard = new ArrayList<>();
        SocketManager.getInstance().addListener(heard::add);

        receive("[" + push("system_room", "coming", "{\"ani_obj\":{}}") + ","
                + push("system_room", "buy_guard", "{\"target_room_id\":\"20002\",\"guard_rank\":2}") + "]");
        receive(push("system_room", "no_such_switch", "{}"));

        // The batch of two yields two messages and the unknown switch yields none; "coming" parses
        // to AnimMessage and "buy_guard" to GuardMessage with its target room.
        assertEquals(2, heard.size());
        assertTrue(((MsgMessage<?>) ((RoomMessage<?>) heard.get(0)).getMsg()).getObj() instanceof AnimMessage);
        GuardMessage guard = (GuardMessage) ((MsgMessage<?>) ((RoomMessage<?>) heard.get(1)).getMsg()).getObj();
        assertEquals("20002", guard.getTarget_room_id());
    }

    @Test
    public void code100011ForcesLogin() throws Exception {
        // getInstance is called first so that the handler exists; a frame holding only code 100011
        // starts ForceLoginAcitivty.
        SocketManager.getInstance();
        receive("{\"code\":100011}");
        assertEquals("com.vellavik.dwzb.activity.ForceLoginAcitivty",
                Env.nextStarted(0).getComponent().getClassName());
    }
}
