/*
 * Receives push payloads through the push library's message service, records a click for each, and
 * routes it by the payload's data type. When the app is not in the foreground, it posts a
 * status-bar notification that opens SplashActivity with type-specific extras. When the app is in
 * the foreground, it broadcasts the same data on a custom action for in-app handling. If a
 * required JSON field is missing, it shows a plain notification without extras, and only in the
 * background.
 */
package com.vellavik.dwzb.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalbetec.live.R;
import com.vellavik.dwzb.activity.SplashActivity;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushService extends UmengMessageService {
    private Context context;

    @Override
    public void onMessage(Context context, Intent intent) {
        // Stored so the foreground branch can broadcast through the context the library passed in.
        this.context = context;
        try {
            // The "body" extra holds the whole JSON message; it is parsed here for tracking and
            // again by handlePushMessage.
            String message = intent.getStringExtra("body");
            org.json.JSONObject json = new org.json.JSONObject(message);
            UMessage msg = new UMessage(json);

        /**
         * 自定义消息的点击统计
         */
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
            handlePushMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理收到的普通通知消息
     */
    private void handlePushMessage(String message) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears this app's existing notifications first, so only the newest push stays visible.
        nm.cancelAll();
        // These defaults reach the fallback notification when parsing stops partway.
        String title = "";
        String ticker = "";
        String text = "";
        try {
            JSONObject msgJson = new JSONObject(message);
            JSONObject bodyJson = msgJson.getJSONObject("body");
            title = bodyJson.getString("title");
            ticker = bodyJson.getString("ticker");
            text = bodyJson.getString("text");
            JSONObject extraJson = msgJson.getJSONObject("extra");
            JSONObject dataJson = extraJson.getJSONObject("data");
            // Expects body with title, ticker and text, and extra.data with type; any missing key
            // throws JSONException and jumps to the fallback.
            String type = dataJson.getString("type");
            // app不在前台时显示状态栏通知
            if (!isAppInForeground(UmengPushService.this)) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UmengPushService.this);
                //设置通知消息的标题
                mBuilder.setContentTitle(title);
                //设置通知消息的内容
                mBuilder.setContentText(removePunctuation(text));
                //设置通知提示的简短描述（携带上通知图标）
                mBuilder.setTicker(ticker);
                //设置通知的发生时间
                mBuilder.setWhen(System.currentTimeMillis());
                //设置通知的小图标
                mBuilder.setSmallIcon(R.drawable.ic_launcher);
                mBuilder.setAutoCancel(true);
                Intent intent = new Intent();
                intent.setClass(UmengPushService.this, SplashActivity.class);
                intent.putExtra("type", type);
                // Types room and red_packet carry roomid, url carries url and title, and any other
                // type passes only type.
                if (type.equals("room")) {
                    String roomId = dataJson.getString("roomid");
                    intent.putExtra("room_id", roomId);
                } else if (type.equals("url")) {
                    String url = dataJson.getString("url");
                    String urlTitle = dataJson.getString("title");
                    intent.putExtra("url", url);
                    intent.putExtra("title", urlTitle);
                } else if (type.equals("red_packet")) {
                    String roomId = dataJson.getString("roomid");
                    intent.putExtra("room_id", roomId);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With request code 0 and FLAG_UPDATE_CURRENT, each push updates the extras of one
                // shared PendingIntent instead of creating another.
                PendingIntent intent1 = PendingIntent.getActivity(UmengPushService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(intent1);
                Notification notification = mBuilder.build();
                // A random id keeps this from replacing an earlier entry by id, though cancelAll
                // above has already removed them.
                nm.notify(new Random(System.nanoTime()).nextInt(), notification);
            } else {
                // app在前台时发送广播，由app内处理
                Intent intent = new Intent();
                // For in-app handling this action carries the same type-based extras, plus title
                // and text for room pushes and title for red_packet.
                intent.setAction("com.jalbetec.live.push.openroom");
                intent.putExtra("type", type);
                if (type.equals("room")) {
                    String roomId = dataJson.getString("roomid");
                    intent.putExtra("room_id", roomId);
                    intent.putExtra("title", title);
                    intent.putExtra("text", text);
                } else if (type.equals("url")) {
                    String url = dataJson.getString("url");
                    String urlTitle = dataJson.getString("title");
                    intent.putExtra("url", url);
                    intent.putExtra("title", urlTitle);
                } else if (type.equals("red_packet")) {
                    String roomId = dataJson.getString("roomid");
                    intent.putExtra("room_id", roomId);
                    intent.putExtra("title", title);
                }
                context.sendBroadcast(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback appears only in the background; in the foreground a malformed push is
            // dropped.
            if (!isAppInForeground(UmengPushService.this)) {
                showFallbackNotification(title, text, ticker);
            }
        }

    }

    /**
     * True only when a foreground-importance process has this package's name and the top task's
     * activity belongs to this package; false when the process list is null.
     */
    public boolean isAppInForeground(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && getPackageName().equals(info.processName)) {
                // Before Android 5.0 the top task may still belong to another app.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                // An empty task list counts as being in the foreground.
                return runningTaskInfos.isEmpty() || getPackageName().equals(runningTaskInfos.get(0).topActivity.getPackageName());
            }
        }
        return false;
    }

    /**
     * 显示不带跳转参数的状态栏通知
     */
    private void showFallbackNotification(String title, String text, String ticker) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
        // Builds the same notification as the background path but without type extras, so a tap
        // just opens SplashActivity.
        notificationManager.cancelAll();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        //设置通知消息的标题
        mBuilder.setContentTitle(title);
        //设置通知消息的内容
        mBuilder.setContentText(removePunctuation(text));
        //设置通知提示的简短描述（携带上通知图标）
        mBuilder.setTicker(ticker);
        //设置通知的发生时间
        mBuilder.setWhen(System.currentTimeMillis());
        //设置通知的小图标
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setAutoCancel(true);
        Intent intent = new Intent();
        intent.setClass(UmengPushService.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent1 = PendingIntent.getActivity(UmengPushService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(intent1);
        Notification notification = mBuilder.build();
        notificationManager.notify(new Random(System.nanoTime()).nextInt(), notification);
    }

    /**
     * 去除文字中的标点符号
     */
    public static String removePunctuation(String content) {
        // Pipe-separated ASCII and full-width punctuation, split into single-character strings.
        String punctuation = ",|.|!|?|;|:|，|。|！|？|；|：|、";
        List<String> punctuationList = Arrays.asList(punctuation.split("\\|"));
        StringBuilder newContent = new StringBuilder();
        // Each character is tested on its own, e.g. "Hi, there!" becomes "Hi there"; null content
        // throws.
        for (int i = 0; i < content.length(); i++) {
            String text = String.valueOf(content.charAt(i));
            if (!punctuationList.contains(text)) {
                newContent.append(content.charAt(i));
            }
        }
        return newContent.toString();
    }
}
