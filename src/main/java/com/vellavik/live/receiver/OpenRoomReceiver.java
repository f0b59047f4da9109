/*
 * Handles one broadcast action that carries a type, a room id and a text. For the type room it
 * shows a prompt with that text that a touch outside cannot close. Cancel closes the prompt, and
 * OK closes it and starts LiveActivity's room list holding only that room. The activity given at
 * construction hosts the dialog and starts the room.
 */
package com.vellavik.live.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vellavik.dwzb.activity.LiveActivity;
import com.vellavik.dwzb.dialog.MessageDialog;

import java.util.ArrayList;

/**
 * Push "open room" broadcast outside the live room: asks with a prompt, and OK opens the room.
 */
public class OpenRoomReceiver extends BroadcastReceiver {

    private Activity activity;
    /**
     * The latest prompt, replaced on each matching broadcast.
     */
    private MessageDialog alertDialog;

    public OpenRoomReceiver(Activity activity, MessageDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.jalbetec.live.push.openroom")) {
            String type = intent.getStringExtra("type");
            // A missing or empty type, or any type other than room, is ignored.
            if (!TextUtils.isEmpty(type) && type.equals("room")) {
                final String roomId = intent.getStringExtra("room_id");
                String text = intent.getStringExtra("text");
                // Only one push prompt is kept: an earlier one is dismissed.
                if (alertDialog != null)
                    alertDialog.dismiss();

                alertDialog = new MessageDialog(activity);
                // A touch outside does not close the prompt; only the two buttons do.
                alertDialog.setTouchOutsideCancelable(false);
                alertDialog.setTitle("消息提醒").centerNotice().setNoticeText(text)
                        .setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        })
                        .setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // The list is built with this room alone, so the room list that
                                // opens has a single entry.
                                ArrayList<String> roomIds = new ArrayList<String>();
                                roomIds.add(roomId);
                                LiveActivity.startRoomList(activity, roomId, roomIds);
                            }
                        }).showIfActive();
            }
        }
    }
}
